/*
 * Host list used to pick where a snippet runs. Rows are selected inside action mode. A
 * ViewSwitcher holds the run and restore buttons and swaps them as the selection changes. A static
 * list remembers the hosts of the last run, across fragment instances, so a later screen can
 * restore them. bindButtons, setCloseAfterRunSwitch and setSnippet must be called before
 * onCreateView. setSelectionListener and setActionModeCallback must be called before a run or
 * before action mode starts, because those paths use these fields without checks. On the first
 * resume, the hosts already linked to the snippet in the database are selected. Confirming expands
 * selected groups into their hosts and passes the ids to the run listener.
 */
package app.snippets;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ViewSwitcher;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;

import androidx.core.content.ContextCompat;

import app.ui.util.ThemeColors;

import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.google.android.material.tabs.TabLayout;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.app.AppStorage;
import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.SnippetHostDBModel;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.SnippetItem;
import com.server.auditor.ssh.client.onboarding.OnboardingActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import hosts.BaseHostsFragment;
import hosts.GroupItem;
import hosts.HostItem;
import hosts.HostListItem;
import hosts.ItemViewHolder;

import connection.HostType;

public class SnippetTargetsFragment extends BaseHostsFragment {
    private Button runButton;
    private Button restoreButton;
    private ActionModeCallback actionModeCallback;
    /**
     * Static, so the list outlives this fragment. confirmSelection fills it, removeSelectedId and
     * clearSelection edit it, and restoreSelection and onCreateView read it.
     */
    private static final List<Long> selectedHostIds = new ArrayList<>();
    private SnippetItem snippet;
    private SnippetExecutionFragment.RunListener selectionListener;
    /**
     * Makes sure the linked hosts are preselected only once per fragment instance.
     */
    private boolean firstResume = true;
    private ViewSwitcher buttonSwitcher;
    private MaterialSwitch closeAfterRunSwitch;
    /**
     * Set before action mode is finished on run, so onDestroyActionMode can tell a confirmed run
     * from a dismissal; it resets the flag for the next selection.
     */
    private boolean selectionConfirmed = false;

    private void restoreSelection(View view) {
        // Toggles each host row whose id was remembered. Group rows (type 1) are skipped, and a
        // row that is already selected becomes unselected.
        for (Long id : selectedHostIds) {
            for (int i = 0; i < hostItems.size(); i++) {
                HostListItem item = hostItems.get(i);
                if (item.getItemType() == 0) {
                    long itemId = ((HostItem) item).getHost().getId();
                    if (itemId == id) {
                        adapter.toggleSelection(i);
                    }
                }
            }
        }
        

        // Redraws the rows so the restored selection shows before action mode starts.
        if (adapter.getSelectedItemCount() > 0 && !actionModeManager.isActionModeActive()) {
            adapter.notifyDataSetChanged();
            actionModeManager.startActionMode((AppCompatActivity)requireActivity(), this);
        }
        // The button must be a direct child of the switcher; showNext swaps restore for run.
        ViewSwitcher switcher = (ViewSwitcher)view.getParent();
        switcher.showNext();
    }

    private void confirmSelection(View view) {
        boolean closeAfterRun = (closeAfterRunSwitch != null) && closeAfterRunSwitch.isChecked();

        List<Integer> selectedPositions = adapter.getSelectedItems();
        ArrayList<Integer> hostIds = new ArrayList<>();
        for (int pos : selectedPositions) {
            HostListItem item = hostItems.get(pos);
            
            if (item.getItemType() == 0) {
                // The listener takes a list of ints, so each long id is cast.
                int hostId = (int) ((HostItem) item).getHost().getId();
                hostIds.add(hostId);
            } else {
                // A selected group adds every host the database holds for that group. One host
                // plus a group of 3 gives 4 ids, with a repeat if that host is also in the group.
                GroupDBModel group = ((GroupItem) item).getGroup();
                List<HostDBModel> hosts = AppHolder.getInstance().getHostDBAdapter().getItemsListByGroupId(group.getIdInDatabase());
                for (HostDBModel host : hosts) {
                    int hostId = (int) host.getIdInDatabase();
                    hostIds.add(hostId);
                }
            }
        }

        // An empty result keeps the remembered list from the last run.
        if (hostIds.size() > 0) {
            selectedHostIds.clear();
            for (int id : hostIds) {
                selectedHostIds.add((long)id);
            }
        }

        selectionConfirmed = true;
        if (actionModeManager.isActionModeActive()) {
            actionModeManager.getActionMode().finish();
        }
        // Called after action mode has closed, with the close-after-run setting read at the start.
        selectionListener.onRun(closeAfterRun, hostIds);
    }

