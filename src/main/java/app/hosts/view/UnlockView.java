/*
 * Lists the calls the unlock screen's view accepts, each annotated with how Moxy keeps it for
 * views that attach later. @AddToEndSingle calls set lasting state, such as visibility flags, the
 * unlock button's enabled state, the lock image position and initView; the newest of each kind is
 * replayed. @OneExecution calls, such as dialogs, errors, keyboard, navigation and finishing, are
 * delivered once.
 */
package app.hosts.view;

import com.server.auditor.ssh.client.models.account.EmailAuthentication;
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface UnlockView extends MvpView {

    @AddToEndSingle
    void setDescriptionVisible(boolean visible);

    @OneExecution
    void showResetPasswordLinkSuccessfullySent();

    @OneExecution
    void showResetPasswordDialog(String email);

    @AddToEndSingle
    void setUnlockButtonVisible(boolean visible);

    @AddToEndSingle
    void setPasswordInputLayoutVisible(boolean visible);

    @OneExecution
    void setPasswordFieldError(String error);

    @AddToEndSingle
    void setActionBarVisible(boolean visible);

    /**
     * Only the animation is one-execution; the end position is set through the add-to-end-single
     * applyLockImageToTop, which a recreated view does receive.
     */
    @OneExecution
    void animateLockImageMovementToTop();

    @OneExecution
    void finishFlowWithLogout();

    @AddToEndSingle
    void initView();

    @OneExecution
    void showUserScheduledToDeleteDialog(String userName);

    @OneExecution
    void navigateBack();

    @AddToEndSingle
    void setUnlockButtonEnabled(boolean enabled);

    @OneExecution
    void showNetworkError();

    @AddToEndSingle
    void setTitleVisible(boolean visible);

    /**
     * Show and hide are both one-execution, so they never replace each other in the queue and are
     * replayed in call order.
     */
    @OneExecution
    void showProgressDialog();

    @AddToEndSingle
    void applyLockImageToTop();

    @OneExecution
    void hideProgressDialog();

    @OneExecution
    void navigateToTwoFactorVerificationScreen(EmailAuthentication authentication, String unlockToken);

    @OneExecution
    void showUnexpectedError();

    @OneExecution
    void clearPasswordInputField();

    @OneExecution
    void showKeyboard();

    @AddToEndSingle
    void setForgotPasswordButtonVisible(boolean visible);

    @OneExecution
    void showErrorSnackBar(String message);

    @OneExecution
    void showLoginIsBlocked(Integer blockTime);

    @OneExecution
    void finishWithSuccess();

    /** A team account was signed in on a device with personal data: what becomes of that data is asked next. */
    @OneExecution
    void navigateToUnsyncedPersonalDataScreen(AuthResponseModel authResponseModel);

}
