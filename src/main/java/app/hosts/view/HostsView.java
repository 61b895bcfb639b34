/*
 * Declares the calls a presenter makes on the host list screen. The Moxy alias annotations choose,
 * per call, whether the view state keeps it for replay (AddToEndSingle) or runs it once
 * (OneExecution).
 */
package app.hosts.view;

import com.server.auditor.ssh.client.models.Host;

import java.util.List;

import hostlist.HostListItem;
import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

/**
 * Главное View для работы со списками
 */

public interface HostsView extends MvpView {

    @OneExecution
    void openCloudScreen();

    /**
     * Kept for replay, so a re-attached view gets the latest list and version.
     */
    @AddToEndSingle
    void updateList(List<? extends HostListItem> items, Long version);

    @OneExecution
    void openLocalDirectorySelectorScreen();

    @AddToEndSingle
    void showRecyclerViewScreen();

    @AddToEndSingle
    void initView();

    @OneExecution
    void navigateUp();

    @OneExecution
    void openNewHostScreen();

    @OneExecution
    void connectToSelectedHost(Host host);

    @OneExecution
    void openEditHostScreen(Host host);
}
