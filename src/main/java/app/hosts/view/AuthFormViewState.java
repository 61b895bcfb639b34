/*
 * Buffers and forwards AuthFormView calls for a presenter, so that calls made while no view is
 * attached are not lost. Each method builds a command holding its arguments and passes it to
 * viewCommands.beforeApply. If views is non-empty, it then calls the same method on every attached
 * view and finishes with afterApply. Every command here except InitViewCommand uses the
 * one-execution strategy, so it stays queued only until it is delivered once; InitViewCommand uses
 * add-to-end-single. The nested command classes carry the arguments and repeat the call when the
 * base class replays the queue to a newly attached view.
 */
package app.hosts.view;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Implements AuthFormView itself so a presenter can call it in place of a real view; views and
 * viewCommands come from MvpViewState.
 */
public class AuthFormViewState extends MvpViewState<AuthFormView> implements AuthFormView {

    @Override
    public void showEmptyTokenError() {
        ShowEmptyTokenErrorCommand showEmptyTokenErrorCommand = new ShowEmptyTokenErrorCommand();
        // beforeApply has to run before the hasNotView check, because on the detached path this
        // queued command is the only record that the call happened.
        viewCommands.beforeApply(showEmptyTokenErrorCommand);
        // Returning here skips afterApply, so the command stays in the queue and reaches the next
        // view that attaches.
        if (hasNotView()) {
            return;
        }
        for (AuthFormView authFormView : views) {
            authFormView.showEmptyTokenError();
        }
        // For a one-execution command, afterApply after delivery removes it from the queue, so a
        // view attached later does not get this error again.
        viewCommands.afterApply(showEmptyTokenErrorCommand);

    }

    @Override
    public void initView() {
        // initView is recorded as InitViewCommand with the add-to-end-single strategy, so it is
        // replayed on every attach.
        InitViewCommand initViewCommand = new InitViewCommand();
        viewCommands.beforeApply(initViewCommand);
        if (hasNotView()) {
            return;
        }
        for (AuthFormView authFormView : views) {
            authFormView.initView();
        }
        // With the add-to-end-single strategy afterApply leaves the command queued, and a later
        // initView call replaces it instead of adding a second copy.
        viewCommands.afterApply(initViewCommand);
    }

    /**
     * Uses the same record-then-deliver steps as showEmptyTokenError; with two views attached,
     * both get the call and the single command is removed once afterwards.
     */
    @Override
    public void showNetworkError() {
        ShowNetworkErrorCommand showNetworkErrorCommand = new ShowNetworkErrorCommand();
        viewCommands.beforeApply(showNetworkErrorCommand);
        if (hasNotView()) {
            return;
        }
        for (AuthFormView authFormView : views) {
            authFormView.showNetworkError();
        }
        viewCommands.afterApply(showNetworkErrorCommand);

    }

    /**
     * Example: if showProgressDialog and then hideProgressDialog run while detached, both commands
     * wait in the queue in that order, and the next attached view receives show first and hide
     * second.
     */
    @Override
    public void showProgressDialog() {
        ShowProgressDialogCommand progressDialogCommand = new ShowProgressDialogCommand();
        viewCommands.beforeApply(progressDialogCommand);
        if (hasNotView()) {
            return;
        }
        for (AuthFormView authFormView : views) {
            authFormView.showProgressDialog();
        }
        viewCommands.afterApply(progressDialogCommand);

    }

    @Override
    public void navigateUp() {
        // navigateUp is recorded as NavigateUpCommand and runs only once.
        NavigateUpCommand navigateUpCommand = new NavigateUpCommand();
        viewCommands.beforeApply(navigateUpCommand);
        // When no view is attached the navigation is not dropped: the command waits and is applied
        // on the next attach.
        if (hasNotView()) {
            return;
        }
        for (AuthFormView authFormView : views) {
            authFormView.navigateUp();
        }
        viewCommands.afterApply(navigateUpCommand);
    }

