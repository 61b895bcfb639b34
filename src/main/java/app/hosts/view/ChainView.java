/*
 * Declares the calls a presenter makes on the chain screen. The annotations pick how Moxy's view
 * state keeps each call: initView stays stored and is replayed to each newly attached view, and
 * every other call is delivered once.
 */
package app.hosts.view;

import java.util.List;

import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * Extends base view interface.<br/>
 * Describes the view interface for the chain screen.
 */
public interface ChainView extends MvpView {

    @AddToEndSingle
    void initView();

    @OneExecution
    void addHostToChain(long hostId);

    @OneExecution
    void updatePathView(Long pathId);

    @OneExecution
    void showSearchUIForActionBar();

    @OneExecution
    void finishFlow();

    @OneExecution
    void updateHostList(List<? extends hostlist.HostListItem> hostList);

    @OneExecution
    void showUsualUIForActionBar();

    @OneExecution
    void showSortMenu();
}
