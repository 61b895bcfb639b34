/*
 * Moxy view for an authentication flow; every command except showAuthForm runs once and is not
 * replayed to a recreated view.
 */
package app.hosts.view;

import com.server.auditor.ssh.client.models.account.AuthenticationModel;

import setup.SetupStep;
import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface AuthView extends MvpView {

    @OneExecution
    void showConnecting();

    @OneExecution
    void showConnectionError();

    @OneExecution
    void showPassword(String payload);

    @OneExecution
    void showAuthentication(AuthenticationModel authentication);


    /**
     * Only this command stays in the view state, keeping just its latest call, so a reattached
     * view redraws the form.
     */
    @AddToEndSingle
    void showAuthForm();

    @OneExecution
    void showEmptyState();

    @OneExecution
    void showSaving();

    @OneExecution
    void showSuccess();

    @OneExecution
    void showInvalidInput();


    /**
     * Being one-shot, a view recreated between showLoading and hideLoading is not sent showLoading
     * again.
     */
    @OneExecution
    void showLoading();

    @OneExecution
    void hideLoading();

    @OneExecution
    void showMessage(String message);

    @OneExecution
    void showErrorCode(int errorCode);

    @OneExecution
    void showRetry();

    @OneExecution
    void showDialog();

    @OneExecution
    void showTitle(String title);

    @OneExecution
    void showKey(SetupStep step);
}
