/*
 * Declares the subscription-flow view. initView is kept and replayed to each newly attached view,
 * while the back, close and navigation calls fire once.
 */
package app.hosts.view;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface SubscriptionFlowView extends MvpView {

    @AddToEndSingle
    void initView();

    @OneExecution
    void navigateBack();

    @OneExecution
    void closeFlow();

    @OneExecution
    void navigateToRequestExtensionScreen();

    @OneExecution
    void navigateToProSuccessfullyDeactivatedScreen();

}
