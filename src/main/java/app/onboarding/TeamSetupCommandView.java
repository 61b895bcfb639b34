/*
 * Declares the screen commands a presenter sends during team setup; only initView is kept for
 * replay to reattached views, while the others run once and are dropped.
 */
package app.onboarding;

import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface TeamSetupCommandView extends MvpView {

    @OneExecution
    void showDeleteConfirmationDialog();

    @OneExecution
    void finishTeamSetup(AuthResponseModel model);

    @AddToEndSingle
    void initView();

    @OneExecution
    void showProgressDialog();

    @OneExecution
    void finishFlow();

}
