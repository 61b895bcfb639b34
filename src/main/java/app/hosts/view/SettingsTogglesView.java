/*
 * Moxy view for settings toggles; autosave, sync and settings visibility replay their latest call
 * on reattach, while other commands run once.
 */
package app.hosts.view;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface SettingsTogglesView extends MvpView {

    @AddToEndSingle
    void setAutoSaveEnabled(boolean enabled);

    @OneExecution
    void resetSettings();

    @AddToEndSingle
    void showSettings();

    @OneExecution
    void hideSettings();

    /**
     * Unlike the autosave and sync flags, this is not replayed after reattach.
     */
    @OneExecution
    void setNotificationsEnabled(boolean enabled);

    @OneExecution
    void showPrompt();

    @OneExecution
    void clearSelection();

    @OneExecution
    void setFingerprintEnabled(boolean enabled);

    @AddToEndSingle
    void setSyncEnabled(boolean enabled);
}
