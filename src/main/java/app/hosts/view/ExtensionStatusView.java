package app.hosts.view;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface ExtensionStatusView extends MvpView {

    /**
     * Only showStatus stays queued, so a view attached later gets it even after hideStatus has
     * run.
     */
    @AddToEndSingle void showStatus();

    @OneExecution void hideStatus();

    @OneExecution void updateStatus();

}
