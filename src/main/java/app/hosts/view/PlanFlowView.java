/*
 * Commands a plan-flow screen receives: initView is replayed to a re-attached view, and the other
 * three run once.
 */
package app.hosts.view;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface PlanFlowView extends MvpView {

    @AddToEndSingle
    void initView();

    @OneExecution
    void navigateBack();

    @OneExecution
    void closeFlow();

    @OneExecution
    void navigateToChoosePlanScreen();
}
