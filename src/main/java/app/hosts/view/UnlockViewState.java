/*
 * Implements UnlockView as Moxy's view state. Every call becomes a ViewCommand that is queued
 * through viewCommands.beforeApply and forwarded to all attached views when there are any; once
 * forwarded, it is passed to afterApply. Commands built with AddToEndSingleStrategy hold screen
 * state such as visibility flags, the unlock button's enabled state and the lock image position;
 * only the newest of each kind is replayed to a view that attaches later. Commands built with
 * OneExecutionStateStrategy, such as dialogs, errors, keyboard, navigation and finishing, wait in
 * the queue while no view is attached and leave it once delivered.
 */
package app.hosts.view;

import com.server.auditor.ssh.client.models.account.EmailAuthentication;
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class UnlockViewState extends MvpViewState<UnlockView> implements UnlockView {

    /**
     * The visible flag is copied into the command, so a view attaching later gets the value from
     * the most recent call, not the first.
     */
    @Override
    public void setDescriptionVisible(boolean visible) {
        UpdateDescriptionVisibilityCommand command =
                new UpdateDescriptionVisibilityCommand(visible);
        // Queuing happens before the view check, so with no view attached the command still enters
        // the queue and the method returns at the next step.
        viewCommands.beforeApply(command);

        // hasNotView is true when no view is attached; the early return skips afterApply, which is
        // what keeps a one-execution command waiting.
        if (hasNotView()) {
            return;
        }

        // The loop sends the same argument to each attached view; with several views attached, all
        // of them get the call before afterApply runs.
        for (UnlockView view : views) {
            view.setDescriptionVisible(visible);
        }

        // afterApply runs only when views received the call; add-to-end-single commands stay
        // queued here, so a recreated view gets the same flag.
        viewCommands.afterApply(command);
    }

    /**
     * One-execution: if no view is attached when the link is reported sent, the message waits, is
     * shown once to the next view, and is then removed.
     */
    @Override
    public void showResetPasswordLinkSuccessfullySent() {
        ShowResetPasswordLinkSuccessfullySentCommand command =
                new ShowResetPasswordLinkSuccessfullySentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (UnlockView view : views) {
            view.showResetPasswordLinkSuccessfullySent();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The email is passed through unchanged to every attached view and stored on the command for
     * replay.
     */
    @Override
    public void showResetPasswordDialog(String email) {
        ShowResetPasswordDialogCommand command =
                new ShowResetPasswordDialogCommand(email);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (UnlockView view : views) {
            view.showResetPasswordDialog(email);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Add-to-end-single: after setUnlockButtonVisible(true) and then (false) with no view
     * attached, only the false command is left, so the attaching view hides the button.
     */
    @Override
    public void setUnlockButtonVisible(boolean visible) {
        UpdateUnlockButtonVisibilityCommand command =
                new UpdateUnlockButtonVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (UnlockView view : views) {
            view.setUnlockButtonVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Like the other visibility setters, this state survives view recreation because the strategy
     * keeps the newest command queued after delivery.
     */
    @Override
    public void setPasswordInputLayoutVisible(boolean visible) {
        UpdatePasswordInputLayoutVisibilityCommand command =
                new UpdatePasswordInputLayoutVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (UnlockView view : views) {
            view.setPasswordInputLayoutVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Unlike the visibility setters, the error text is one-execution: a view recreated after
     * delivery does not get the error again.
     */
    @Override
    public void setPasswordFieldError(String error) {
        UpdatePasswordFieldErrorCommand command =
                new UpdatePasswordFieldErrorCommand(error);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (UnlockView view : views) {
            view.setPasswordFieldError(error);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The action bar flag is restored on reattach, like the title and description flags.
     */
    @Override
    public void setActionBarVisible(boolean visible) {
        UpdateActionBarVisibilityCommand command =
                new UpdateActionBarVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (UnlockView view : views) {
            view.setActionBarVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The animation is one-execution while applyLockImageToTop is add-to-end-single, so a
     * recreated view gets the final image position without repeating the animation.
     */
    @Override
    public void animateLockImageMovementToTop() {
        AnimateLockImageMovementToTopCommand command =
                new AnimateLockImageMovementToTopCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (UnlockView view : views) {
            view.animateLockImageMovementToTop();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Queued while no view is attached, so the finish still reaches the next attached view, and
     * only once.
     */
    @Override
    public void finishFlowWithLogout() {
        FinishFlowWithLogoutCommand command =
                new FinishFlowWithLogoutCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (UnlockView view : views) {
            view.finishFlowWithLogout();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Add-to-end-single, so repeated initView calls leave a single queued command and a new view
     * runs initView once on attach.
     */
    @Override
    public void initView() {
        InitViewCommand command = new InitViewCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (UnlockView view : views) {
            view.initView();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showUserScheduledToDeleteDialog(String userName) {
        ShowUserScheduledToDeleteDialogCommand command =
                new ShowUserScheduledToDeleteDialogCommand(userName);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (UnlockView view : views) {
            view.showUserScheduledToDeleteDialog(userName);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Several navigateBack calls made while detached are all queued, and each is replayed in
     * order, so the attaching view goes back that many times.
     */
    @Override
    public void navigateBack() {
        NavigateBackCommand command = new NavigateBackCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (UnlockView view : views) {
            view.navigateBack();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Example: calls with false and then true leave only the enabled=true command in the queue, so
     * a view attaching afterwards gets an enabled button and never sees false.
     */
    @Override
    public void setUnlockButtonEnabled(boolean enabled) {
        UpdateUnlockButtonStateCommand command =
                new UpdateUnlockButtonStateCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (UnlockView view : views) {
            view.setUnlockButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Network and unexpected errors are separate one-execution commands, so reporting one never
     * removes a queued instance of the other.
     */
    @Override
    public void showNetworkError() {
        ShowNetworkErrorCommand command = new ShowNetworkErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (UnlockView view : views) {
            view.showNetworkError();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setTitleVisible(boolean visible) {
        UpdateTitleVisibilityCommand command =
                new UpdateTitleVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (UnlockView view : views) {
            view.setTitleVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Show and hide are separate one-execution commands, so neither replaces the other: if both
     * happen while detached, the attaching view receives show and then hide, in call order.
     */
    @Override
    public void showProgressDialog() {
        ShowProgressDialogCommand command = new ShowProgressDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (UnlockView view : views) {
            view.showProgressDialog();
        }

        viewCommands.afterApply(command);
    }

    /**
     * The lasting counterpart of animateLockImageMovementToTop: it stays in the queue after
     * delivery, so each newly attached view gets the image placed at the top.
     */
    @Override
    public void applyLockImageToTop() {
        ApplyLockImageToTopCommand command =
                new ApplyLockImageToTopCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (UnlockView view : views) {
            view.applyLockImageToTop();
        }

        viewCommands.afterApply(command);
    }

    /**
     * If the view is recreated between showProgressDialog and this call, the show was already
     * removed from the queue, so the new view gets only this hide.
     */
    @Override
    public void hideProgressDialog() {
        HideProgressDialogCommand command = new HideProgressDialogCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (UnlockView view : views) {
            view.hideProgressDialog();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Both the authentication object and the unlock token are held on the command until a view
     * receives it; after delivery the command, and with it the token, leaves the queue.
     */
    @Override
    public void navigateToTwoFactorVerificationScreen(EmailAuthentication authentication, String unlockToken) {
        NavigateToTwoFactorVerificationScreenCommand command =
                new NavigateToTwoFactorVerificationScreenCommand(authentication, unlockToken);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (UnlockView view : views) {
            view.navigateToTwoFactorVerificationScreen(authentication, unlockToken);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showUnexpectedError() {
        ShowUnexpectedErrorCommand command = new ShowUnexpectedErrorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (UnlockView view : views) {
            view.showUnexpectedError();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Clearing the field is one-execution, so a view recreated later is not cleared again by
     * replay.
     */
    @Override
    public void clearPasswordInputField() {
        ClearPasswordInputFieldCommand command = new ClearPasswordInputFieldCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (UnlockView view : views) {
            view.clearPasswordInputField();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Showing the keyboard is one-execution, so a view recreated later does not reopen it from the
     * queue.
     */
    @Override
    public void showKeyboard() {
        ShowKeyboardCommand command = new ShowKeyboardCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (UnlockView view : views) {
            view.showKeyboard();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Add-to-end-single like the other visibility setters; the newest visible value is what a
     * recreated view applies.
     */
    @Override
    public void setForgotPasswordButtonVisible(boolean visible) {
        UpdateForgotPasswordButtonVisibilityCommand command =
                new UpdateForgotPasswordButtonVisibilityCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (UnlockView view : views) {
            view.setForgotPasswordButtonVisible(visible);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Each call queues its own command, so two messages sent while detached are both shown, in
     * order, when a view attaches.
     */
    @Override
    public void showErrorSnackBar(String message) {
        ShowErrorSnackBarCommand command =
                new ShowErrorSnackBarCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (UnlockView view : views) {
            view.showErrorSnackBar(message);
        }

        viewCommands.afterApply(command);
    }

    /**
     * blockTime is stored as given, as a boxed Integer, and handed to the view unchanged.
     */
    @Override
    public void showLoginIsBlocked(Integer blockTime) {
        ShowLoginIsBlockedCommand command =
                new ShowLoginIsBlockedCommand(blockTime);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (UnlockView view : views) {
            view.showLoginIsBlocked(blockTime);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Like finishFlowWithLogout, this finishing call is delivered once and then removed, so a
     * recreated view is not finished again by replay.
     */
    @Override
    public void finishWithSuccess() {
        FinishWithSuccessCommand command = new FinishWithSuccessCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (UnlockView view : views) {
            view.finishWithSuccess();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Each command class pairs a tag with a strategy and replays one view call from its stored
     * arguments; apply is what runs when queued commands are restored to a newly attached view.
     */
    public class InitViewCommand extends ViewCommand<UnlockView> {

        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(UnlockView mvpView) {
            mvpView.initView();
        }
    }

    /**
     * One-execution counterpart of ApplyLockImageToTopCommand; once applied it is removed, so the
     * animation is never replayed.
     */
    public class AnimateLockImageMovementToTopCommand extends ViewCommand<UnlockView> {

        AnimateLockImageMovementToTopCommand() {
            super("animateLockImageMovementToTop", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(UnlockView mvpView) {
            mvpView.animateLockImageMovementToTop();
        }
    }

    public class ApplyLockImageToTopCommand extends ViewCommand<UnlockView> {

        ApplyLockImageToTopCommand() {
            super("applyLockImageToTop", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(UnlockView mvpView) {
            mvpView.applyLockImageToTop();
        }
    }

    /**
     * A distinct class from HideProgressDialogCommand, so a queued show and a queued hide each
     * stay in the queue until delivered.
     */
    public class ShowProgressDialogCommand extends ViewCommand<UnlockView> {

        ShowProgressDialogCommand() {
            super("showProgressDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(UnlockView mvpView) {
            mvpView.showProgressDialog();
        }
    }

    public class HideProgressDialogCommand extends ViewCommand<UnlockView> {

        HideProgressDialogCommand() {
            super("hideProgressDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(UnlockView mvpView) {
            mvpView.hideProgressDialog();
        }
    }

    public class ShowKeyboardCommand extends ViewCommand<UnlockView> {

        ShowKeyboardCommand() {
            super("showKeyboard", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(UnlockView mvpView) {
            mvpView.showKeyboard();
        }
    }

    public class ClearPasswordInputFieldCommand extends ViewCommand<UnlockView> {

        ClearPasswordInputFieldCommand() {
            super("clearPasswordInputField", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(UnlockView mvpView) {
            mvpView.clearPasswordInputField();
        }
    }

    /**
     * Its tag, updatePasswordFieldError, differs from the setter name, as do the tags of the other
     * Update commands below.
     */
    public class UpdatePasswordFieldErrorCommand extends ViewCommand<UnlockView> {

        /**
         * Fixed when the command is built, and read back by apply during delivery or replay.
         */
        public final String error;

        UpdatePasswordFieldErrorCommand(String error) {
            super("updatePasswordFieldError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(UnlockView mvpView) {
            mvpView.setPasswordFieldError(error);
        }
    }

    /**
     * Add-to-end-single like the visibility commands below, so the button's enabled state is part
     * of what a recreated view restores.
     */
    public class UpdateUnlockButtonStateCommand extends ViewCommand<UnlockView> {

        public final boolean enabled;

        UpdateUnlockButtonStateCommand(boolean enabled) {
            super("updateUnlockButtonState", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(UnlockView mvpView) {
            mvpView.setUnlockButtonEnabled(enabled);
        }
    }

    public class UpdateActionBarVisibilityCommand extends ViewCommand<UnlockView> {

        public final boolean visible;

        UpdateActionBarVisibilityCommand(boolean visible) {
            super("updateActionBarVisibility", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(UnlockView mvpView) {
            mvpView.setActionBarVisible(visible);
        }
    }

    public class UpdateTitleVisibilityCommand extends ViewCommand<UnlockView> {

        public final boolean visible;

        UpdateTitleVisibilityCommand(boolean visible) {
            super("updateTitleVisibility", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(UnlockView mvpView) {
            mvpView.setTitleVisible(visible);
        }
    }

    public class UpdateDescriptionVisibilityCommand extends ViewCommand<UnlockView> {

        public final boolean visible;

        UpdateDescriptionVisibilityCommand(boolean visible) {
            super("updateDescriptionVisibility", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(UnlockView mvpView) {
            mvpView.setDescriptionVisible(visible);
        }
    }

    public class UpdatePasswordInputLayoutVisibilityCommand extends ViewCommand<UnlockView> {

        public final boolean visible;

        UpdatePasswordInputLayoutVisibilityCommand(boolean visible) {
            super("updatePasswordInputLayoutVisibility", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(UnlockView mvpView) {
            mvpView.setPasswordInputLayoutVisible(visible);
        }
    }

    public class UpdateUnlockButtonVisibilityCommand extends ViewCommand<UnlockView> {

        public final boolean visible;

        UpdateUnlockButtonVisibilityCommand(boolean visible) {
            super("updateUnlockButtonVisibility", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(UnlockView mvpView) {
            mvpView.setUnlockButtonVisible(visible);
        }
    }

    public class UpdateForgotPasswordButtonVisibilityCommand extends ViewCommand<UnlockView> {

        public final boolean visible;

        UpdateForgotPasswordButtonVisibilityCommand(boolean visible) {
            super("updateForgotPasswordButtonVisibility", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(UnlockView mvpView) {
            mvpView.setForgotPasswordButtonVisible(visible);
        }
    }

    /**
     * No arguments: replaying it just repeats navigateBack on the receiving view.
     */
    public class NavigateBackCommand extends ViewCommand<UnlockView> {

        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(UnlockView mvpView) {
            mvpView.navigateBack();
        }
    }

    public class ShowResetPasswordDialogCommand extends ViewCommand<UnlockView> {

        public final String email;

        ShowResetPasswordDialogCommand(String email) {
            super("showResetPasswordDialog", OneExecutionStateStrategy.class);
            this.email = email;
        }

        @Override
        public void apply(UnlockView mvpView) {
            mvpView.showResetPasswordDialog(email);
        }
    }

    public class ShowResetPasswordLinkSuccessfullySentCommand extends ViewCommand<UnlockView> {

        ShowResetPasswordLinkSuccessfullySentCommand() {
            super("showResetPasswordLinkSuccessfullySent", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(UnlockView mvpView) {
            mvpView.showResetPasswordLinkSuccessfullySent();
        }
    }

    /**
     * Two public fields because the view call needs both values; apply passes them in the order
     * the constructor received them.
     */
    public class NavigateToTwoFactorVerificationScreenCommand extends ViewCommand<UnlockView> {

        public final EmailAuthentication authentication;
        public final String unlockToken;

        NavigateToTwoFactorVerificationScreenCommand(EmailAuthentication authentication, String unlockToken) {
            super("navigateToTwoFactorVerificationScreen", OneExecutionStateStrategy.class);
            this.authentication = authentication;
            this.unlockToken = unlockToken;
        }

        @Override
        public void apply(UnlockView mvpView) {
            mvpView.navigateToTwoFactorVerificationScreen(authentication, unlockToken);
        }
    }

    public class ShowLoginIsBlockedCommand extends ViewCommand<UnlockView> {

        public final Integer blockTime;

        ShowLoginIsBlockedCommand(Integer blockTime) {
            super("showLoginIsBlocked", OneExecutionStateStrategy.class);
            this.blockTime = blockTime;
        }

        @Override
        public void apply(UnlockView mvpView) {
            mvpView.showLoginIsBlocked(blockTime);
        }
    }

    /**
     * Stores the user name for the dialog until the command is delivered.
     */
    public class ShowUserScheduledToDeleteDialogCommand extends ViewCommand<UnlockView> {

        public final String userName;

        ShowUserScheduledToDeleteDialogCommand(String userName) {
            super("showUserScheduledToDeleteDialog", OneExecutionStateStrategy.class);
            this.userName = userName;
        }

        @Override
        public void apply(UnlockView mvpView) {
            mvpView.showUserScheduledToDeleteDialog(userName);
        }
    }

    /**
     * Built as an anonymous command rather than a named inner class; it captures authResponseModel
     * directly, so the model is held for as long as the command sits in the queue.
     */
    @Override
    public void navigateToUnsyncedPersonalDataScreen(AuthResponseModel authResponseModel) {
        // The apply override must call the same method as the loop below, since it is the only
        // path by which a view attaching later receives this navigation.
        ViewCommand<UnlockView> command = new ViewCommand<UnlockView>("navigateToUnsyncedPersonalDataScreen", OneExecutionStateStrategy.class) {
            @Override
            public void apply(UnlockView mvpView) {
                mvpView.navigateToUnsyncedPersonalDataScreen(authResponseModel);
            }
        };
        // Same order as the other methods: enqueue first, then return when detached, so the
        // navigation is replayed once a view attaches.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (UnlockView view : views) {
            view.navigateToUnsyncedPersonalDataScreen(authResponseModel);
        }
        // Removes the one-execution command once every attached view has navigated.
        viewCommands.afterApply(command);
    }

    public class FinishWithSuccessCommand extends ViewCommand<UnlockView> {

        FinishWithSuccessCommand() {
            super("finishWithSuccess", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(UnlockView mvpView) {
            mvpView.finishWithSuccess();
        }
    }

    public class FinishFlowWithLogoutCommand extends ViewCommand<UnlockView> {

        FinishFlowWithLogoutCommand() {
            super("finishFlowWithLogout", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(UnlockView mvpView) {
            mvpView.finishFlowWithLogout();
        }
    }

    /**
     * No arguments, so every queued instance produces the same error display when replayed.
     */
    public class ShowUnexpectedErrorCommand extends ViewCommand<UnlockView> {

        ShowUnexpectedErrorCommand() {
            super("showUnexpectedError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(UnlockView mvpView) {
            mvpView.showUnexpectedError();
        }
    }

    public class ShowNetworkErrorCommand extends ViewCommand<UnlockView> {

        ShowNetworkErrorCommand() {
            super("showNetworkError", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(UnlockView mvpView) {
            mvpView.showNetworkError();
        }
    }

    /**
     * Message strings are kept per command, so queued snack bars do not overwrite each other.
     */
    public class ShowErrorSnackBarCommand extends ViewCommand<UnlockView> {

        public final String message;

        ShowErrorSnackBarCommand(String message) {
            super("showErrorSnackBar", OneExecutionStateStrategy.class);
            this.message = message;
        }

        @Override
        public void apply(UnlockView mvpView) {
            mvpView.showErrorSnackBar(message);
        }
    }
}
