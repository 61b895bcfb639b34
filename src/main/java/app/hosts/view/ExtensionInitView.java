package app.hosts.view;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface ExtensionInitView extends MvpView {

    @OneExecution void showInitLoading();

    /**
     * Only this command is replayed to reattached views, and the latest call replaces earlier
     * ones.
     */
    @AddToEndSingle void initView();

    @OneExecution void hideInitLoading();

    @OneExecution void showInitError();
}