    /**
     * A detached call is queued and delivered once on attach, then discarded like the other
     * one-execution commands.
     */
    @Override
    public void showBadRequestError() {
        ShowBadRequestErrorCommand showBadRequestErrorCommand = new ShowBadRequestErrorCommand();
        viewCommands.beforeApply(showBadRequestErrorCommand);
        if (hasNotView()) {
            return;
        }
        for (AuthFormView authFormView : views) {
            authFormView.showBadRequestError();
        }
        viewCommands.afterApply(showBadRequestErrorCommand);

    }

    /**
     * Has its own command class and tag, so a hide does not cancel a still-queued show; a view
     * attaching later receives both.
     */
    @Override
    public void hideProgressDialog() {
        HideProgressDialogCommand hideProgressDialogCommand = new HideProgressDialogCommand();
        viewCommands.beforeApply(hideProgressDialogCommand);
        if (hasNotView()) {
            return;
        }
        for (AuthFormView authFormView : views) {
            authFormView.hideProgressDialog();
        }
        viewCommands.afterApply(hideProgressDialogCommand);

    }

    /**
     * Delivered to every attached view, or queued until one attaches; afterwards it is not
     * replayed.
     */
    @Override
    public void showUnexpectedError() {
        ShowUnexpectedErrorCommand showUnexpectedErrorCommand = new ShowUnexpectedErrorCommand();
        viewCommands.beforeApply(showUnexpectedErrorCommand);
        if (hasNotView()) {
            return;
        }
        for (AuthFormView authFormView : views) {
            authFormView.showUnexpectedError();
        }
        viewCommands.afterApply(showUnexpectedErrorCommand);

    }

    /**
     * Same one-shot delivery as the other error calls; calling it twice while detached queues two
     * commands and shows the view both.
     */
    @Override
    public void showChangePasswordBlocked() {
        ShowChangePasswordBlockedCommand showChangePasswordBlockedCommand = new ShowChangePasswordBlockedCommand();
        viewCommands.beforeApply(showChangePasswordBlockedCommand);
        if (hasNotView()) {
            return;
        }
        for (AuthFormView authFormView : views) {
            authFormView.showChangePasswordBlocked();
        }
        viewCommands.afterApply(showChangePasswordBlockedCommand);

    }

    /**
     * A detached call is kept and applied on attach, so the keyboard request reaches the next view
     * instead of being lost.
     */
    @Override
    public void showKeyboard() {
        ShowKeyboardCommand showKeyboardCommand = new ShowKeyboardCommand();
        viewCommands.beforeApply(showKeyboardCommand);
        if (hasNotView()) {
            return;
        }
        for (AuthFormView authFormView : views) {
            authFormView.showKeyboard();
        }
        viewCommands.afterApply(showKeyboardCommand);

    }

    @Override
    public void showErrorSnackBar(String text) {
        // text is stored in the command, so a call made while detached shows the same text on
        // attach; the value, null included, is passed on unchanged.
        ShowErrorSnackBarCommand showErrorSnackBarCommand = new ShowErrorSnackBarCommand(text);
        viewCommands.beforeApply(showErrorSnackBarCommand);
        if (hasNotView()) {
            return;
        }
        for (AuthFormView authFormView : views) {
            authFormView.showErrorSnackBar(text);
        }
        viewCommands.afterApply(showErrorSnackBarCommand);

    }

    @Override
    public void showThrottlingError(int timeLeftMillis) {
        // timeLeftMillis is passed through without a check, so a zero or negative value reaches
        // the view as given.
        ShowThrottlingErrorCommand showThrottlingErrorCommand = new ShowThrottlingErrorCommand(timeLeftMillis);
        viewCommands.beforeApply(showThrottlingErrorCommand);
        if (hasNotView()) {
            return;
        }
        for (AuthFormView authFormView : views) {
            authFormView.showThrottlingError(timeLeftMillis);
        }
        viewCommands.afterApply(showThrottlingErrorCommand);


    }

