package app.hosts.view;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface ExtensionStatusView extends MvpView {

    /**
     * Only initView stays queued, so a view attached later gets it even after navigateUp has
     * run.
     */
    @AddToEndSingle void initView();

    @OneExecution void navigateUp();

    @OneExecution void finishWithSuccess();

}