    @Override
    protected boolean handleBackPress() {
        super.handleBackPress();
        // Returns false whatever the base handler returned.
        return false;
    }


    @Override
    protected boolean isAllHostsViewDisabled() {
        return true;
    }

    private void onRunClicked(View view) {
        if (AppStorage.getInstance().hasProAccess()) {
            confirmSelection(view);
        } else {
            // Without pro access only a single target may be run
            if (adapter.getSelectedItems().size() == 1) {
                confirmSelection(view);
            } else {
                // The onboarding screen opens and nothing runs.
                OnboardingActivity.start(requireActivity(), 119);
            }
        }
    }

    public static void removeSelectedId(long hostId) {
        // The long argument boxes to Long, so remove uses the object overload instead of removing
        // by index.
        if (selectedHostIds.contains(hostId)) {
            selectedHostIds.remove(hostId);
        }
    }

    /**
     * Selects hosts already linked to this snippet, skipping deleted links. If any links
     * exist, it opens action mode with the run button showing.
     */
    private void preselectSnippetHosts() {
        // The query keeps this snippet's host links whose status is not deleted, written as
        // "snippet_id=<id> and <status column>!=<deleted status>".
        List<SnippetHostDBModel> snippetHosts = AppHolder.getInstance().getSnippetHostDBAdapter().getItemList(String.format(
            "%s=%s and %s!=%s",
            "snippet_id",
            snippet.getId(),
            DbAdapterAbstract.COLUMN_STATUS,
            DbAdapterAbstract.STATUS_DELETED
        ));
        for (SnippetHostDBModel snippetHost : snippetHosts) {
            for (int i = 0; i < hostItems.size(); i++) {
                HostListItem item = hostItems.get(i);
                // Only host rows (type 0) are compared with the linked host ids.
                if (item.getItemType() == 0) {
                    long itemId = ((HostItem) item).getHost().getId();
                    if (itemId == snippetHost.getHostId()) {
                        adapter.toggleSelection(i);
                    }
                }
            }
        }

        if (snippetHosts.size() > 0) {
            if (!actionModeManager.isActionModeActive()) {
                actionModeManager.startActionMode((AppCompatActivity)requireActivity(), this);
            }
            adapter.notifyDataSetChanged();

            // If run is the next view, restore is showing, so showNext brings run to the front.
            if (buttonSwitcher.getNextView() == runButton) {
                buttonSwitcher.showNext();
            }
        }
    }

    @Override
    public boolean onItemLongClick(int position, ItemViewHolder viewHolder) {
        // A long press acts the same as a tap.
        onItemClick(position, viewHolder);
        return true;
    }

    /**
     * Toggles the row. Callers start action mode first, since its
     * ActionMode is used directly. An empty selection finishes action mode; otherwise the title is
     * refreshed.
     */
    private void toggleRow(int position, ItemViewHolder viewHolder) {
        adapter.toggleSelection(position);

        showNextIfSelected();

        viewHolder.updateSelection(adapter.isSelected(position), adapter.isSelectionMode());
        if(adapter.getSelectedItemCount() == 0) {
            actionModeManager.getActionMode().finish();
        } else {
            actionModeManager.getActionMode().invalidate();
        }
    }

