/*
 * Builds a RecyclerView whose adapter holds the same hostItems list that this fragment refills, so
 * every reload clears, re-adds and filters that one list and then redraws. loadItems runs on
 * resume, whenever SearchHelper gets a new query, on opening a group and on leaving one by back
 * press. The open group and isAllHostsViewDisabled together choose which rows appear. Subclasses
 * supply the menu and may override the row and action-mode handlers.
 */
package hosts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionMenu;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.models.Host;

import app.ui.util.SearchViewBinder;
import selection.ActionModeHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * A list of the stored hosts: the groups and the hosts outside any group, or the hosts of the open
 * group, narrowed by the search query. Rows can be selected in an action mode.
 */
public abstract class BaseHostsFragment extends Fragment implements ActionMode.Callback, HostItemListener {
    /**
     * Passed by reference to HostsAdapter, so changes made here show after notifyDataSetChanged
     * without handing the adapter a new list.
     */
    protected final List<HostListItem> hostItems = new ArrayList<>();
    protected HostsAdapter adapter;
    protected final ActionModeHelper actionModeManager = new ActionModeHelper();
    protected MenuItemImpl searchMenuItem;
    /**
     * Every query change reloads the list.
     */
    protected final SearchHelper searchHelper = new SearchHelper(this::loadItems);
    protected RecyclerView recyclerView;
    /** The open group, null at the top level. */
    private Long groupId;

    public abstract int getMenuResId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(requireContext());
        recyclerView.setId(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new HostsAdapter(hostItems, this);
        recyclerView.setAdapter(adapter);
        // Bound to this fragment's lifecycle. At the top level it disables itself and
        // re-dispatches the press, so the next handler in the dispatcher takes it.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (!handleBackPress()) {
                    setEnabled(false);
                    requireActivity().getOnBackPressedDispatcher().onBackPressed();
                }
            }
        });
        return recyclerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The floating menu is cleared and the rows reloaded on every resume, so changes made on
        // other screens appear when this one returns.
        setUpFloatingActionMenu();
        loadItems();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(getMenuResId(), menu);
        searchMenuItem = (MenuItemImpl) menu.findItem(R.id.search);
        // The subclass menu may lack a search item, and then no search is bound.
        if (searchMenuItem != null) {
            SearchViewBinder searchViewBinder = new SearchViewBinder(requireActivity(), searchMenuItem);
            searchViewBinder.bind();
            // Submitting and typing both set the query, so the list is filtered again on each
            // keystroke.
            searchViewBinder.setQueryListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    searchHelper.setQuery(query);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String query) {
                    searchHelper.setQuery(query);
                    return true;
                }
            });
        }
    }

    /** Leaves the open group; false at the top level. */
    protected boolean handleBackPress() {
        if (groupId == null) {
            return false;
        }
        groupId = null;
        loadItems();
        return true;
    }

    /** When true, the top level shows the groups and the hosts outside them, not all hosts. */
    protected boolean isAllHostsViewDisabled() {
        return false;
    }

    public void openGroup(long groupId) {
        this.groupId = groupId;
        loadItems();
    }

    /** The hosts that the list shows at the current level. */
    protected List<Host> getHostList() {
        List<Host> hosts = new ArrayList<>();
        for (HostDBModel model : AppHolder.getInstance().getHostDBAdapter().getItemListWhichNotDeleted()) {
            // The ternary binds after &&. At the top level with the all-hosts view disabled, it
            // keeps only hosts with no group. At the top level otherwise, it keeps every host.
            // With a group open, it keeps hosts whose group id equals that group's id.
            if (groupId == null && isAllHostsViewDisabled() ? model.getGroupId() == null
                    : groupId == null || groupId.equals(model.getGroupId())) {
                hosts.add(Host.of(model));
            }
        }
        return hosts;
    }

    protected void loadItems() {
        // There is nothing to fill before onCreateView creates the adapter, for example when a
        // search or openGroup comes first.
        if (adapter == null) return;
        // Lower-cased with a fixed locale, so matching does not change with the device language.
        String query = searchHelper.getQuery().toLowerCase(Locale.ENGLISH);
        hostItems.clear();
        // Groups lead the list only at the top level with the all-hosts view disabled; each
        // carries its host count as its details.
        if (groupId == null && isAllHostsViewDisabled()) {
            for (GroupDBModel group : AppHolder.getInstance().getGroupDBAdapter().getItemListWhichNotDeleted()) {
                String count = getString(R.string.group_hosts_count,
                        AppHolder.getInstance().getHostDBAdapter().getItemsListByGroupId(group.getIdInDatabase()).size());
                hostItems.add(new GroupItem(group, count));
            }
        }
        for (Host host : getHostList()) {
            hostItems.add(new HostItem(host));
        }
        // A row is kept when its lower-cased label contains the query, and a null label counts as
        // empty. An empty query matches every row, so nothing is removed; groups are filtered like
        // hosts.
        hostItems.removeIf(item -> !Objects.toString(item.getLabel(), "").toLowerCase(Locale.ENGLISH).contains(query));
        adapter.notifyDataSetChanged();
    }

    public FloatingActionMenu getFloatingActionMenu() {
        return requireActivity().findViewById(R.id.floating_action_menu);
    }

    /** Clears the floating menu's buttons; a host list adds none. */
    public void setUpFloatingActionMenu() {
        FloatingActionMenu menu = getFloatingActionMenu();
        if (menu != null) {
            menu.removeAllMenuButtons();
        }
    }

    @Override
    public boolean onItemLongClick(int position, ItemViewHolder viewHolder) {
        // Returning false leaves the long press unconsumed, so the base class starts no action
        // mode.
        return false;
    }

    @Override
    public void onItemClick(int position, ItemViewHolder viewHolder) {
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Returning true lets the action mode start; returning false from onPrepareActionMode
        // tells it the menu needs no update.
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Ending the mode drops every selection and redraws, so no row stays activated.
        actionModeManager.reset();
        adapter.clearSelection();
        adapter.notifyDataSetChanged();
    }
}
