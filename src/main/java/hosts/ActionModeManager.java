package hosts;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

/**
 * Keeps a host list's selection action mode.
 */
public class ActionModeManager {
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

    /** Ends the action mode, if one is running. */
    public void reset() {
        ActionMode mode = actionMode;
        actionMode = null;
        if (mode != null) {
            mode.finish();
        }
    }

    void forget() {
        actionMode = null;
    }
}
