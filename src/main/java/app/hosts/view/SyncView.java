package app.hosts.view;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface SyncView extends MvpView {

    /**
     * Kept and replayed to a recreated view; only the latest call is stored.
     */
    @AddToEndSingle
    void showProgress();

    /**
     * Kept like showProgress, so a recreated view gets whichever of the two came last.
     */
    @AddToEndSingle
    void hideProgress();

    @OneExecution
    void onBack();

    @AddToEndSingle
    void initView();
}
