/*
 * Wraps MaterialAlertDialogBuilder behind a context-only constructor and adds no behaviour of its
 * own.
 */
package dialogs;

import android.content.Context;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * The app's alert dialogs.
 */
public class AlertDialogBuilder extends MaterialAlertDialogBuilder {
    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
