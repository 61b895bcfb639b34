/*
 * Lists the calls a connection screen accepts; only initView is kept for replay on attach, and the
 * other four are delivered once.
 */
package app.hosts.view;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface ConnectionView extends MvpView {

    @OneExecution
    void showBusy();

    @OneExecution
    void showEmptyState();

    @AddToEndSingle
    void initView();

    @OneExecution
    void navigateBack();

    @OneExecution
    void showRetry();

}
