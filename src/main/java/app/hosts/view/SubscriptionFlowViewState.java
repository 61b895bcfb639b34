/*
 * Moxy view state for SubscriptionFlowView. Each method wraps its call in a matching command,
 * queues it, forwards it to every attached view and then lets the strategy settle it. initView's
 * command persists, so each newly attached view is set up again. The four navigation commands are
 * removed once delivered; if no view is attached, they wait in the queue for the next one.
 */
package app.hosts.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class SubscriptionFlowViewState extends MvpViewState<SubscriptionFlowView> implements SubscriptionFlowView {

    /**
     * Add-to-end-single: a new initView replaces any earlier one in the queue. Because nothing
     * removes it after apply, it is reapplied to every view that attaches.
     */
    public class InitViewCommand extends ViewCommand<SubscriptionFlowView> {

        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SubscriptionFlowView mvpView) {
            mvpView.initView();
        }
    }

    @Override
    public void initView() {
        InitViewCommand command = new InitViewCommand();
        // Queue before checking for views, so the call is not lost while the screen is detached.
        viewCommands.beforeApply(command);

        // With no view attached, return before afterApply, leaving the command queued for the next
        // attach.
        if (hasNotView())
            return;

        for (SubscriptionFlowView v : views)
            v.initView();

        viewCommands.afterApply(command);
    }

    public class NavigateToRequestExtensionScreenCommand extends ViewCommand<SubscriptionFlowView> {

        NavigateToRequestExtensionScreenCommand() {
            super("navigateToRequestExtensionScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionFlowView mvpView) {
            mvpView.navigateToRequestExtensionScreen();
        }
    }

    @Override
    public void navigateToRequestExtensionScreen() {
        NavigateToRequestExtensionScreenCommand command = new NavigateToRequestExtensionScreenCommand();
        // Queued first. Under one-execution, a navigation issued while detached runs once on the
        // next attached view and is then removed.
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (SubscriptionFlowView v : views)
            v.navigateToRequestExtensionScreen();

        // afterApply removes the one-execution command, so a later reattach does not navigate to
        // this screen again.
        viewCommands.afterApply(command);
    }

    public class CloseFlowCommand extends ViewCommand<SubscriptionFlowView> {

        CloseFlowCommand() {
            super("closeFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionFlowView mvpView) {
            mvpView.closeFlow();
        }
    }

    @Override
    public void closeFlow() {
        CloseFlowCommand command = new CloseFlowCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (SubscriptionFlowView v : views)
            v.closeFlow();

        // Removal here keeps closeFlow from firing again when a view reattaches.
        viewCommands.afterApply(command);
    }

    public class NavigateBackCommand extends ViewCommand<SubscriptionFlowView> {

        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionFlowView mvpView) {
            mvpView.navigateBack();
        }
    }

    @Override
    public void navigateBack() {
        NavigateBackCommand command = new NavigateBackCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (SubscriptionFlowView v : views)
            v.navigateBack();

        // Same removal, so navigateBack is not replayed on later attaches.
        viewCommands.afterApply(command);
    }

    public class NavigateToProSuccessfullyDeactivatedScreenCommand extends ViewCommand<SubscriptionFlowView> {

        NavigateToProSuccessfullyDeactivatedScreenCommand() {
            super("navigateToProSuccessfullyDeactivatedScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(SubscriptionFlowView mvpView) {
            mvpView.navigateToProSuccessfullyDeactivatedScreen();
        }
    }

    @Override
    public void navigateToProSuccessfullyDeactivatedScreen() {
        NavigateToProSuccessfullyDeactivatedScreenCommand command = new NavigateToProSuccessfullyDeactivatedScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (SubscriptionFlowView v : views)
            v.navigateToProSuccessfullyDeactivatedScreen();

        // Removal here means a reattached view is not sent to the deactivation screen a second
        // time.
        viewCommands.afterApply(command);
    }

}
