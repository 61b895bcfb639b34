/*
 * Implements TeamSetupCommandView as a Moxy view state that stands between a presenter and its
 * attached views. Each interface method wraps its arguments in a ViewCommand, lets the command's
 * strategy file it in the shared viewCommands queue, calls the same method on every attached view,
 * and then lets the strategy react to the delivery. When no view is attached, the command stays
 * queued, and Moxy applies it through its apply method once a view attaches.
 */
package app.onboarding;

import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class TeamSetupViewState extends MvpViewState<TeamSetupCommandView> implements TeamSetupCommandView {

    @Override
    public void showDeleteConfirmationDialog() {
        ViewCommand<TeamSetupCommandView> command = new ShowDeleteConfirmationDialogCommand();
        // The command is queued before the view check so that a command sent while no view is
        // attached is not lost; for one-execution commands, the afterApply step is what removes it
        // again.
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (TeamSetupCommandView view : views) view.showDeleteConfirmationDialog();

        viewCommands.afterApply(command);
    }

    @Override
    public void finishTeamSetup(AuthResponseModel model) {
        // The model is stored in the command so that a queued finish can still be delivered with
        // it to a view that attaches later.
        ViewCommand<TeamSetupCommandView> command = new FinishTeamSetupCommand(model);
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (TeamSetupCommandView view : views) view.finishTeamSetup(model);

        viewCommands.afterApply(command);
    }

    @Override
    public void initView() {
        ViewCommand<TeamSetupCommandView> command = new InitViewCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (TeamSetupCommandView view : views) view.initView();

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgressDialog() {
        ViewCommand<TeamSetupCommandView> command = new ShowProgressDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (TeamSetupCommandView view : views) view.showProgressDialog();

        viewCommands.afterApply(command);
    }

    @Override
    public void finishFlow() {
        ViewCommand<TeamSetupCommandView> command = new FinishFlowCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) return;

        for (TeamSetupCommandView view : views) view.finishFlow();

        viewCommands.afterApply(command);
    }

    public class ShowDeleteConfirmationDialogCommand extends ViewCommand<TeamSetupCommandView> {

        ShowDeleteConfirmationDialogCommand() {
            // The tag string and strategy class are what the strategy uses to find and order
            // commands; OneExecutionStateStrategy removes the command once it has been applied.
            super("showDeleteConfirmationDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TeamSetupCommandView mvpView) {
            mvpView.showDeleteConfirmationDialog();
        }
    }

    public class FinishTeamSetupCommand extends ViewCommand<TeamSetupCommandView> {

        public final AuthResponseModel model;

        FinishTeamSetupCommand(AuthResponseModel model) {
            super("finishTeamSetup", OneExecutionStateStrategy.class);
            this.model = model;
        }

        @Override
        public void apply(TeamSetupCommandView mvpView) {
            mvpView.finishTeamSetup(model);
        }
    }

    public class InitViewCommand extends ViewCommand<TeamSetupCommandView> {

        InitViewCommand() {
            // AddToEndSingleStrategy drops any earlier command tagged initView before adding this
            // one and keeps it after delivery, so each newly attached view runs initView once.
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TeamSetupCommandView mvpView) {
            mvpView.initView();
        }
    }

    public class ShowProgressDialogCommand extends ViewCommand<TeamSetupCommandView> {

        ShowProgressDialogCommand() {
            super("showProgressDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TeamSetupCommandView mvpView) {
            mvpView.showProgressDialog();
        }
    }

    public class FinishFlowCommand extends ViewCommand<TeamSetupCommandView> {

        FinishFlowCommand() {
            super("finishFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TeamSetupCommandView mvpView) {
            mvpView.finishFlow();
        }
    }
}
