/*
 * A flow screen whose initView is kept for replay on reattach, while closeFlow runs once.
 */
package app.hosts.view;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface FlowView extends MvpView {

    @AddToEndSingle
    void initView();

    @OneExecution
    void closeFlow();
}
