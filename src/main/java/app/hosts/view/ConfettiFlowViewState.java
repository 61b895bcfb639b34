/*
 * Queues and forwards ConfettiFlowView calls for a presenter. Each method records a command with
 * viewCommands.beforeApply, calls every attached view, then runs afterApply; when no view is
 * attached it returns early and the command waits for replay. playConfettiAnimation and closeFlow
 * use the one-execution strategy and are dropped after one delivery, while initView keeps its
 * Calendar in an add-to-end-single command.
 */
package app.hosts.view;

import java.util.Calendar;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class ConfettiFlowViewState extends MvpViewState<ConfettiFlowView> implements ConfettiFlowView {

    @Override
    public void playConfettiAnimation() {
        ConfettiFlowPlayCommand confettiFlowPlayCommand = new ConfettiFlowPlayCommand();
        viewCommands.beforeApply(confettiFlowPlayCommand);
        // The early return skips afterApply, so the animation is played once by the next view to
        // attach.
        if (hasNotView()) {
            return;
        }
        for (ConfettiFlowView confettiFlowView : views) {
            confettiFlowView.playConfettiAnimation();
        }
        viewCommands.afterApply(confettiFlowPlayCommand);

    }

    @Override
    public void initView(Calendar calendar) {
        // The Calendar reference is stored as given, so changes made to that object later are
        // visible when the command is replayed.
        ConfettiFlowInitViewCommand confettiFlowInitViewCommand = new ConfettiFlowInitViewCommand(calendar);
        viewCommands.beforeApply(confettiFlowInitViewCommand);
        if (hasNotView()) {
            return;
        }
        for (ConfettiFlowView confettiFlowView : views) {
            confettiFlowView.initView(calendar);
        }
        // An add-to-end-single command stays queued after afterApply, and a newer initView call
        // replaces it, so a reattached view gets the latest Calendar.
        viewCommands.afterApply(confettiFlowInitViewCommand);

    }

    @Override
    public void closeFlow() {
        // Example: closeFlow called after playConfettiAnimation while detached leaves both queued,
        // and the next view receives play first and close second.
        ConfettiFlowCloseCommand confettiFlowCloseCommand = new ConfettiFlowCloseCommand();
        viewCommands.beforeApply(confettiFlowCloseCommand);
        if (hasNotView()) {
            return;
        }
        for (ConfettiFlowView confettiFlowView : views) {
            confettiFlowView.closeFlow();
        }
        viewCommands.afterApply(confettiFlowCloseCommand);

    }

    public class ConfettiFlowInitViewCommand extends ViewCommand<ConfettiFlowView> {

        /**
         * The same object passed to initView, kept for every replay.
         */
        public final Calendar calendar;

        ConfettiFlowInitViewCommand(Calendar calendar) {
            super("initView", AddToEndSingleStrategy.class);

            this.calendar = calendar;
        }

        @Override
        public void apply(ConfettiFlowView confettiFlowView) {
            confettiFlowView.initView(calendar);
        }
    }

    public class ConfettiFlowCloseCommand extends ViewCommand<ConfettiFlowView> {

        ConfettiFlowCloseCommand() {
            super("closeFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ConfettiFlowView confettiFlowView) {
            confettiFlowView.closeFlow();
        }
    }

    public class ConfettiFlowPlayCommand extends ViewCommand<ConfettiFlowView> {

        ConfettiFlowPlayCommand() {
            super("playConfettiAnimation", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ConfettiFlowView confettiFlowView) {
            confettiFlowView.playConfettiAnimation();
        }
    }
}