    /**
     * Because the command is removed after delivery, a view that attaches afterwards does not get
     * the last field error back.
     */
    @Override
    public void updateInputFieldError(String text) {
        UpdateInputFieldErrorCommand updateInputFieldErrorCommand = new UpdateInputFieldErrorCommand(text);
        viewCommands.beforeApply(updateInputFieldErrorCommand);
        if (hasNotView()) {
            return;
        }
        for (AuthFormView authFormView : views) {
            authFormView.updateInputFieldError(text);
        }
        viewCommands.afterApply(updateInputFieldErrorCommand);

    }

    @Override
    public void updateConfirmButtonState(boolean isEnabled) {
        // Example: updateConfirmButtonState(false) and then (true) while detached queue both, and
        // the next view gets false and then true; once delivered both are removed, so a further
        // attach receives neither.
        UpdateConfirmButtonCommand updateConfirmButtonCommand = new UpdateConfirmButtonCommand(isEnabled);
        viewCommands.beforeApply(updateConfirmButtonCommand);
        if (hasNotView()) {
            return;
        }
        for (AuthFormView authFormView : views) {
            authFormView.updateConfirmButtonState(isEnabled);
        }
        viewCommands.afterApply(updateConfirmButtonCommand);

    }

    @Override
    public void finishWithSuccess() {
        // finishWithSuccess is recorded as FinishWithSuccessCommand and runs only once.
        FinishWithSuccessCommand finishWithSuccessCommand = new FinishWithSuccessCommand();
        viewCommands.beforeApply(finishWithSuccessCommand);
        // If no view is attached, the finish waits in the queue and takes effect on the next
        // attach.
        if (hasNotView()) {
            return;
        }
        for (AuthFormView authFormView : views) {
            authFormView.finishWithSuccess();
        }
        viewCommands.afterApply(finishWithSuccessCommand);

    }

    /**
     * Follows the same queue-then-deliver steps as the other error calls and is dropped from the
     * queue after its first delivery.
     */
    @Override
    public void showChangePasswordError() {
        ShowChangePasswordErrorCommand showChangePasswordErrorCommand = new ShowChangePasswordErrorCommand();
        viewCommands.beforeApply(showChangePasswordErrorCommand);
        if (hasNotView()) {
            return;
        }
        for (AuthFormView authFormView : views) {
            authFormView.showChangePasswordError();
        }
        viewCommands.afterApply(showChangePasswordErrorCommand);

    }


    /**
     * Inner, non-static command class, so each instance holds a reference to this view state. The
     * tag and strategy passed to super decide how the queue treats it, and replay calls apply.
     */
    public class ShowProgressDialogCommand extends ViewCommand<AuthFormView> {

        ShowProgressDialogCommand() {
            super("showProgressDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthFormView authFormView) {
            authFormView.showProgressDialog();
        }
    }

    public class HideProgressDialogCommand extends ViewCommand<AuthFormView> {

        HideProgressDialogCommand() {
            super("hideProgressDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthFormView authFormView) {
            authFormView.hideProgressDialog();
        }
    }

    public class UpdateConfirmButtonCommand extends ViewCommand<AuthFormView> {

        /**
         * Holds the exact flag given to updateConfirmButtonState, so a replay repeats that value
         * rather than reading any current state.
         */
        public final boolean isEnabled;

        UpdateConfirmButtonCommand(boolean isEnabled) {
            super("updateConfirmButtonState", OneExecutionStateStrategy.class);

            this.isEnabled = isEnabled;
        }

        @Override
        public void apply(AuthFormView authFormView) {
            authFormView.updateConfirmButtonState(isEnabled);
        }
    }

    public class ShowNetworkErrorCommand extends ViewCommand<AuthFormView> {

        ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthFormView authFormView) {
            authFormView.showNetworkError();
        }
    }

    public class ShowErrorSnackBarCommand extends ViewCommand<AuthFormView> {

        /**
         * Carries the snackbar text from the original call into the replay.
         */
        public final String text;

