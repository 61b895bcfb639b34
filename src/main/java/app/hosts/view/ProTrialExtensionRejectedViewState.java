/*
 * Forwards presenter calls to attached views through Moxy's command queue. Each interface method
 * creates its command and hands it to viewCommands.beforeApply. It returns at once when no view is
 * attached; otherwise it calls the same method on each attached view before afterApply. Each
 * command class pairs a tag equal to its method name with a strategy, and replays the call through
 * apply when a view attaches.
 */
package app.hosts.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * This is the view state for ProTrialExtensionRejectedView. Only initView is kept for replay; the
 * other calls are delivered once.
 */
public class ProTrialExtensionRejectedViewState extends MvpViewState<ProTrialExtensionRejectedView> implements ProTrialExtensionRejectedView {

    public class InitViewCommand extends ViewCommand<ProTrialExtensionRejectedView> {

        InitViewCommand() {
            // AddToEndSingle gives a recreated view initView again on attach, with at most one
            // copy queued.
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProTrialExtensionRejectedView mvpView) {
            // The queue calls apply on attach to replay the stored command on the new view.
            mvpView.initView();
        }
    }

    @Override
    public void initView() {
        InitViewCommand command = new InitViewCommand();
        viewCommands.beforeApply(command);

        // Returning here skips afterApply, so the command stays queued and reaches the next view
        // that attaches.
        if (hasNotView())
            return;

        for (ProTrialExtensionRejectedView v : views)
            v.initView();

        viewCommands.afterApply(command);
    }

    public class OpenSupportSitePageCommand extends ViewCommand<ProTrialExtensionRejectedView> {

        /**
         * Tags tell commands apart in the queue. The four tags here all differ, so no command
         * replaces another.
         */
        OpenSupportSitePageCommand() {
            super("openSupportSitePage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProTrialExtensionRejectedView mvpView) {
            // Runs only through a stored command, when a view attaches after the call was queued.
            mvpView.openSupportSitePage();
        }
    }

    @Override
    public void openSupportSitePage() {
        OpenSupportSitePageCommand command = new OpenSupportSitePageCommand();
        // The command is queued first, so a call made with no view attached is delivered on
        // attach. afterApply then removes it.
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ProTrialExtensionRejectedView v : views)
            v.openSupportSitePage();

        viewCommands.afterApply(command);
    }

    public class CloseFlowCommand extends ViewCommand<ProTrialExtensionRejectedView> {

        CloseFlowCommand() {
            super("closeFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProTrialExtensionRejectedView mvpView) {
            mvpView.closeFlow();
        }
    }

    @Override
    public void closeFlow() {
        // Delivered only once.
        CloseFlowCommand command = new CloseFlowCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ProTrialExtensionRejectedView v : views)
            v.closeFlow();

        // afterApply removes the delivered command, so a view that attaches later does not close
        // again.
        viewCommands.afterApply(command);
    }

    public class NavigateToChoosePlanScreenCommand extends ViewCommand<ProTrialExtensionRejectedView> {

        NavigateToChoosePlanScreenCommand() {
            super("navigateToChoosePlanScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProTrialExtensionRejectedView mvpView) {
            mvpView.navigateToChoosePlanScreen();
        }
    }

    @Override
    public void navigateToChoosePlanScreen() {
        NavigateToChoosePlanScreenCommand command = new NavigateToChoosePlanScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ProTrialExtensionRejectedView v : views)
            v.navigateToChoosePlanScreen();

        viewCommands.afterApply(command);
    }

}
