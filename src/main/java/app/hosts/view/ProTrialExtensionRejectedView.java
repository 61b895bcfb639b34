/*
 * Declares the commands for the rejected-trial screen. Only initView is kept and replayed to a
 * reattached view; the other three run once.
 */
package app.hosts.view;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface ProTrialExtensionRejectedView extends MvpView {

    @OneExecution void openSupportSitePage();

    @AddToEndSingle void initView();

    @OneExecution void closeFlow();

    @OneExecution void navigateToChoosePlanScreen();
}
