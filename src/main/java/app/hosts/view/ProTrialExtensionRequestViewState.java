/*
 * Queues calls made on ProTrialExtensionRequestView and forwards them, so screens that attach late
 * still receive them. Each interface method wraps its call in a ViewCommand, registers it with
 * viewCommands, sends it to every attached view, then reports it as applied. Each command class
 * carries a tag string and a strategy that decide how it stays in the queue. initView is kept as
 * the single latest entry for replay, while the other commands are meant to reach a view once.
 */
package app.hosts.view;

import java.util.Calendar;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Holds no state of its own; the views set and the viewCommands queue come from MvpViewState.
 */
public class ProTrialExtensionRequestViewState extends MvpViewState<ProTrialExtensionRequestView>
        implements ProTrialExtensionRequestView {

    @Override
    public void showExtensionNotAllowedMessage() {
        ShowNotAllowedCommand showNotAllowedCommand = new ShowNotAllowedCommand();
        // Registering the command before delivery lets the strategy queue it even when no view is
        // attached.
        viewCommands.beforeApply(showNotAllowedCommand);

        // With no view attached the method stops here without calling afterApply, so the command
        // stays queued and is applied when a view attaches.
        if (hasNotView()) return;

        for (ProTrialExtensionRequestView view : views) {
            view.showExtensionNotAllowedMessage();
        }

        // afterApply runs only after every attached view has handled the call, which lets a
        // one-execution strategy drop the command from the queue.
        viewCommands.afterApply(showNotAllowedCommand);
    }

    @Override
    public void navigateToErrorScreen() {
        NavigateToErrorCommand navigateToErrorCommand = new NavigateToErrorCommand();
        viewCommands.beforeApply(navigateToErrorCommand);

        if (hasNotView()) return;

        for (ProTrialExtensionRequestView view : views) {
            view.navigateToErrorScreen();
        }

        viewCommands.afterApply(navigateToErrorCommand);
    }

    @Override
    public void navigateToSuccessScreen(Calendar finishCal) {
        // The Calendar is kept in the command, so a later replay passes the same finish date the
        // presenter supplied.
        NavigateToSuccessCommand navigateToSuccessCommand = new NavigateToSuccessCommand(finishCal);
        viewCommands.beforeApply(navigateToSuccessCommand);

        if (hasNotView()) return;

        for (ProTrialExtensionRequestView view : views) {
            view.navigateToSuccessScreen(finishCal);
        }

        viewCommands.afterApply(navigateToSuccessCommand);
    }

    @Override
    public void initView() {
        InitViewCommand initViewCommand = new InitViewCommand();
        viewCommands.beforeApply(initViewCommand);

        if (hasNotView()) return;

        for (ProTrialExtensionRequestView view : views) {
            view.initView();
        }

        viewCommands.afterApply(initViewCommand);
    }

    @Override
    public void completeProgressView() {
        CompleteProgressCommand completeProgressCommand = new CompleteProgressCommand();
        viewCommands.beforeApply(completeProgressCommand);

        if (hasNotView()) return;

        for (ProTrialExtensionRequestView view : views) {
            view.completeProgressView();
        }

        viewCommands.afterApply(completeProgressCommand);
    }

    @Override
    public void navigateToExtensionRejectedScreen() {
        NavigateToRejectedCommand navigateToRejectedCommand = new NavigateToRejectedCommand();
        viewCommands.beforeApply(navigateToRejectedCommand);

        if (hasNotView()) return;

        for (ProTrialExtensionRequestView view : views) {
            view.navigateToExtensionRejectedScreen();
        }

        viewCommands.afterApply(navigateToRejectedCommand);
    }

    // --------------------------------------------------------------------------------------------
    //                                     COMMANDS
    // --------------------------------------------------------------------------------------------
    public class InitViewCommand extends ViewCommand<ProTrialExtensionRequestView> {

        InitViewCommand() {
            // The tag matches the method name. AddToEndSingleStrategy uses it to replace an
            // earlier queued initView entry and keeps the entry after apply, so a newly attached
            // view gets it again.
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProTrialExtensionRequestView mvpView) {
            mvpView.initView();
        }
    }

    public class NavigateToSuccessCommand extends ViewCommand<ProTrialExtensionRequestView> {

        /**
         * Public and final, so the value given to navigateToSuccessScreen stays fixed for replay
         * and can be read from outside.
         */
        public final Calendar calendar;

        NavigateToSuccessCommand(Calendar calendar) {
            // OneExecutionStateStrategy keeps this command only until a view has run it, so the
            // navigation is not repeated when a view reattaches.
            super("navigateToSuccessScreen", OneExecutionStateStrategy.class);

            this.calendar = calendar;
        }

        @Override
        public void apply(ProTrialExtensionRequestView mvpView) {
            mvpView.navigateToSuccessScreen(calendar);
        }
    }

    public class NavigateToErrorCommand extends ViewCommand<ProTrialExtensionRequestView> {

        NavigateToErrorCommand() {
            super("navigateToErrorScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProTrialExtensionRequestView mvpView) {
            mvpView.navigateToErrorScreen();
        }
    }

    public class CompleteProgressCommand extends ViewCommand<ProTrialExtensionRequestView> {

        CompleteProgressCommand() {
            super("completeProgressView", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProTrialExtensionRequestView mvpView) {
            mvpView.completeProgressView();
        }
    }

    public class NavigateToRejectedCommand extends ViewCommand<ProTrialExtensionRequestView> {

        NavigateToRejectedCommand() {
            super("navigateToExtensionRejectedScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProTrialExtensionRequestView mvpView) {
            mvpView.navigateToExtensionRejectedScreen();
        }
    }

    public class ShowNotAllowedCommand extends ViewCommand<ProTrialExtensionRequestView> {
        ShowNotAllowedCommand() {
            super("showExtensionNotAllowedMessage", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ProTrialExtensionRequestView mvpView) {
            mvpView.showExtensionNotAllowedMessage();
        }
    }
}