    private void showNextIfSelected() {
        if (adapter.getSelectedItemCount() > 0) {
            // Same check as above: the run button is swapped in only while restore is showing.
            if (buttonSwitcher.getNextView() == runButton) {
                buttonSwitcher.showNext();
            }
        }
    }

    @Override
    public void onItemClick(int position, ItemViewHolder viewHolder) {
        HostListItem item = hostItems.get(position);
        // Outside action mode, a group row opens the group; inside action mode it is toggled like
        // a host.
        if (item.getItemType() == 1) {
            if (!actionModeManager.isActionModeActive()) {
                openGroup(((GroupItem) item).getGroup().getIdInDatabase());
            } else {
                toggleRow(position, viewHolder);
            }
        } else {
            if (!actionModeManager.isActionModeActive()) {
                // A tap on a host starts action mode first, because toggleRow uses the active
                // ActionMode.
                actionModeManager.startActionMode((AppCompatActivity)requireActivity(), this);
            }

            toggleRow(position, viewHolder);
        }
    }

    @Override
    public void setUpFloatingActionMenu() {
        super.setUpFloatingActionMenu();
        FloatingActionMenu menu = getFloatingActionMenu();
        if (menu == null) {
            return;
        }
        // Targets are picked only through selection, so the floating menu button is hidden.
        menu.hideMenuButton(false);
    }

    public void clearSelection() {
        // Forgets the remembered hosts and resets the action mode manager together.
        selectedHostIds.clear();
        actionModeManager.reset();
    }

    public void collapseSearch() {
        if (searchMenuItem != null && searchMenuItem.hasCollapsibleActionView()) {
            searchMenuItem.collapseActionView();
        }
        // The search helper is marked collapsed even when there is no menu item to collapse.
        searchHelper.setExpanded(false);
    }



    @Override
    public int getMenuResId() {
        return R.menu.grid_menu;
    }

    public void setCloseAfterRunSwitch(MaterialSwitch closeAfterRunSwitch) {
        this.closeAfterRunSwitch = closeAfterRunSwitch;
    }

    public void setActionModeCallback(ActionModeCallback actionModeCallback) {
        this.actionModeCallback = actionModeCallback;
    }
    
    public void setSnippet(SnippetItem snippet) { this.snippet = snippet; };

    public void setSelectionListener(SnippetExecutionFragment.RunListener listener) {
        this.selectionListener = listener;
    }

    public void bindButtons(Button runButton, Button restoreButton) {
        this.runButton = runButton;
        this.restoreButton = restoreButton;
        this.runButton.setOnClickListener((View view) -> { onRunClicked(view); });
        this.restoreButton.setOnClickListener((View view) -> { restoreSelection(view); });
    }

    private void refreshActionBar() {
        actionModeCallback.refreshActionBar();
    }

    private void notifyDismiss() {
        actionModeCallback.onDismiss();
    }

    @Override
    public boolean onPrepareActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {
        List<Integer> selectedPositions = adapter.getSelectedItems();
        int selectedCount = selectedPositions.size();
        
        // Three selected rows give the title for 3 and the plural run label with 3; exactly one
        // row uses the singular label.
        mode.setTitle(getString(R.string.d_selected, selectedPositions.size()));

        String runTitle = String.format(getString(selectedCount == 1 ? R.string.run_snippet_on_target : R.string.run_snippet_on_targets), selectedCount);
        runButton.setText(runTitle);

        return true;
    }

