/*
 * Declares a view that is given a list of host items, can navigate up, and reports the chosen host
 * bucket; only initView is replayed on reattach.
 */
package app.hosts.view;

import com.server.auditor.ssh.client.models.HostBucketWrapper;

import java.util.List;

import hostlist.HostListItem;
import moxy.MvpView;
import moxy.viewstate.strategy.alias.AddToEndSingle;
import moxy.viewstate.strategy.alias.OneExecution;

public interface HostBucketSelectionView extends MvpView {

    @OneExecution
    void finishSelection(HostBucketWrapper hostBucketWrapper);

    @OneExecution
    void navigateUp();

    @AddToEndSingle
    void initView(List<? extends HostListItem> hostList);
}
