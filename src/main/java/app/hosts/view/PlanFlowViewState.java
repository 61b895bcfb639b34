/*
 * Mirrors each PlanFlowView call into a Moxy command queue and then forwards it to every attached
 * view. Each method builds its command and hands it to viewCommands.beforeApply first, so the
 * strategy can enqueue it. It calls afterApply only once the call has reached the views. When no
 * view is attached it returns early, which leaves the command queued for replay when a view
 * attaches.
 */
package app.hosts.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Keeps a queue of PlanFlowView calls for the plan flow and replays them to views that attach
 * later. After delivery only initView stays queued. The other three commands are one-execution.
 */
public class PlanFlowViewState extends MvpViewState<PlanFlowView> implements PlanFlowView {

    @Override
    public void initView() {
        InitViewCommand command = new InitViewCommand();
        // beforeApply must run before the no-view check: moving it below would drop calls made
        // while the screen is detached.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PlanFlowView view : views) {
            view.initView();
        }

        // This is reached only after delivery; for a one-execution command this is where it leaves
        // the queue, so it is not replayed again.
        viewCommands.afterApply(command);
    }

    @Override
    public void navigateBack() {
        NavigateBackCommand command = new NavigateBackCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PlanFlowView view : views) {
            view.navigateBack();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void closeFlow() {
        CloseFlowCommand command = new CloseFlowCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PlanFlowView view : views) {
            view.closeFlow();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateToChoosePlanScreen() {
        NavigateToChoosePlanScreenCommand command = new NavigateToChoosePlanScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PlanFlowView view : views) {
            view.navigateToChoosePlanScreen();
        }

        viewCommands.afterApply(command);
    }

    /**
     * initView is queued add-to-end-single, so calling it twice while detached replays it only
     * once, using the later command.
     */
    public class InitViewCommand extends ViewCommand<PlanFlowView> {

        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PlanFlowView mvpView) {
            mvpView.initView();
        }
    }

    /**
     * Carries no data; its apply just repeats the call, which is how queued commands reach a view
     * that attaches later.
     */
    public class NavigateToChoosePlanScreenCommand extends ViewCommand<PlanFlowView> {

        NavigateToChoosePlanScreenCommand() {
            super("navigateToChoosePlanScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PlanFlowView mvpView) {
            mvpView.navigateToChoosePlanScreen();
        }
    }

    public class NavigateBackCommand extends ViewCommand<PlanFlowView> {

        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PlanFlowView mvpView) {
            mvpView.navigateBack();
        }
    }

    public class CloseFlowCommand extends ViewCommand<PlanFlowView> {

        CloseFlowCommand() {
            super("closeFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PlanFlowView mvpView) {
            mvpView.closeFlow();
        }
    }
}