    @Override
    public boolean onCreateActionMode(androidx.appcompat.view.ActionMode mode, Menu menu) {   
        Activity activity = requireActivity();

        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        // While action mode is active, the tabs take the theme's selected-item color.
        int activeColor =  ThemeColors.resolveColor(activity, R.attr.tabLayoutSelectedItemColor);
        tabLayout.setSelectedTabIndicatorColor(activeColor);
        tabLayout.setTabTextColors(ThemeColors.resolveColor(activity, R.attr.tabLayoutInactiveTitleColor), activeColor);
   
        refreshActionBar();

        return super.onCreateActionMode(mode, menu);
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        super.onDestroyActionMode(mode);

        // This runs after the base teardown, and requireActivity throws if the fragment is
        // detached by then.
        Activity activity = requireActivity();
        collapseSearch();

        TabLayout tabLayout = activity.findViewById(R.id.tabLayout);
        int background = ThemeColors.resolveColor(activity, R.attr.tab_layout_background);
        tabLayout.setBackgroundColor(background);
        // Restores the tab background and a green indicator when action mode ends.
        int activeColor = ContextCompat.getColor(activity, R.color.palette_green);
        tabLayout.setSelectedTabIndicatorColor(activeColor);
        tabLayout.setTabTextColors(ThemeColors.resolveColor(activity, R.attr.tabLayoutInactiveTitleColor), activeColor);


        // On a dismissal with nothing remembered, the host is told to close after 200 ms. When
        // remembered hosts exist, the restore button comes back if run is showing.
        if (!selectionConfirmed) {
            View contentView = getView();
            if (contentView != null && selectedHostIds.size() == 0) {
                contentView.postDelayed(() -> { notifyDismiss(); }, 200);
            } else {
                // Show the restore button again
                if (selectedHostIds.size() > 0) {
                    if (buttonSwitcher.getNextView() == restoreButton) {
                        buttonSwitcher.showNext();
                    }
                }
            }
        }
        // Reset on every path, so the next action mode starts as unconfirmed.
        selectionConfirmed = false;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        int padding_left_right = (int) getResources().getDimension(R.dimen.recycler_padding_right_left);
        // The top padding uses the same value as the bottom.
        int padding_bottom = (int)getResources().getDimension(R.dimen.recycler_padding_top);
        int padding_top = padding_bottom;

        recyclerView.setPadding(padding_left_right, padding_top, padding_left_right, padding_bottom);
        adapter.setSelectable(true);
        
        // closeAfterRunSwitch must be set whenever a snippet is set, or this line throws.
        if (snippet != null)
            closeAfterRunSwitch.setChecked(snippet.isCloseAfterRun());

        // Both buttons must share this switcher, since the getNextView checks compare against
        // either one.
        buttonSwitcher = (ViewSwitcher)restoreButton.getParent();
        if (selectedHostIds.size() > 0) {
            // Posted so the action bar refresh runs after the current UI pass.
            recyclerView.post(()-> {
                refreshActionBar();
            });

            // The suffix is "s" for more than one host, so 2 remembered hosts give the count 2
            // with "s".
            String suffix = selectedHostIds.size() > 1 ? "s" : "";
            restoreButton.setText(getString(R.string.restore_previous_selection_count_host, selectedHostIds.size(), suffix));
        } else {
            // With nothing to restore, the run button is shown in place of restore.
            if (buttonSwitcher.getNextView() == runButton) {
                buttonSwitcher.showNext();
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            // Posted so the preselection runs after the current UI pass rather than inside
            // onResume.
            recyclerView.post(() -> { preselectSnippetHosts(); });
            firstResume = false;
        }
    }

    @Override
    protected List<Host> getHostList() {
        List<Host> hosts = super.getHostList();
        Iterator<Host> iterator = hosts.iterator();
        // Keep SSH hosts without Mosh; any other host only if its group has an SSH config
        while (iterator.hasNext()) {
            Host host = iterator.next();
            boolean isSSHConnectionType = false;
            if ( host.getType().equals(HostType.ssh) || host.getType().equals(HostType.none)) {
                isSSHConnectionType = true;
            }

            // A host of type ssh or none is kept only when it has SSH properties with Mosh off; an
            // SSH host with no properties falls through to the group check.
            if (isSSHConnectionType && host.getSshProperties() != null && !host.getSshProperties().isUseMosh()) {
                continue;
            }

            GroupDBModel group = host.getGroup();
            // A host without a group is dropped. A Mosh-enabled SSH host in a group whose SSH
            // config id is set is kept.
            if (group == null) {
                iterator.remove();
                continue;
            }

            if (group.getSshConfigId() == null) {
                iterator.remove();
            }

        }
        return hosts;
    }
}
