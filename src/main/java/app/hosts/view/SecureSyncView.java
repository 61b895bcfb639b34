/*
 * Declares the secure sync screen's view calls: initView is kept as the latest state, while both
 * navigation calls run once.
 */
package app.hosts.view;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface SecureSyncView extends MvpView {

    @AddToEndSingle
    void initView();

    @OneExecution
    void navigateBack();

    @OneExecution
    void navigateToSecureSyncSetupScreen();
}
