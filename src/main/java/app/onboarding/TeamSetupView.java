/*
 * Declares the commands a presenter can send to the team setup screen, from step changes and
 * progress dialogs to error, success and navigation events. Each command is marked to run once,
 * except initView and setSaveEnabled, which are kept so that a view attaching later is brought to
 * the current state.
 */
package app.onboarding;

import com.server.auditor.ssh.client.models.account.EmailAuthentication;
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel;

import setup.SetupStep;
import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface TeamSetupView extends MvpView {

    @OneExecution
    void showCancelDialog();

    @OneExecution
    void showErrorMessage(String message);

    @OneExecution
    void showSetupStep(SetupStep setupStep);

    @AddToEndSingle
    void initView();

    @OneExecution
    void showSuccessMessage();

    /**
     * Only the latest enabled flag is replayed, since an AddToEndSingle command replaces an
     * earlier one with the same tag.
     */
    @AddToEndSingle
    void setSaveEnabled(boolean enabled);

    @OneExecution
    void showNextScreen();

    @OneExecution
    void showProgressDialog();

    @OneExecution
    void hideProgressDialog();

    @OneExecution
    void showEmailAuthentication(EmailAuthentication userInfo, String authorizationSource);

    @OneExecution
    void finishFlow();

    @OneExecution
    void showEmptyState();

    @OneExecution
    void showAuthorizationError();

    @OneExecution
    void showTeamName(String teamName);

    @OneExecution
    void showSignUpScreen();

    @OneExecution
    void closeScreen();

    @OneExecution
    void showTermsDialog();

    @OneExecution
    void setTeamCount(Integer teamCount);

    @OneExecution
    void finishTeamSetup(AuthResponseModel model);

}
