/*
 * Callbacks for whoever hosts the snippet action mode: refresh its bar, or react to dismissal.
 */
package app.snippets;

public interface ActionModeCallback {
    void refreshActionBar();
    void onDismiss();
}
