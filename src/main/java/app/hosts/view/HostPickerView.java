package app.hosts.view;

import java.util.ArrayList;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * Extends base view interface.<br/>
 * Describes the view interface for the host picker screen.
 */
public interface HostPickerView extends MvpView {

    /**
     * Kept in the replay queue with any earlier copy dropped, so a recreated view is set up once.
     */
    @AddToEndSingle
    void initView();

    @OneExecution
    void navigateUp();

    @OneExecution
    void showEmptyState();

    @OneExecution
    void showChainEnd(long endId);

    @OneExecution
    void showChainStart(long startId);

    @OneExecution
    void showTitle(String title);

    @OneExecution
    void showHostList(ArrayList<picker.PickerItem> hosts);
}
