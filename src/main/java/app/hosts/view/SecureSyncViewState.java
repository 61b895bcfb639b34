/*
 * Queues and forwards the SecureSyncView calls for Moxy. Each method enqueues its command through
 * viewCommands.beforeApply and returns if no view is attached. Otherwise it calls every attached
 * view and then afterApply. The initView command keeps its latest copy for views that attach
 * later, while navigateBack and navigateToSecureSyncSetupScreen leave the queue once they reach a
 * view.
 */
package app.hosts.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class SecureSyncViewState extends MvpViewState<SecureSyncView> implements SecureSyncView {

    @Override
    public void initView() {
        InitViewCommand command = new InitViewCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SecureSyncView view : views) {
            view.initView();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Two navigateBack calls made while detached both stay queued, so the next view to attach goes
     * back twice.
     */
    @Override
    public void navigateBack() {
        NavigateBackCommand command = new NavigateBackCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SecureSyncView view : views) {
            view.navigateBack();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToSecureSyncSetupScreen() {
        NavigateToSecureSyncSetupScreenCommand command = new NavigateToSecureSyncSetupScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (SecureSyncView view : views) {
            view.navigateToSecureSyncSetupScreen();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Add-to-end-single, so after delivery this command stays queued and a recreated view runs
     * initView again.
     */
    public class InitViewCommand extends ViewCommand<SecureSyncView> {

        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SecureSyncView mvpView) {
            mvpView.initView();
        }
    }

    public class NavigateBackCommand extends ViewCommand<SecureSyncView> {

        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SecureSyncView mvpView) {
            mvpView.navigateBack();
        }
    }

    public class NavigateToSecureSyncSetupScreenCommand extends ViewCommand<SecureSyncView> {

        /**
         * The constructor fixes the tag and the one-execution strategy, so every instance behaves
         * the same way in the queue.
         */
        NavigateToSecureSyncSetupScreenCommand() {
            super("navigateToSecureSyncSetupScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SecureSyncView mvpView) {
            mvpView.navigateToSecureSyncSetupScreen();
        }
    }
}
