/*
 * Progress screen contract: initView is replayed to a recreated view, while showing and hiding
 * progress and closeFlow run once.
 */
package app.hosts.view;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface ProgressView extends MvpView {

    @AddToEndSingle
    void initView();

    @OneExecution
    void hideProgress();

    @OneExecution
    void closeFlow();

    @OneExecution
    void showProgress();
}
