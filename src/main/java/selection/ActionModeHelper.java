/*
 * Keeps the list's current ActionMode, and its presence is what marks selection as active.
 * startActionMode and start set it, and reset clears it. finishActionMode only ends the mode, so
 * the field stays set until reset is called.
 */
package selection;

import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

/**
 * Starts and keeps a list's selection action mode.
 */
public class ActionModeHelper {
    private ActionMode actionMode;

    public boolean isActionModeActive() {
        return actionMode != null;
    }

    public ActionMode getActionMode() {
        return actionMode;
    }

    public void startActionMode(AppCompatActivity activity, ActionMode.Callback callback) {
        actionMode = activity.startSupportActionMode(callback);
    }

    /** Called from the callback's onCreateActionMode: fills the mode's menu. */
    public void start(ActionMode mode, Menu menu, int menuRes) {
        // The mode is stored before the menu is inflated, so isActionModeActive is already true
        // once the menu exists.
        actionMode = mode;
        mode.getMenuInflater().inflate(menuRes, menu);
    }

    public void reset() {
        actionMode = null;
    }

    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }
}
