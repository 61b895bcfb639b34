/*
 * Sits between a presenter and its attached ChainView instances. Each ChainView call is wrapped in
 * a command object and recorded in viewCommands by that command's strategy. The call is then
 * forwarded to every attached view and passed to afterApply. The inner command classes hold the
 * call's arguments, so apply can replay the call when Moxy restores state to a view. beforeApply
 * must run before the hasNotView check because it is what keeps a call made while no view is
 * attached, and the early return also skips afterApply.
 */
package app.hosts.view;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class ChainViewState extends MvpViewState<ChainView> implements ChainView {

    @Override
    public void addHostToChain(long hostId) {
        ChainAddHostCommand addHostCommand = new ChainAddHostCommand(hostId);
        // With the one-execution strategy this appends the command to the stored state, where it
        // stays until some view has received it.
        viewCommands.beforeApply(addHostCommand);

        // With no view attached the command stays queued; Moxy replays it to the next view that
        // attaches and then removes it.
        if (hasNotView()) return;

        for (ChainView view : views) {
            view.addHostToChain(hostId);
        }

        // For a one-execution command this removes the entry just added, so a later reattach does
        // not add the host to the chain a second time.
        viewCommands.afterApply(addHostCommand);
    }

    @Override
    public void initView() {
        ChainInitViewCommand initViewCommand = new ChainInitViewCommand();
        // Add-to-end-single drops any earlier command of this class before appending, so the state
        // holds at most one initView however often it is called.
        viewCommands.beforeApply(initViewCommand);

        if (hasNotView()) return;

        for (ChainView view : views) {
            view.initView();
        }

        // This strategy leaves the command stored after delivery, so every view attached later
        // runs initView again on restore.
        viewCommands.afterApply(initViewCommand);
    }

    @Override
    public void updatePathView(Long pathId) {
        // pathId is a boxed Long, so null passes through the command to the view unchanged.
        ChainUpdatePathCommand updatePathCommand = new ChainUpdatePathCommand(pathId);
        viewCommands.beforeApply(updatePathCommand);

        if (hasNotView()) return;

        for (ChainView view : views) {
            view.updatePathView(pathId);
        }

        viewCommands.afterApply(updatePathCommand);
    }

    @Override
    public void showSearchUIForActionBar() {
        ChainShowSearchUICommand showSearchUICommand = new ChainShowSearchUICommand();
        viewCommands.beforeApply(showSearchUICommand);

        if (hasNotView()) return;

        for (ChainView view : views) {
            view.showSearchUIForActionBar();
        }

        viewCommands.afterApply(showSearchUICommand);
    }

    @Override
    public void finishFlow() {
        ChainFinishFlowCommand finishFlowCommand = new ChainFinishFlowCommand();
        viewCommands.beforeApply(finishFlowCommand);

        if (hasNotView()) return;

        for (ChainView view : views) {
            view.finishFlow();
        }

        viewCommands.afterApply(finishFlowCommand);
    }

    @Override
    public void updateHostList(List<? extends hostlist.HostListItem> hosts) {
        // The command keeps this list reference as given, so a call queued while no view is
        // attached later hands the view that same list object.
        ChainUpdateHostListCommand updateHostListCommand = new ChainUpdateHostListCommand(hosts);
        viewCommands.beforeApply(updateHostListCommand);

        if (hasNotView()) return;

        for (ChainView view : views) {
            view.updateHostList(hosts);
        }

        viewCommands.afterApply(updateHostListCommand);
    }

    @Override
    public void showUsualUIForActionBar() {
        ChainShowUsualUICommand showUsualUICommand = new ChainShowUsualUICommand();
        viewCommands.beforeApply(showUsualUICommand);

        if (hasNotView()) return;

        for (ChainView view : views) {
            view.showUsualUIForActionBar();
        }

        viewCommands.afterApply(showUsualUICommand);
    }

    @Override
    public void showSortMenu() {
        ChainShowSortMenuCommand showSortMenuCommand = new ChainShowSortMenuCommand();
        viewCommands.beforeApply(showSortMenuCommand);

        if (hasNotView()) return;

        for (ChainView view : views) {
            view.showSortMenu();
        }

        viewCommands.afterApply(showSortMenuCommand);
    }

    /**
     * Each inner command pairs a method-name tag with a strategy class and replays in apply the
     * one ChainView call it was built for.
     */
    public class ChainInitViewCommand extends ViewCommand<ChainView> {
        ChainInitViewCommand() {
            // Matches the @AddToEndSingle alias on ChainView.initView; every other command in this
            // class uses the one-execution strategy, matching @OneExecution.
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ChainView mvpView) {
            mvpView.initView();
        }
    }

    public class ChainFinishFlowCommand extends ViewCommand<ChainView> {
        ChainFinishFlowCommand() {
            super("finishFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChainView mvpView) {
            mvpView.finishFlow();
        }
    }

    public class ChainUpdateHostListCommand extends ViewCommand<ChainView> {
        public final List<? extends hostlist.HostListItem> hosts;

        ChainUpdateHostListCommand(List<? extends hostlist.HostListItem> hosts) {
            super("updateHostList", OneExecutionStateStrategy.class);
            this.hosts = hosts;
        }

        @Override
        public void apply(ChainView mvpView) {
            mvpView.updateHostList(hosts);
        }
    }

    public class ChainAddHostCommand extends ViewCommand<ChainView> {
        public final long hostId;

        ChainAddHostCommand(long hostId) {
            super("addHostToChain", OneExecutionStateStrategy.class);
            this.hostId = hostId;
        }

        @Override
        public void apply(ChainView mvpView) {
            mvpView.addHostToChain(hostId);
        }
    }

    public class ChainUpdatePathCommand extends ViewCommand<ChainView> {
        public final Long pathId;

        ChainUpdatePathCommand(Long pathId) {
            super("updatePathView", OneExecutionStateStrategy.class);
            this.pathId = pathId;
        }

        @Override
        public void apply(ChainView mvpView) {
            mvpView.updatePathView(pathId);
        }
    }

    public class ChainShowSearchUICommand extends ViewCommand<ChainView> {
        ChainShowSearchUICommand() {
            super("showSearchUIForActionBar", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChainView mvpView) {
            mvpView.showSearchUIForActionBar();
        }
    }

    public class ChainShowUsualUICommand extends ViewCommand<ChainView> {
        ChainShowUsualUICommand() {
            super("showUsualUIForActionBar", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChainView mvpView) {
            mvpView.showUsualUIForActionBar();
        }
    }

    public class ChainShowSortMenuCommand extends ViewCommand<ChainView> {
        ChainShowSortMenuCommand() {
            super("showSortMenu", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ChainView mvpView) {
            mvpView.showSortMenu();
        }
    }
}
