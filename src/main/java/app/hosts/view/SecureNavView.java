package app.hosts.view;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * Extends base view interface.<br/>
 * Describes the view interface for the secure navigation screen.
 */
public interface SecureNavView extends MvpView {

    /**
     * Kept for replay, so a recreated view is initialised again. The navigation calls below run
     * once.
     */
    @AddToEndSingle
    void initView();

    @OneExecution
    void finishFlow();

    @OneExecution
    void navigateToSecureVaultScreen();

    @OneExecution
    void navigateToSecureSyncSetupScreen();
}
