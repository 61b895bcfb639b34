/*
 * An empty class with no fields or methods.
 */
package picker;

public class PickerItem {
}
