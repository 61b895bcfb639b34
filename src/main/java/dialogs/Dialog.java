/*
 * Declares an empty option type nested in a holder class.
 */
package dialogs;

public class Dialog {

    public static class DialogOption {
    }
}
