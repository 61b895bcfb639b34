package app.hosts.view;

import moxy.viewstate.strategy.alias.OneExecution;

/**
 * initView, navigateUp and finishWithSuccess come from ExtensionStatusView. Every method declared
 * here runs once and is not replayed to a reattached view.
 */
public interface AuthFormView extends ExtensionStatusView {

    @OneExecution
    void showEmptyTokenError();

    @OneExecution
    void showNetworkError();

    @OneExecution
    void showProgressDialog();

    @OneExecution
    void showBadRequestError();

    @OneExecution
    void hideProgressDialog();

    @OneExecution
    void showUnexpectedError();

    @OneExecution
    void showChangePasswordBlocked();

    @OneExecution
    void showKeyboard();

    @OneExecution
    void showErrorSnackBar(String text);

    @OneExecution
    void showThrottlingError(int timeLeftMillis);

    @OneExecution
    void updateInputFieldError(String text);

    /**
     * Even the button state runs once, so a recreated view needs it sent again.
     */
    @OneExecution
    void updateConfirmButtonState(boolean isEnabled);

    @OneExecution
    void showChangePasswordError();
}
