/*
 * Declares the settings screen's view calls. Only initView is AddToEndSingle and kept for replay;
 * every other call, navigation and messages included, is OneExecution and runs once.
 */
package app.hosts.view;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface SettingsView extends MvpView {

    @OneExecution void showSearch();
    @AddToEndSingle void initView();
    @OneExecution void navigateUp();

    @OneExecution void openAccountScreen();
    @OneExecution void openAppearanceScreen();
    @OneExecution void openSecurityScreen();
    @OneExecution void openTerminalSettingsScreen();
    @OneExecution void openKeyboardSettingsScreen();
    @OneExecution void openSyncSettingsScreen();
    @OneExecution void showMessage(String message);
    @OneExecution void openAboutScreen();
    @OneExecution void openHelpScreen();
    /**
     * Being one-shot, the last sync flag is not replayed to a view that re-attaches later.
     */
    @OneExecution void setSyncEnabled(boolean enabled);
    @OneExecution void openFeedbackScreen();

}
