/*
 * Keeps and forwards SecureNavView calls for Moxy. Each method wraps its call in an inner command,
 * records it with viewCommands, runs it on every attached view and then lets the strategy clean
 * up. initView stays in the state, so each newly attached view is initialised. finishFlow and the
 * two navigation calls are one-execution: they are queued if no view is attached and dropped once
 * delivered.
 */
package app.hosts.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class SecureNavViewState extends MvpViewState<SecureNavView> implements SecureNavView {

    @Override
    public void navigateToSecureVaultScreen() {
        SecureNavVaultCommand vaultCommand = new SecureNavVaultCommand();
        viewCommands.beforeApply(vaultCommand);

        // If no view is attached the navigation command waits in the state, so the request to open
        // the vault is not lost.
        if (hasNotView()) return;

        for (SecureNavView view : views) {
            view.navigateToSecureVaultScreen();
        }

        // Removing the command after delivery keeps a reattached view from navigating to the vault
        // a second time.
        viewCommands.afterApply(vaultCommand);
    }

    @Override
    public void initView() {
        SecureNavInitViewCommand initViewCommand = new SecureNavInitViewCommand();
        viewCommands.beforeApply(initViewCommand);

        if (hasNotView()) return;

        for (SecureNavView view : views) {
            view.initView();
        }

        viewCommands.afterApply(initViewCommand);
    }

    @Override
    public void navigateToSecureSyncSetupScreen() {
        SecureNavSyncSetupCommand syncSetupCommand = new SecureNavSyncSetupCommand();
        viewCommands.beforeApply(syncSetupCommand);

        // The sync-setup navigation also waits here when no view is attached and is applied once
        // when a view attaches.
        if (hasNotView()) return;

        for (SecureNavView view : views) {
            view.navigateToSecureSyncSetupScreen();
        }

        viewCommands.afterApply(syncSetupCommand);
    }

    @Override
    public void finishFlow() {
        // finishFlow and the navigation commands are separate one-execution entries. If several
        // are queued while no view is attached, a restore applies them in the order they were
        // called.
        SecureNavFinishFlowCommand finishFlowCommand = new SecureNavFinishFlowCommand();
        viewCommands.beforeApply(finishFlowCommand);

        if (hasNotView()) return;

        for (SecureNavView view : views) {
            view.finishFlow();
        }

        viewCommands.afterApply(finishFlowCommand);
    }

    public class SecureNavInitViewCommand extends ViewCommand<SecureNavView> {
        SecureNavInitViewCommand() {
            // AddToEndSingleStrategy replaces any earlier init command, so the state holds at most
            // one of them.
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SecureNavView mvpView) {
            mvpView.initView();
        }
    }

    public class SecureNavFinishFlowCommand extends ViewCommand<SecureNavView> {
        SecureNavFinishFlowCommand() {
            super("finishFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SecureNavView mvpView) {
            mvpView.finishFlow();
        }
    }

    public class SecureNavVaultCommand extends ViewCommand<SecureNavView> {
        SecureNavVaultCommand() {
            super("navigateToSecureVaultScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SecureNavView mvpView) {
            mvpView.navigateToSecureVaultScreen();
        }
    }

    public class SecureNavSyncSetupCommand extends ViewCommand<SecureNavView> {
        SecureNavSyncSetupCommand() {
            super("navigateToSecureSyncSetupScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SecureNavView mvpView) {
            mvpView.navigateToSecureSyncSetupScreen();
        }
    }
}