        ShowErrorSnackBarCommand(String text) {
            super("showErrorSnackBar", OneExecutionStateStrategy.class);

            this.text = text;
        }

        @Override
        public void apply(AuthFormView authFormView) {
            authFormView.showErrorSnackBar(text);
        }
    }

    public class ShowBadRequestErrorCommand extends ViewCommand<AuthFormView> {

        ShowBadRequestErrorCommand() {
            super("showBadRequestError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthFormView authFormView) {
            authFormView.showBadRequestError();
        }
    }

    public class ShowThrottlingErrorCommand extends ViewCommand<AuthFormView> {

        /**
         * Keeps the millisecond value as it was at call time; a replay that runs later does not
         * adjust it for time already passed.
         */
        public final int timeLeftMillis;

        ShowThrottlingErrorCommand(int timeLeftMillis) {
            super("showThrottlingError", OneExecutionStateStrategy.class);

            this.timeLeftMillis = timeLeftMillis;
        }

        @Override
        public void apply(AuthFormView authFormView) {
            authFormView.showThrottlingError(timeLeftMillis);
        }
    }

    public class ShowUnexpectedErrorCommand extends ViewCommand<AuthFormView> {

        ShowUnexpectedErrorCommand() {
            super("showUnexpectedError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthFormView authFormView) {
            authFormView.showUnexpectedError();
        }
    }

    public class ShowChangePasswordBlockedCommand extends ViewCommand<AuthFormView> {

        ShowChangePasswordBlockedCommand() {
            super("showChangePasswordBlocked", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthFormView authFormView) {
            authFormView.showChangePasswordBlocked();
        }
    }

    public class ShowChangePasswordErrorCommand extends ViewCommand<AuthFormView> {

        ShowChangePasswordErrorCommand() {
            super("showChangePasswordError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthFormView authFormView) {
            authFormView.showChangePasswordError();
        }
    }

    public class ShowEmptyTokenErrorCommand extends ViewCommand<AuthFormView> {

        ShowEmptyTokenErrorCommand() {
            super("showEmptyTokenError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthFormView authFormView) {
            authFormView.showEmptyTokenError();
        }
    }

    public class ShowKeyboardCommand extends ViewCommand<AuthFormView> {

        ShowKeyboardCommand() {
            super("showKeyboard", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthFormView authFormView) {
            authFormView.showKeyboard();
        }
    }

    public class UpdateInputFieldErrorCommand extends ViewCommand<AuthFormView> {

        /**
         * The error text for the input field, replayed as given, null included.
         */
        public final String text;

        UpdateInputFieldErrorCommand(String text) {
            super("updateInputFieldError", OneExecutionStateStrategy.class);

            this.text = text;
        }

        @Override
        public void apply(AuthFormView authFormView) {
            authFormView.updateInputFieldError(text);
        }
    }

    /**
     * Unlike every other command in this class it uses AddToEndSingleStrategy, so it outlives
     * afterApply.
     */
    public class InitViewCommand extends ViewCommand<AuthFormView> {

        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AuthFormView authFormView) {
            authFormView.initView();
        }
    }

    /**
     * Queued by navigateUp when no view is attached and applied once by replay.
     */
    public class NavigateUpCommand extends ViewCommand<AuthFormView> {

        NavigateUpCommand() {
            // The tag "navigateUp" labels this command in the queue. Its apply calls navigateUp.
            super("navigateUp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthFormView authFormView) {
            authFormView.navigateUp();
        }
    }

    /**
     * Queued by finishWithSuccess when no view is attached and applied once by replay.
     */
    public class FinishWithSuccessCommand extends ViewCommand<AuthFormView> {

        FinishWithSuccessCommand() {
            // The tag "finishWithSuccess" labels this command in the queue. Its apply calls
            // finishWithSuccess.
            super("finishWithSuccess", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AuthFormView authFormView) {
            authFormView.finishWithSuccess();
        }
    }
}
