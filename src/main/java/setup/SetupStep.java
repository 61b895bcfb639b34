/*
 * An empty class with no fields or methods.
 */
package setup;

public class SetupStep {
}
