/*
 * Moxy view-state proxy for FlowView that presenters call in place of the real views. Each call is
 * wrapped in a command, recorded in the command queue by its strategy, and then forwarded to every
 * attached view.
 */
package app.hosts.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class FlowViewState extends MvpViewState<FlowView> implements FlowView {

    @Override
    public void initView() {
        InitViewCommand initViewCommand = new InitViewCommand();
        viewCommands.beforeApply(initViewCommand);

        // With no view attached, the command stays in the queue that beforeApply filled, so it is
        // applied when a view attaches later.
        if (hasNotView()) return;

        for (FlowView v : views) {
            v.initView();
        }
        // Lets the strategy update the queue after delivery; for the one-execution closeFlow
        // command this removes it so it is not replayed.
        viewCommands.afterApply(initViewCommand);
    }

    @Override
    public void closeFlow() {
        CloseFlowCommand closeFlowCommand = new CloseFlowCommand();
        viewCommands.beforeApply(closeFlowCommand);

        if (hasNotView()) return;

        for (FlowView v : views) {
            v.closeFlow();
        }
        viewCommands.afterApply(closeFlowCommand);
    }

    public class InitViewCommand extends ViewCommand<FlowView> {

        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(FlowView view) {
            view.initView();
        }
    }

    public class CloseFlowCommand extends ViewCommand<FlowView> {

        CloseFlowCommand() {
            super("closeFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FlowView view) {
            view.closeFlow();
        }
    }

}
