package app.hosts.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * This is the view state for ExtensionInitView. Only initView is kept for replay; the loading and
 * error calls are delivered once.
 */
public class SupportSiteViewState extends MvpViewState<ExtensionInitView> implements ExtensionInitView {

    public class InitViewCommand extends ViewCommand<ExtensionInitView> {

        InitViewCommand() {
            // AddToEndSingle gives a recreated view initView again on attach, with at most one
            // copy queued.
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ExtensionInitView mvpView) {
            mvpView.initView();
        }
    }

    @Override
    public void initView() {
        InitViewCommand command = new InitViewCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ExtensionInitView v : views)
            v.initView();

        viewCommands.afterApply(command);
    }

    public class OpenSupportSitePageCommand extends ViewCommand<ExtensionInitView> {

        OpenSupportSitePageCommand() {
            // The tag is the key the strategy matches on.
            super("openSupportSitePage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExtensionInitView mvpView) {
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

        for (ExtensionInitView v : views)
            v.openSupportSitePage();

        viewCommands.afterApply(command);
    }

    public class CloseFlowCommand extends ViewCommand<ExtensionInitView> {

        CloseFlowCommand() {
            super("closeFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExtensionInitView mvpView) {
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

        for (ExtensionInitView v : views)
            v.closeFlow();

        viewCommands.afterApply(command);
    }

    public class NavigateToChoosePlanScreenCommand extends ViewCommand<ExtensionInitView> {

        NavigateToChoosePlanScreenCommand() {
            super("navigateToChoosePlanScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ExtensionInitView mvpView) {
            mvpView.navigateToChoosePlanScreen();
        }
    }

    @Override
    public void navigateToChoosePlanScreen() {
        NavigateToChoosePlanScreenCommand command = new NavigateToChoosePlanScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView())
            return;

        for (ExtensionInitView v : views)
            v.navigateToChoosePlanScreen();

        viewCommands.afterApply(command);
    }

}
