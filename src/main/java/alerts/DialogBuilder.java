package alerts;

import dialogs.AlertDialogBuilder;

/**
 * Holds an alert dialog builder for the caller to fill.
 */
public class DialogBuilder {
    private final AlertDialogBuilder builder;

    public DialogBuilder(AlertDialogBuilder builder) {
        this.builder = builder;
    }

    public AlertDialogBuilder getBuilder() {
        return builder;
    }
}
