/*
 * Declares the calls a trial-extension request screen receives; initView is kept and replayed to
 * any view that attaches later, while progress completion, the message and each navigation reach a
 * view once.
 */
package app.hosts.view;

import java.util.Calendar;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface ProTrialExtensionRequestView extends MvpView {

    @AddToEndSingle
    void initView();

    @OneExecution
    void navigateToSuccessScreen(Calendar finishCal);

    @OneExecution
    void completeProgressView();

    @OneExecution
    void showExtensionNotAllowedMessage();

    @OneExecution
    void navigateToExtensionRejectedScreen();

    @OneExecution
    void navigateToErrorScreen();
}
