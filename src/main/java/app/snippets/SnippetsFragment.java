/*
 * Shows the user's snippets and snippet packages in a grid and lets them search, filter by shared
 * or personal, sort, select, delete, share, duplicate, drag snippets into or out of packages, and
 * run snippets. SnippetsLoader reads packages and snippets from the local database off the main
 * thread. onLoadFinished copies them into allItems, and applySearch rebuilds displayedItems from
 * it: first by filter type, then by query, then by the opened package or the top-level rules. The
 * adapter draws displayedItems directly, and selection positions index into that list, so they
 * only hold until the next rebuild. Each edit goes through an API adapter, then calls reloadData
 * and usually starts a full sync.
 */
package app.snippets;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.AppHolder;
import com.server.auditor.ssh.client.app.AppStorage;
import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract;
import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SnippetPackageDBAdapter;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.database.models.SnippetHostDBModel;
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.fragments.containers.MultiSwipeRefreshLayout;
import com.server.auditor.ssh.client.fragments.snippets.CreateSnippet;
import com.server.auditor.ssh.client.fragments.snippets.SnippetProcessingActivity;
import com.server.auditor.ssh.client.models.PackageItem;
import com.server.auditor.ssh.client.models.SnippetItem;
import com.server.auditor.ssh.client.models.snippet.SnippetScriptStructure;
import com.server.auditor.ssh.client.models.snippet.SnippetSourceOrigin;
import com.server.auditor.ssh.client.navigation.FragmentNavigationContainerActivity;
import com.server.auditor.ssh.client.navigation.NavigationRouterResizableActivity;
import com.server.auditor.ssh.client.navigation.NewItemEvent;
import com.server.auditor.ssh.client.navigation.SnippetPackagesActivity;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.synchronization.api.adapters.ApiAdapterAbstract;
import com.server.auditor.ssh.client.widget.SwipeRefreshHelper;

import actions.SnippetActionHelper;
import alerts.DialogBuilder;
import analytics.Analytics;
import analytics.AnalyticsEvents;
import bus.EventHandler;
import common.BusProvider;
import app.ui.util.FabState;
import app.ui.util.FilterMode;
import app.ui.util.SearchViewBinder;
import app.ui.util.ThemeColors;
import drawer.PackageIdComparator;
import drawer.PackageLabelComparator;
import dialogs.AlertDialogBuilder;
import drag.DragShadow;
import events.RefreshEvent;
import fab.FabMenuHelper;
import grid.GridSpacingDecoration;
import grid.OnItemInteractListener;
import grid.ItemViewHolder;
import grid.PackageEditCallback;
import grid.PackageEditFragment;
import app.logging.AppLogger;
import packages.PackageEditArgs;
import pathgrid.ItemTag;
import selection.ActionModeHelper;
import sharing.PackageSharingArgs;
import sharing.SnippetSharingArgs;
import sorting.SortPreferences;
import sorting.SortType;
import tabs.TabScreen;
import ui.EmptyHintHelper;
import ui.LoadingHelper;
import ui.SearchStateEvent;
import variables.SnippetVariablesHelper;
import containers.SnippetViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The type Fragment for show snippets.
 */
public class SnippetsFragment extends Fragment implements TabScreen, ActionMode.Callback, OnItemInteractListener, LoaderManager.LoaderCallbacks<List<SnippetPackageAdapter.ListItem>>, SnippetActionHelper.ActionCallback {

	/**
	 * Only updateFilterSelection reads this, to pick the button checked when the filter popup is
	 * built; the active filter itself is the filterType string.
	 */
	public final static FilterMode defaultFilter = FilterMode.All;

	/**
	 * Holds the title and message for the one-item delete dialog, as built by buildDeleteInfo.
	 */
	private static class DeleteInfo {
		private String title;
		private String message;

		DeleteInfo(String title, String message) {
			this.title = title;
			this.message = message;
		}
	}

	/**
	 * -1 means the top level, with no package open; any other value is the local id of the opened
	 * package. It changes search, which FAB buttons appear, back handling and what a drop on the
	 * path bar does.
	 */
	protected long currentPackageId = -1L;

	protected RecyclerView recyclerView;

	private SnippetActionHelper snippetActionHelper;

	/**
	 * Built over the displayedItems list itself, so changes to that list show after a notify call.
	 */
	protected SnippetPackageAdapter snippetAdapter;
	private MultiSwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Owns the current ActionMode; its getActionMode() is used while selection is active.
	 */
	protected ActionModeHelper selectionHelper = new ActionModeHelper();
	private SortPreferences sortMenuHelper;
	private FullSyncHandler navigationListener;
	private ActivityResultLauncher<Intent> packageEditLauncher;
	private ActivityResultLauncher<Intent> snippetRunLauncher;
	private Toolbar toolbar;

	private final LoadingHelper loadingHelper = new LoadingHelper();
	/**
	 * Rows on screen, cleared and refilled on every applySearch. Adapter positions and selected
	 * indexes refer into this list, so any code that reads a selection must run before the next
	 * rebuild.
	 */
	private final List<SnippetPackageAdapter.ListItem> displayedItems = new ArrayList<>();
	/**
	 * The last loader result, header rows included, before any filter or search is applied.
	 */
	private final List<SnippetPackageAdapter.ListItem> allItems = new ArrayList<>();
	private final FabState fabController = new FabState();
	private final SnippetPackageDBAdapter packageDbAdapter =
			AppHolder.getInstance().getSnippetPackageDBAdapter();
	private final SnippetDBAdapter snippetDbAdapter =
			AppHolder.getInstance().getSnippetDBAdapter();
	private final SnippetVariablesHelper snippetHelper =
			new SnippetVariablesHelper(AppStorage.getInstance());
	protected EmptyHintHelper emptyHintHelper = new EmptyHintHelper();
	private PathGridAdapter pathGridView;
	private FloatingActionMenu floatingActionMenu;
	/**
	 * Stays true until the first load finishes, so the empty hint is not shown over a list that
	 * has not loaded yet.
	 */
	private boolean initialLoad = true;
	/**
	 * Kept so that each finished load reapplies the same query; cleared when search collapses and
	 * when the view is destroyed.
	 */
	private String searchQuery = "";
	private boolean searchExpanded = false;
	/**
	 * When set through setRefreshPending, onResume skips its reload.
	 */
	private boolean refreshPending = false;
	/**
	 * One of "All", "Team" or "Personal", the labels set by onFilterChecked; any other value makes
	 * filterItemsByType return two empty lists.
	 */
	private String filterType = "All";
	private MaterialButtonToggleGroup filterToggleGroup;
	private PopupWindow filterPopup;
	private AppCompatTextView filterLabelView;
	private boolean pendingExpand;
	/**
	 * One listener serves the path bar, the grid rows and the path grid items, and all of them
	 * route to onDrag.
	 */
	private final View.OnDragListener dragListener = (v, event) -> onDrag(v, event);

	public SnippetsFragment() {
	}

	/**
	 * Appends to displayedItems without clearing it, so the caller has to clear the list first, as
	 * applySearch does. The query arrives already lowercased.
	 */
	private void applySearchFilter(String query) {
		final String shellHeader = getString(R.string.shell_header);
		final String packageHeader = getString(R.string.snippet_package_header);
		SnippetPackageAdapter.SnippetsAndPackages items = filterItemsByType();
		List<SnippetPackageAdapter.ListItem> allShellItems = items.snippets;
		List<SnippetPackageAdapter.ListItem> allPackageItems = items.packages;
		// With no query every package and snippet from the filter step is shown, each group under
		// its own header; allowHeaders is not consulted on this path.
		if (TextUtils.isEmpty(query)) {
			if (!allPackageItems.isEmpty()) {
				SnippetPackageAdapter.ListItem packageHeaderItem = new SnippetPackageAdapter.ListItem(packageHeader);
				displayedItems.add(packageHeaderItem);
				displayedItems.addAll(allPackageItems);
			}
			if (!allShellItems.isEmpty()) {
				SnippetPackageAdapter.ListItem shellHeaderItem = new SnippetPackageAdapter.ListItem(shellHeader);
				displayedItems.add(shellHeaderItem);
				displayedItems.addAll(allShellItems);
			}
		} else {
			// Words are split on runs of whitespace, so "db  backup" becomes ["db", "backup"].
			// Packages must contain every word, but snippets are tested against the first word
			// only.
			String[] words = query.split("\\s+");
			boolean shellHeaderAdded = false;
			boolean packageHeaderAdded = false;
			// matchesPackage also rejects every package while one is open, so package rows only
			// appear in search results at the top level.
			for (SnippetPackageAdapter.ListItem item : allPackageItems) {
				if (matchesPackage(item, displayedItems, words)) {
					// A header is added once, just before the first match of its group, so a group
					// with no match gets no header at all.
					if (allowHeaders() && !packageHeaderAdded) {
						SnippetPackageAdapter.ListItem headerItem = new SnippetPackageAdapter.ListItem(packageHeader);
						displayedItems.add(headerItem);
						packageHeaderAdded = true;
					}
					displayedItems.add(item);
				}
			}
			// Snippets come after packages, keeping the same group order as the loader output.
			for (SnippetPackageAdapter.ListItem item : allShellItems) {
				if (matchesSnippet(item, displayedItems, words)) {
					if (allowHeaders() && !shellHeaderAdded) {
						SnippetPackageAdapter.ListItem headerItem = new SnippetPackageAdapter.ListItem(shellHeader);
						displayedItems.add(headerItem);
						shellHeaderAdded = true;
					}
					displayedItems.add(item);
				}
			}
		}
	}

	/**
	 * Splits the loaded items into snippets and packages according to the selected filter type.
	 */
	private SnippetPackageAdapter.SnippetsAndPackages filterItemsByType() {
		List<SnippetPackageAdapter.ListItem> snippets = new ArrayList<>();
		List<SnippetPackageAdapter.ListItem> packages = new ArrayList<>();
		// Header rows carry neither a snippet nor a package, so every branch drops them and
		// applySearchFilter adds its own. The snippet is checked first, so an item lands in at
		// most one list.
		switch (filterType) {
			case "All":
				for (SnippetPackageAdapter.ListItem item : allItems) {
					if (item.snippet != null) {
						snippets.add(item);
						continue;
					}
					if (item.packageItem != null) {
						packages.add(item);
					}
				}
				break;
			// Keeps only shared items; "Personal" below keeps only unshared ones.
			case "Team":
				for (SnippetPackageAdapter.ListItem item : allItems) {
					SnippetItem snippet = item.snippet;
					if (snippet != null && snippet.isShared()) {
						snippets.add(item);
						continue;
					}
					PackageItem packageItem = item.packageItem;
					if (packageItem != null && packageItem.isShared()) {
						packages.add(item);
					}
				}
				break;
			case "Personal":
				for (SnippetPackageAdapter.ListItem item : allItems) {
					SnippetItem snippet = item.snippet;
					if (snippet != null && !snippet.isShared()) {
						snippets.add(item);
						continue;
					}
					PackageItem packageItem = item.packageItem;
					if (packageItem != null && !packageItem.isShared()) {
						packages.add(item);
					}
				}
				break;
			default:
				break;
		}
		return new SnippetPackageAdapter.SnippetsAndPackages(snippets, packages);
	}

	/**
	 * Subclasses can return false to leave headers out of search results; the empty-query path
	 * adds them regardless.
	 */
	protected boolean allowHeaders() {
		return true;
	}

	private void initRecycler(View rootView) {
		// The path bar is registered as a drop target too, which is how snippets are dropped out
		// of an opened package.
		LinearLayout pathLayout = rootView.findViewById(R.id.gird_path_layout_parent);
		pathLayout.setOnDragListener(dragListener);
		recyclerView = rootView.findViewById(R.id.recycler_view);
		int horizontalSpace = getResources().getDimensionPixelSize(R.dimen.horizontal_space_grid);
		int verticalSpace = getResources().getDimensionPixelSize(R.dimen.vertical_space_grid);

		// Builds pathGridView, which onDrag and updatePathGrid read.
		initPathGrid(rootView);

		GridSpacingDecoration gridSpacingDecoration =
				new GridSpacingDecoration(horizontalSpace, verticalSpace);
		recyclerView.addItemDecoration(gridSpacingDecoration);

		// The adapter gets this fragment for click callbacks and the shared drag listener for its
		// rows.
		snippetAdapter = new SnippetPackageAdapter(displayedItems, SnippetsFragment.this,
				dragListener);

		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(snippetAdapter);
	}

	/**
	 * Setup fab action menu
	 */
	protected void setupFab() {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		// The menu lives in the activity, so its buttons are removed first; otherwise each call
		// would stack more buttons onto the ones already there.
		floatingActionMenu = activity.findViewById(R.id.floating_action_menu);
		if (floatingActionMenu != null) {
			floatingActionMenu.removeAllMenuButtons();
			floatingActionMenu.hideMenuButton(false);
		}
		// The new-package button appears only at the top level and only when fabController reports
		// it visible; the new-snippet button is added in every case.
		if (currentPackageId == -1L && fabController.isVisible()) {
			addPackageFab();
		}
		addSnippetFab();
		// Leaves the menu collapsed after its buttons have been rebuilt.
		closeFabMenu();

		FloatingActionButton floatingActionButton =
				activity.findViewById(R.id.floating_action_button);

		if (floatingActionButton != null) {
			floatingActionButton.setImageResource(R.drawable.fab_add);
			floatingActionButton.show(false);
			floatingActionButton.setEnabled(true);
		}
	}

	protected void closeFabMenu() {
		// Closes without animation, and only when the menu is open.
		if (floatingActionMenu != null && floatingActionMenu.isOpened()) {
			floatingActionMenu.close(false);
		}
	}

	protected void collapseFab() {
		// Hides the menu button only while the menu is closed, so an open menu is left as it is.
		if (floatingActionMenu != null && !floatingActionMenu.isOpened()) {
			floatingActionMenu.hideMenuButton(false);
		}
	}

	protected void addSnippetFab() {
		final LayoutInflater inflater = LayoutInflater.from(getActivity());

		// Inflated against the menu for layout parameters but not attached; addFabButton adds it
		// to the menu.
		FloatingActionButton fabAdd = (FloatingActionButton) inflater.inflate(
				R.layout.snippets_new_snippet_menu_button, floatingActionMenu, false);

		addFabButton(fabAdd, this::openNewSnippet);
	}

	protected void addPackageFab() {
		final LayoutInflater inflater = LayoutInflater.from(getActivity());
		FloatingActionButton fabAdd = (FloatingActionButton) inflater.inflate(
				R.layout.snippets_new_package_menu_button, floatingActionMenu, false);
		addFabButton(fabAdd, this::openNewPackage);
	}

	@Override
	public void onItemClick(int position, ItemViewHolder viewHolder) {
		// While selection is active, a tap goes through toggle() and the row is redrawn from the
		// adapter's resulting state. With nothing left selected the mode ends. Otherwise its menu
		// is prepared again so edit, share and duplicate follow the new count.
		if (selectionHelper.isActionModeActive()) {
			snippetAdapter.setAnimationDuration(300L);
			snippetAdapter.toggle(position);
			viewHolder.setSelected(snippetAdapter.isSelected(position), snippetAdapter.isSelectionActive());
			if (snippetAdapter.getSelectedCount() == 0) {
				selectionHelper.getActionMode().finish();
			} else {
				selectionHelper.getActionMode().invalidate();
			}
		} else {
			// Outside selection a tap runs a snippet or opens a package; header rows match neither
			// kind and do nothing.
			SnippetPackageAdapter.ListItem item = displayedItems.get(position);
			if (item.getKind() == SnippetPackageAdapter.SNIPPET) {
				openSnippet(item.snippet.getId());
			} else if (item.getKind() == SnippetPackageAdapter.PACKAGE) {
				openPackage(item.packageItem.getId());
			}
		}
	}

	@Override
	public boolean onItemLongClick(int position, Point touchPoint, ItemViewHolder viewHolder) {
		// A long press on a row that is already selected starts a drag; on an unselected row it
		// selects instead.
		if (snippetAdapter.isSelected(position)) {
			RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
			if (holder instanceof SnippetViewHolder) {
				// Packages are dropped from the selection first, since only snippets can be
				// dragged into a package.
				deselectPackages();
				List<Integer> selected = snippetAdapter.getSelected();
				// If the pressed row is not among the selected positions, the selection is
				// narrowed to that row alone before the drag.
				if (!selected.contains(holder.getLayoutPosition())) {
					selected.clear();
					selected.add(holder.getAdapterPosition());
				}
				// The clip carries only the row view's id; the drop handler reads the dragged
				// snippets from the adapter selection, not from the clip.
				ClipData dragData = ClipData.newPlainText("id", Integer.toString(holder.itemView.getId()));
				// The shadow is given the number of selected rows along with the touch point.
				DragShadow dragShadow = new DragShadow(holder.itemView, selected.size(), touchPoint);
				holder.itemView.startDragAndDrop(dragData, dragShadow, holder.itemView, 0);
			}
		} else {
			onItemSelect(position, viewHolder);
		}
		return true;
	}

	@Override
	public boolean onItemSelect(int position, ItemViewHolder viewHolder) {
		// The first selection toggles the row and starts action mode; once the mode is active, a
		// select acts like a tap and toggles through onItemClick.
		if (!selectionHelper.isActionModeActive()) {
			snippetAdapter.toggle(position);
			viewHolder.setSelected(snippetAdapter.isSelected(position), snippetAdapter.isSelectionActive());
			selectionHelper.startActionMode((AppCompatActivity) requireActivity(), this);
		} else {
			onItemClick(position, viewHolder);
		}
		return true;
	}

	private void deselectPackages() {
		List<Integer> selected = snippetAdapter.getSelected();
		// Each selected package row is toggled off and redrawn, and the action-mode menu is
		// prepared again for the new selection.
		for (int i = 0; i < selected.size(); i++) {
			int position = selected.get(i);
			if (displayedItems.get(position).getKind() == SnippetPackageAdapter.PACKAGE) {
				snippetAdapter.toggle(position);
				snippetAdapter.notifyItemChanged(position);
				selectionHelper.getActionMode().invalidate();
			}
		}
	}

	protected void openSnippet(long itemId) {
		// Reads the snippet again from the database by local id; if the row is gone, nothing
		// happens.
		SnippetDBModel snippetDBModel = AppHolder.getInstance().getSnippetDBAdapter().getItemByLocalId(itemId);
		if (snippetDBModel == null) return;
		SnippetItem snippetItem = new SnippetItem(snippetDBModel);
		snippetItem.setExecute(true);

		String scriptStructure = snippetItem.getScriptStructure();
		// The stored script structure is parsed to count its variables. A supported snippet with,
		// say, two variables goes to the variables setup screen first. A snippet with none, or one
		// that isSupported rejects, goes straight to the execution fragment.
		List<SnippetScriptStructure> structure = snippetHelper.parseStructure(scriptStructure);
		final int count = snippetHelper.countVariables(structure);
		final boolean hasVariables = (count > 0);
		final boolean isSupported = snippetHelper.isSupported(snippetItem);

		if (isSupported && hasVariables) {
			openVariablesSetup(snippetItem, SnippetSourceOrigin.SNIPPETS_SCREEN);
		} else {
			executeSnippet(snippetItem);
		}
	}

	private void onRefreshing(Boolean isRefreshing) {
		// A null sync state counts as not refreshing. Each time syncing stops the list reloads, so
		// changes pulled in by a sync appear without a manual refresh.
		swipeRefreshLayout.setRefreshing(isRefreshing != null && isRefreshing);
		if (isRefreshing == null || !isRefreshing) {
			reloadData();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so onCreateOptionsMenu is called for the search, sort and filter items.
		setHasOptionsMenu(true);
		snippetActionHelper = new SnippetActionHelper(AppHolder.getInstance().getSnippetDBAdapter(), this);
		// Taken from the host activity, which must already have a view with this id.
		toolbar = requireActivity().findViewById(R.id.toolbar);
		// Sort changes made in the dialog call reloadData, so the loader sorts again using the
		// stored sort type.
		sortMenuHelper = new SortPreferences(
				getSortPrefKey(),
				this::reloadData
		);
		// Activity-result launchers must be registered before the fragment starts. The package
		// editor's result only starts a full sync, whatever its result code.
		packageEditLauncher = registerForActivityResult(
				new ActivityResultContracts.StartActivityForResult(),
				this::onSyncResult
		);
		// The variables setup screen returns here, and onSnippetEdited runs the snippet it sends
		// back.
		snippetRunLauncher = registerForActivityResult(
				new ActivityResultContracts.StartActivityForResult(),
				this::onSnippetEdited
		);
		Analytics.getInstance().logSnippetsOpen();
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		Analytics.getInstance().logScreen(AnalyticsEvents.Screen.SNIPPETS);
		// The contextual menu is inflated through selectionHelper, so later selection code can
		// reach this mode through it.
		selectionHelper.start(mode, menu, getContextualMenuRes());
		requireActivity().getWindow().setStatusBarColor(ThemeColors.resolveColor(requireContext(), R.attr.termius_background_foreground));
		// The FAB menu is hidden while selecting and shown again in onDestroyActionMode.
		floatingActionMenu.hideMenuButton(true);
		return true;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		if (getActivity() != null) {
			inflater.inflate(R.menu.grid_menu, menu);

			// The search item is bound through SearchViewBinder; expanding, collapsing and typing
			// are handled by the listeners built below.
			MenuItemImpl searchItem = (MenuItemImpl) menu.findItem(R.id.search);
			if (searchItem != null) {
				SearchViewBinder binder = new SearchViewBinder(
						getActivity(), searchItem);
				binder.bind();

				binder.setExpandListener(createExpandListener());
				binder.setQueryListener(createQueryListener());
			}
			sortMenuHelper.setupMenu(menu, inflater);
			// Adds the filter item only when AppStorage reports the filter as available.
			setupFilterMenu(menu, inflater);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Initialize the layout
		super.onCreateView(inflater, container, savedInstanceState);
		// The shared grid layout provides the path bar and a content frame, and the swipeable
		// recycler layout is inflated into that frame.
		View fragmentRoot = inflater.inflate(R.layout.grid_view_layout, container, false);
		FrameLayout contentFrame = fragmentRoot.findViewById(R.id.content_frame);
		View swipableLayout = inflater.inflate(R.layout.swipable_recycler_fragment, contentFrame);
		ViewGroup emptyContainer = swipableLayout.findViewById(R.id.empty_view_container);
		// The empty view is set up only when a layout id is given and the container exists;
		// update(false, ...) starts with the hint hidden.
		if (getEmptyLayoutRes() != 0 && emptyContainer != null) {
			View emptyLayout = inflater.inflate(getEmptyLayoutRes(), emptyContainer);
			emptyHintHelper.setEmptyView(emptyLayout);
			TextView emptyHint = fragmentRoot.findViewById(R.id.search_hint);
			emptyHintHelper.setSearchHint(emptyHint);
			emptyHintHelper.setHintRes(R.string.empty_hint_snippets);
			emptyHintHelper.update(false, false, null);
		}
		// The recycler and adapter have to exist before the loader delivers data, since
		// onLoadFinished only rebuilds the list when the adapter is set.
		initRecycler(fragmentRoot);
		setupFab();
		swipeRefreshLayout = fragmentRoot.findViewById(R.id.swipeRefreshLayout);
		SwipeRefreshHelper.setup(swipeRefreshLayout);
		// Pull-to-refresh reacts to the recycler's scroll position only.
		swipeRefreshLayout.setSwipeableChildren(R.id.recycler_view);
		swipeRefreshLayout.setOnRefreshListener(createRefreshListener());
		loadingHelper.attach(getActivity(), recyclerView);
		// Bound to the view lifecycle, so the observer stops when the view is destroyed and is
		// added again with the next view.
		AppStorage.getInstance().getSyncState().observe(getViewLifecycleOwner(), this::onRefreshing);
		setSearchFlag(pendingExpand);

		return fragmentRoot;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {
		// Called when selection ends by any path: finishing, back, or the clear item.
		selectionHelper.reset();
		requireActivity().getWindow().setStatusBarColor(Color.TRANSPARENT);
		floatingActionMenu.showMenuButton(true);

		// A full redraw is done only when rows are still selected; paths that cleared the
		// selection beforehand skip it.
		if (snippetAdapter.getSelectedCount() > 0) {
			snippetAdapter.clearSelections();
			snippetAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroyView() {
		// Search state is reset so the next view starts with no query.
		searchExpanded = false;
		searchQuery = "";
		loadingHelper.detach();
		super.onDestroyView();
	}

	@EventHandler
	public void onNewItemEvent(NewItemEvent.Payload eventPayload) {
		openNewSnippet();
		BusProvider.getBus().post(new SshNavigationDrawerActivity.ToastEvent(getString(R.string.hotkey_new_snippet_toast)));
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.sort_type) {
			sortMenuHelper.showDialog(getActivity());
			return true;
		} else if (item.getItemId() == R.id.snippets_filter_type) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		// Pairs with the register call in onResume.
		BusProvider.getBus().unregister(this);
		super.onPause();
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Only allow editing when one item is selected.
		menu.findItem(R.id.edit).setVisible(snippetAdapter.getSelectedCount() == 1);

		List<Integer> selected = snippetAdapter.getSelected();
		// The title shows the number of selected rows.
		mode.setTitle(getString(R.string.d_selected, selected.size()));

		boolean canShare = canShareSelection(selected);

		// Share needs a selection that canShareSelection accepts, a team owner, and canShare; all
		// three must hold.
		menu.findItem(R.id.share).setVisible(canShare
				&& AppStorage.getInstance().isTeamOwner() && AppStorage.getInstance().canShare());

		MenuItem duplicateItem = menu.findItem(R.id.duplicate);
		// Duplicate stays hidden unless exactly one row is selected, that row is a snippet, and
		// updateDuplicateVisibility allows it. The index check keeps a stale position from reading
		// past the list.
		duplicateItem.setVisible(false);
		if (selected.size() == 1 && selected.get(0) >= 0 && selected.get(0) < snippetAdapter.getItemCount()) {
			SnippetPackageAdapter.ListItem item = displayedItems.get(selected.get(0));
			if (item.snippet != null) {
				updateDuplicateVisibility(menu.findItem(R.id.duplicate), item.snippet);
			}
		}

		return true;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		// Search is hidden when nothing is displayed. onLoadFinished skips its menu refresh while
		// search is expanded, so a query that matches nothing does not remove the search item
		// being typed into.
		if (menu.findItem(R.id.search) != null)
			menu.findItem(R.id.search).setVisible(displayedItems.size() > 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (floatingActionMenu != null) {
			floatingActionMenu.showMenuButton(false);
		}
		BusProvider.getBus().register(this);
		// Each resume reloads unless a refresh was marked pending.
		if (!isRefreshPending()) {
			reloadData();
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		if (swipeRefreshLayout != null) {
			// Pull-to-refresh is enabled only when sync is enabled, checked again on every start.
			swipeRefreshLayout.setEnabled(AppStorage.getInstance().isSyncEnabled());
		}
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		boolean closeMode;
		int itemId = item.getItemId();
		if (itemId == R.id.clear_selection) {
			// The clear item simply finishes the mode; onDestroyActionMode then clears the rows.
			closeMode = true;
		} else if (itemId == R.id.delete) {
			//delete
			deleteSelected(mode);
			// Delete keeps the mode open while its dialog is up; the confirm handler finishes the
			// mode after deleting.
			closeMode = false;
		} else if (itemId == R.id.duplicate) {
			duplicateSelected();
			closeMode = true;
		} else if (itemId == R.id.edit) {
			editSelected();
			closeMode = true;
		} else if (itemId == R.id.select_all) {
			selectAll();
			// After select all, the overflow menu is closed and the mode is prepared again, so its
			// title and items follow the new count.
			selectionHelper.getActionMode().getMenu().close();
			selectionHelper.getActionMode().invalidate();
			closeMode = false;
		} else if (itemId == R.id.share) {
			//share
			shareSelected();
			closeMode = true;
		} else {
			// Unknown items return false so other handlers can take them.
			return false;
		}

		if (closeMode)
			mode.finish();

		return true;
	}

	private Loader<List<SnippetPackageAdapter.ListItem>> getLoader() {
		// initLoader returns the existing loader for this id once it has been created, so every
		// reload uses the same SnippetsLoader and its cache.
		return LoaderManager.getInstance(this).initLoader(3, null, this);
	}

	private MenuItem.OnActionExpandListener createExpandListener() {
		return new MenuItem.OnActionExpandListener() {

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Collapsing clears the query and tells listeners on the bus that search is no
				// longer active.
				setSearchFlag(false);
				searchExpanded = false;
				searchQuery = "";
				BusProvider.getBus().post(new SearchStateEvent(true));
				return true;
			}

			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				// Marks search as active; onLoadFinished then stops refreshing the options menu.
				BusProvider.getBus().post(new SearchStateEvent(false));
				searchExpanded = true;
				return true;
			}
		};
	}

	private SearchView.OnQueryTextListener createQueryListener() {
		return new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextChange(String query) {
				// Every keystroke stores the query and rebuilds the list right away.
				searchQuery = query;
				applySearch(query);
				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				searchQuery = query;
				applySearch(query);
				return true;
			}
		};
	}

	protected SwipeRefreshLayout.OnRefreshListener createRefreshListener() {
		// A swipe only starts a full sync; the spinner then follows the sync state observed in
		// onCreateView.
		return SnippetsFragment::syncNow;
	}

	private void showDeleteDialog(final List<Integer> list, final ActionMode mode) {
		Activity activity = getActivity();
		// No dialog is shown once the activity is gone or finishing.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		if (list.isEmpty()) return;
		// One row gets a dialog naming the item; several rows get the generic dialog.
		if (list.size() == 1) {
			showSingleDeleteDialog(mode, list);
		} else {
			showMultiDeleteDialog(mode, list);
		}
	}

	private void showSingleDeleteDialog(final ActionMode mode, final List<Integer> selected) {
		// Uses the first selected position, which must still index displayedItems.
		final int position = selected.get(0);
		SnippetPackageAdapter.ListItem item = displayedItems.get(position);
		DeleteInfo deleteInfo = buildDeleteInfo(item);
		// buildDeleteInfo returns null for a header row, and then no dialog appears. Both buttons
		// go to the same handler, which acts only on the positive one.
		if (deleteInfo != null) {
			new AlertDialogBuilder(requireActivity())
					.setTitle(deleteInfo.title)
					.setMessage(deleteInfo.message)
					.setCancelable(true)
					.setPositiveButton(R.string.delete, (dialog, which) -> onSingleDeleteConfirmed(selected, mode, dialog, which))
					.setNegativeButton(R.string.cancel, (dialog, which) -> onSingleDeleteConfirmed(selected, mode, dialog, which))
					.create()
					.show();
		}
	}

	private void showMultiDeleteDialog(final ActionMode mode, final List<Integer> selected) {
		AlertDialogBuilder dialog = new AlertDialogBuilder(requireActivity());
		final DialogBuilder db = new DialogBuilder(dialog);
		// As with one row, both buttons share a handler that deletes only on the positive button.
		db.getBuilder()
				.setPositiveButton(R.string.delete, (dialog1, which) -> onDeleteConfirmed(selected, mode, dialog1, which))
				.setNegativeButton(R.string.cancel, (dialog1, which) -> onDeleteConfirmed(selected, mode, dialog1, which))
				.create()
				.show();
	}

	private boolean isInSharedPackage() {
		// At the top level there is no package, so the answer is false.
		if (currentPackageId == -1L) {
			return false;
		}
		SnippetPackageDBModel model =
				AppHolder.getInstance().getSnippetPackageDBAdapter().getItemByLocalId(currentPackageId);
		return model.isShared();
	}

	protected void updatePathGrid(long currentPackageId) {
		// pathGridView is built in onCreateView and may not exist yet.
		if (pathGridView != null) {
			pathGridView.setSelectedId(currentPackageId);
		}
	}

	private void openPackage(long packageId) {
		// The filter label is hidden while a package is open and shown again by exitPackage.
		if (filterLabelView != null) {
			filterLabelView.setVisibility(View.GONE);
		}
		// The id is stored before filtering. filterByPackage(..., false) starts from allItems, so
		// the package shows all its snippets whatever the current query or Team/Personal filter.
		currentPackageId = packageId;
		updatePathGrid(packageId);
		filterByPackage(packageId, false);

		// In a shared package only users who pass canEditAll get the new-snippet button, and
		// everyone else has the FAB menu hidden. In a personal package the new-snippet button is
		// the only button, because packages cannot be nested.
		if (isInSharedPackage()) {
			if (canEditAll()) {
				showSnippetFab();
			} else {
				collapseFab();
			}
		} else {
			showSnippetFab();
		}
	}

	protected void resetFilters() {
		// Clears search the same way a collapse does, then reloads so the unfiltered list comes
		// back.
		setSearchFlag(false);
		searchExpanded = false;
		searchQuery = "";
		BusProvider.getBus().post(new SearchStateEvent(true));
		reloadData();
	}

	protected void resetFabState() {
		if (floatingActionMenu != null) {
			floatingActionMenu.removeAllMenuButtons();
		}
		// Like setupFab, but without the top-level check; exitPackage calls it after returning to
		// the top level.
		if (fabController.isVisible()) {
			addPackageFab();
		}
		addSnippetFab();
		closeFabMenu();
	}

	protected void showSnippetFab() {
		// Leaves only the new-snippet button, as used inside a package.
		if (floatingActionMenu != null) {
			floatingActionMenu.removeAllMenuButtons();
		}
		addSnippetFab();
	}

	protected void resetFabMenuState() {
		if (floatingActionMenu != null) {
			floatingActionMenu.removeAllMenuButtons();
		}
		addSnippetFab();
		closeFabMenu();
	}

	private static SortType getSortType() {
		// Reads the fixed key "snippets_sort_type" with the default sort type as fallback. valueOf
		// throws on a stored name that is not a SortType constant. Static, so the loader can call
		// it.
		return SortType.valueOf(AppStorage.getInstance().getPreferences().getString(
				"snippets_sort_type",
				SortPreferences.DEFAULT_SORT_TYPE.name()));
	}

	/**
	 * Subclasses can override this to store their sort order under another key.
	 */
	protected String getSortPrefKey() {
		return "snippets_sort_type";
	}

	protected boolean isRefreshPending() {
		return refreshPending;
	}

	private void deleteSelected(ActionMode mode) {
		final List<Integer> selected = snippetAdapter.getSelected();

		// With nothing selected, no dialog is shown.
		if (selected.isEmpty()) return;

		showDeleteDialog(selected, mode);
	}

	private void clearSelection() {
		// Selections are cleared first, so if finishing the mode runs onDestroyActionMode, it
		// finds a count of zero and skips its own clear and full redraw.
		snippetAdapter.clearSelections();
		selectionHelper.finishActionMode();
	}

	private void runSnippet(SnippetItem snippetItem, boolean isSendCommand, ArrayList<Integer> hosts, ArrayList<Integer> sessions) {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			// Pops the execution fragment that executeSnippet pushed under this name, and the
			// entry itself, before the processing screen opens.
			activity.getSupportFragmentManager().popBackStack("snippet execution", FragmentManager.POP_BACK_STACK_INCLUSIVE);
			Intent intent = new Intent(activity, SnippetProcessingActivity.class);
			intent.putExtra("snippet_processing_snippet_item", snippetItem);
			intent.putExtra("snippet_processing_add_extension", isSendCommand);
			// Each callback passes only one list, hosts or sessions, so the other extra is left
			// out.
			if (hosts != null) intent.putExtra("snippet_processing_host_ids_list", hosts);
			if (sessions != null) intent.putExtra("snippet_processing_session_ids_list", sessions);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);

			getActivity().overridePendingTransition(R.anim.alpha_down_in, R.anim.alpha_down_out);
		}
	}

	/**
	 * Pushes a target picker into the content frame under the back-stack name that runSnippet
	 * pops. The picker's callback then starts the actual run.
	 */
	protected void executeSnippet(SnippetItem snippetItem) {
		FragmentActivity activity = getActivity();
		if (activity == null) return;
		SnippetExecutionFragment fragment = new SnippetExecutionFragment();
		fragment.setSnippet(snippetItem);
		activity.getSupportFragmentManager().beginTransaction()
				.setCustomAnimations(R.anim.alpha_down_in, R.anim.alpha_down_out)
				.setReorderingAllowed(true)
				.replace(R.id.content_frame, fragment)
				.addToBackStack("snippet execution")
				.commit();
		// The callback clears itself before running, so a second selection from the same picker
		// does not start the snippet again.
		fragment.setCallback(new SnippetExecutionFragment.Callback() {
			@Override
			public void onSessionsSelected(ArrayList<Integer> sessionIds) {
				fragment.setCallback(null);
				runSnippet(snippetItem, false, null, sessionIds);
			}

			@Override
			public void onHostsSelected(boolean isSendCommand, ArrayList<Integer> hostIds) {
				fragment.setCallback(null);
				runSnippet(snippetItem, isSendCommand, hostIds, null);
			}
		});
	}

	public void applySearch(String query) {
		// Does nothing while the fragment is detached, since the header strings need resources.
		if (!isAdded()) {
			return;
		}
		displayedItems.clear();
		// The query is lowercased with the English locale, matching how doesNotMatch and
		// matchesPackage lowercase titles and labels.
		String filter = query.toLowerCase(Locale.ENGLISH);
		applySearchFilter(filter);

		// Inside a package, a non-empty query narrows the search results to that package, and an
		// empty query shows all of it from allItems. At the top level, rebuildList drops packaged
		// snippets only when the query is empty. For example, snippet "deploy" in a package is
		// hidden at the top level but shows for the query "dep".
		if (currentPackageId != -1L) {
			updatePathGrid(currentPackageId);
			filterByPackage(currentPackageId, !query.isEmpty());
		} else {
			rebuildList(!query.isEmpty());
		}
		updateEmptyHint("Team".equals(filterType));
		// The hint is shown only after the first load and only when the adapter has no rows;
		// "Team" picks team-specific text.
		emptyHintHelper.update(snippetAdapter.getItemCount() == 0 && !initialLoad, "Team".equals(filterType), query);
		snippetAdapter.notifyDataSetChanged();
		// Posted after every rebuild with false.
		BusProvider.getBus().post(new RefreshEvent(false));
	}

	private void updateEmptyHint(boolean isFilterTeamSelected) {
		// On the Team filter the hint text differs for team owners and other members.
		if (isFilterTeamSelected) {
			if (AppStorage.getInstance().isTeamOwner()) {
				emptyHintHelper.setHintRes(R.string.empty_hint_snippets_team);
			} else {
				emptyHintHelper.setHintRes(R.string.empty_hint_snippets_team_member);
			}
		} else {
			emptyHintHelper.setHintRes(R.string.empty_hint_snippets);
		}
	}

	public boolean handleBack() {
		// Returns true at the top level so the caller can leave the screen; inside a package it
		// goes back to the top level and returns false.
		boolean isExit = currentPackageId == -1L;
		if (!isExit) {
			exitPackage();
		}
		return isExit;
	}

	private void exitPackage() {
		pathGridView.setSelectedId(-1L);
		// The loader runs in the background and delivers later, so currentPackageId is already -1
		// when the results are applied.
		reloadData();
		currentPackageId = -1L;
		resetFabState();
		if (filterLabelView != null) {
			filterLabelView.setVisibility(View.VISIBLE);
		}
	}

	private boolean onDrag(View view, DragEvent dragEvent) {
		boolean result = false;
		int action = dragEvent.getAction();
		// viewHolder is null for views outside the recycler, such as the path bar, and scaleHelper
		// is null for views that are not path grid items; the helpers below branch on these two.
		RecyclerView.ViewHolder viewHolder = recyclerView.findContainingViewHolder(view);
		ItemScaleHelper scaleHelper = pathGridView.getScaleHelper(view);
		switch (action) {
			case DragEvent.ACTION_DRAG_STARTED:
				// Accepting the start is what lets this view receive the later events of the same
				// drag.
				result = true;
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				result = onDragEntered(viewHolder, scaleHelper);
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				result = onDragExited(viewHolder, scaleHelper);
				break;
			case DragEvent.ACTION_DRAG_LOCATION:
				result = onDragLocation(view, dragEvent);
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				onDragEnded(viewHolder);
				break;
			case DragEvent.ACTION_DROP:
				result = onDropOnPackage(view, viewHolder, scaleHelper);
				break;
		}
		return result;
	}

	private boolean onDragLocation(View view, DragEvent dragEvent) {
		// Adds the view's own offset so the touch y is measured in the recycler's coordinates.
		float y = view.getY() + dragEvent.getY();
		autoScroll(y);
		return true;
	}

	private void autoScroll(float y) {
		if (recyclerView.getLayoutManager() == null) return;
		// Scrolls by 100 pixels when the finger is in the top or bottom 15 percent of the list.
		// With a height of 1000, y below 150 scrolls up and y above 850 scrolls down; anything in
		// between does nothing.
		float totalHeight = recyclerView.getLayoutManager().getHeight();
		float topPart = totalHeight * 0.15F;
		float bottomPart = totalHeight * 0.85F;
		if (y < topPart)
			recyclerView.smoothScrollBy(0, -100);
		else if (y > bottomPart)
			recyclerView.smoothScrollBy(0, 100);
	}

	private boolean onDragEntered(RecyclerView.ViewHolder viewHolder, ItemScaleHelper scaleHelper) {
		boolean result = false;
		// Package rows and path grid items light up as drop targets; snippet rows report false.
		if (viewHolder instanceof SnippetPackageAdapter.PackageViewHolder) {
			snippetAdapter.highlightItem((SnippetPackageAdapter.PackageViewHolder) viewHolder);
			result = true;
		} else if (scaleHelper != null) {
			pathGridView.highlightItem(scaleHelper);
			result = true;
		}
		return result;
	}

	private boolean onDragExited(RecyclerView.ViewHolder viewHolder, ItemScaleHelper scaleHelper) {
		boolean result = false;
		// Undoes the highlight from onDragEntered for the same kind of target.
		if (viewHolder instanceof SnippetPackageAdapter.PackageViewHolder) {
			snippetAdapter.resetScale((SnippetPackageAdapter.PackageViewHolder) viewHolder);
			result = true;
		} else if (scaleHelper != null) {
			pathGridView.resetScale(scaleHelper);
			result = true;
		}
		return result;
	}

	private boolean onDragEnded(RecyclerView.ViewHolder viewHolder) {
		// Resets a package row that stayed highlighted when the drag ended elsewhere; the result
		// of this event is not reported.
		if (viewHolder instanceof SnippetPackageAdapter.PackageViewHolder) {
			snippetAdapter.resetScale((SnippetPackageAdapter.PackageViewHolder) viewHolder);
		}
		return true;
	}

	/**
	 * The selected ids are read before clearSelection, because that call empties the selection. A
	 * drop on a package row moves the snippets into it. A drop on the path bar while inside a
	 * package takes them out of the package. A drop on the path bar at top level or on a snippet
	 * row does nothing but still reports the drop as handled.
	 */
	private boolean onDropOnPackage(View view, RecyclerView.ViewHolder viewHolder, ItemScaleHelper scaleHelper) {
		// Only snippet rows become ids, so any package left in the selection is ignored.
		List<Long> selected = selectedSnippetIds(snippetAdapter.getSelected());
		if (viewHolder instanceof SnippetPackageAdapter.PackageViewHolder) {
			// Clearing the selection leaves displayedItems as it is, so this position still points
			// at the package row when moveItemToPackage reads it.
			int position = recyclerView.getChildAdapterPosition(view);
			clearSelection();
			moveItemToPackage(selected, position);
		} else {
			// Without a path grid the drop is declined.
			if (pathGridView == null) {
				return false;
			}
			if (currentPackageId != -1L && viewHolder == null) {
				clearSelection();
				removeSnippetsFromPackage(selected);
				if (scaleHelper != null) {
					pathGridView.resetScale(scaleHelper);
				}
			}
		}
		return true;
	}

	private void deleteSelectedItems(List<Integer> items) {
		boolean shareError = false;
		int deletedItemCount = 0;
		// Animations are off during bulk removal. Each position is read from displayedItems, which
		// stays unchanged until the reload at the end.
		snippetAdapter.setAnimationDuration(0L);
		for (int i = 0; i < items.size(); i++) {
			int position = items.get(i);
			if (displayedItems.get(position).getKind() == SnippetPackageAdapter.SNIPPET) {
				SnippetDBModel model = AppHolder.getInstance().getSnippetDBAdapter()
						.getItemByLocalId(displayedItems.get(position).snippet.getId());
				// A shared snippet is skipped unless the user is team owner; the skip is
				// remembered to show one alert at the end.
				if (model.isShared() && !AppStorage.getInstance().isTeamOwner()) {
					shareError = true;

					continue;
				}

				deleteSnippetFully(model);
				deletedItemCount += 1;
			} else if (displayedItems.get(position).getKind() == SnippetPackageAdapter.PACKAGE) {
				// For a package, each of its snippets is deleted under the same rule, then the
				// package itself unless it is shared and the user is not team owner. For example,
				// a member deleting a personal package with two personal snippets and one shared
				// one deletes two snippets and the package, and sees the alert.
				long packageId = displayedItems.get(position).packageItem.getId();
				List<SnippetDBModel> snippets = AppHolder.getInstance().getSnippetDBAdapter()
						.getSnippetModelsByPackageId(packageId);
				for (SnippetDBModel snippetModel : snippets) {
					if (snippetModel.isShared() && !AppStorage.getInstance().isTeamOwner()) {
						shareError = true;

						continue;
					}

					deleteSnippetFully(snippetModel);
					deletedItemCount += 1;
				}
				SnippetPackageDBModel packageModel = AppHolder.getInstance().getSnippetPackageDBAdapter()
						.getItemByLocalId(packageId);
				if (packageModel.isShared() && !AppStorage.getInstance().isTeamOwner()) {
					shareError = true;

					continue;
				}
				AppHolder.getInstance().getSnippetPackageApiAdapter().deleteItem(packageModel);
				Analytics.getInstance().logPackageDelete(packageModel);

			}
		}

		// The count covers snippets only, including those removed with a package.
		logSnippetCount(deletedItemCount);

		// When any item was skipped the alert is shown and no sync is started here. Otherwise
		// navigationListener starts a full sync, so setListener must have been called first.
		if (shareError) {
			new AlertDialogBuilder(getActivity())
					.setMessage(R.string.delete_shared_item_alert_message)
					.setPositiveButton(android.R.string.ok, null)
					.show();
		} else {
			navigationListener.startFullSync();
		}

		reloadData();

	}

	private void logSnippetCount(int deletedItemCount) {
		// A failure while counting is logged and swallowed, so analytics cannot stop the delete
		// flow.
		try {
			List<SnippetDBModel> snippetDBModels =
					AppHolder.getInstance().getSnippetDBAdapter().getItemListWhichNotDeleted();
			int count = snippetDBModels.size();
			Analytics.getInstance().logSnippetsDeleted(count, deletedItemCount);
		} catch (Exception e) {
			AppLogger.INSTANCE.logException(e);
		}
	}

	private void onDeleteConfirmed(List<Integer> list, ActionMode mode, DialogInterface dialog, int which) {
		// Only the positive button deletes and ends selection; cancel closes the dialog and keeps
		// the rows selected.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			deleteSelectedItems(list);
			mode.finish();
		}
		dialog.cancel();
		dialog.dismiss();
	}

	private void onSingleDeleteConfirmed(List<Integer> list, ActionMode mode, DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			deleteSelectedItems(list);
			mode.finish();
		}
		dialog.cancel();
		dialog.dismiss();
	}

	/**
	 * Header rows are skipped. Only unselected rows go through toggle().
	 */
	private void selectAll() {
		// The bound is the adapter's row count, which reads the same displayedItems list.
		List<Integer> selected = snippetAdapter.getSelected();
		for (int i = 0; i < snippetAdapter.getItemCount(); i++) {
			SnippetPackageAdapter.ListItem item = displayedItems.get(i);
			if (!selected.contains(i) && item.getKind() != SnippetPackageAdapter.HEADER) {
				snippetAdapter.toggle(i);
			}
		}

		// One full redraw after all toggles, instead of one per row.
		snippetAdapter.notifyDataSetChanged();
	}

	private void duplicateSelected() {
		List<Integer> selected = snippetAdapter.getSelected();
		// canDuplicate reads the first selected index, so the selection must not be empty.
		if (!canDuplicate(selected)) return;

		SnippetPackageAdapter.ListItem item = displayedItems.get(selected.get(0));

		// The copy keeps the package and shared flag of the selected snippet. The helper was built
		// with this fragment as its ActionCallback, which is how onSnippetDuplicated gets called.
		SnippetItem snippetItem = new SnippetItem(item.snippet);
		snippetItem.setPackageId(item.snippet.getPackageId());
		snippetItem.setShared(item.snippet.isShared());

		snippetActionHelper.duplicate(snippetItem);
	}

	@Override
	public void onSnippetDuplicated(SnippetItem snippet) {
		// Builds a new database model from the title, script and close-after-run flag, then copies
		// the shared flag, package and script structure across.
		SnippetDBModel copiedItem = new SnippetDBModel(snippet.getTitle(), snippet.getScript(),
				snippet.isCloseAfterRun());
		copiedItem.setShared(snippet.isShared());
		copiedItem.setPackageId(snippet.getPackageId());
		copiedItem.setScriptStructure(snippet.getScriptStructure());
		// postItem returns the new row's local id, which the host links are copied to.
		long newId = AppHolder.getInstance().getSnippetApiAdapter().postItem(copiedItem);
		copyHostsToSnippet(snippet.getId(), newId);
		reloadData();

		AppHolder.getInstance().getSyncServiceHelper().startFullSync();
	}

	private void copyHostsToSnippet(long fromId, long toId) {
		DbAdapterAbstract snippetHostDbAdapter =
				AppHolder.getInstance().getSnippetHostDBAdapter();
		ApiAdapterAbstract snippetHostApiAdapter =
				AppHolder.getInstance().getSnippetHostApiAdapter();
		// Scans every non-deleted snippet-host link and collects the host ids of the source
		// snippet before posting anything.
		List<SnippetHostDBModel> list = snippetHostDbAdapter.getItemListWhichNotDeleted();
		ArrayList<Long> hostIds = new ArrayList<>();
		for (SnippetHostDBModel model : list) {
			if (model.getSnippetId() == fromId) {
				hostIds.add(model.getHostId());
			}
		}

		for (long hostId : hostIds) {
			// One new link is posted per host, tying that host to the copy.
			SnippetHostDBModel model = new SnippetHostDBModel(toId, hostId);
			snippetHostApiAdapter.postItem(model);
		}
	}

	private void editSelected() {
		List<Integer> selected = snippetAdapter.getSelected();
		//Only one item selected can be edited
		if (selected == null) return;
		// Edit is offered only for a single row, matching onPrepareActionMode.
		if (selected.size() != 1) return;

		SnippetPackageAdapter.ListItem item = displayedItems.get(selected.get(0));

		// Snippets are edited through navigationListener; packages open the package editor, whose
		// result starts a sync.
		if (item.getKind() == SnippetPackageAdapter.SNIPPET) {
			Analytics.getInstance().logSnippetEditOpen();
			navigationListener.onIdSelected(item.snippet.getId());
		} else if (item.getKind() == SnippetPackageAdapter.PACKAGE) {
			openPackageEditor(item.packageItem.getId());
		}
	}

	@Override
	public void onLoadFinished(Loader<List<SnippetPackageAdapter.ListItem>> loader, List<SnippetPackageAdapter.ListItem> data) {
		// Cleared before applySearch so the empty hint can show for a load that really is empty.
		initialLoad = false;
		allItems.clear();
		allItems.addAll(data);

		// Before the view exists there is no adapter; the data waits in allItems until the next
		// applySearch.
		if (snippetAdapter != null) {
			applySearch(searchQuery);
		}

		// While search is expanded the options menu is not rebuilt, so the open search view is
		// left alone.
		if (getActivity() != null && !searchExpanded) {
			getActivity().invalidateOptionsMenu();
		}
	}

	@Override
	public void onLoaderReset(Loader<List<SnippetPackageAdapter.ListItem>> loader) {
		// With the loader gone the list empties, and the empty hint can show.
		allItems.clear();
		if (snippetAdapter != null) {
			applySearch(searchQuery);
		}
		if (getActivity() != null && !searchExpanded) {
			getActivity().invalidateOptionsMenu();
		}
	}

	/**
	 * Builds all rows off the main thread: package rows, then snippet rows, each group under a
	 * header when it is not empty. The result is cached so a restarted loader can hand it back
	 * without reading the database again.
	 */
	public static class SnippetsLoader extends AsyncTaskLoader<List<SnippetPackageAdapter.ListItem>> {

		private List<SnippetPackageAdapter.ListItem> cachedResults;
		private final SnippetNameComparator snippetNameComparator = new SnippetNameComparator();
		private final SnippetDateComparator snippetDateComparator = new SnippetDateComparator();
		private final PackageLabelComparator packageNameComparator = new PackageLabelComparator();
		private final PackageIdComparator packageDateComparator = new PackageIdComparator();

		protected SnippetsLoader(Context context) {
			super(context);
		}

		@Override
		public void deliverResult(List<SnippetPackageAdapter.ListItem> data) {
			// Results that arrive after a reset are dropped.
			if (isReset()) {
				return;
			}

			cachedResults = data;

			// The result is cached even while stopped, but handed on only while started.
			if (isStarted()) {
				super.deliverResult(data);
			}
		}

		protected List<PackageItem> getPackageItemsWithCounts() {
			// Counts snippets per package by scanning all non-deleted snippets once per package.
			// With packages 5 and 7 and snippets in 5, 5 and none, the counts are 2 and 0.
			List<PackageItem> packageItems =
					AppHolder.getInstance().getSnippetPackageDBAdapter().getAllPackageItems();
			List<SnippetDBModel> allSnippets =
					AppHolder.getInstance().getSnippetDBAdapter().getItemListWhichNotDeleted();

			for (PackageItem packageItem: packageItems) {
				long packageId = packageItem.getId();
				int count = 0;
				for (SnippetDBModel snippet: allSnippets) {
					Long snippetPackageId = snippet.getPackageId();
					// Snippets with no package id are never counted.
					if (snippetPackageId != null && snippetPackageId == packageId) {
						count++;
					}
				}
				packageItem.setSnippetsCount(count);
			}
			return packageItems;
		}

		@Override
		public List<SnippetPackageAdapter.ListItem> loadInBackground() {
			List<SnippetPackageAdapter.ListItem> results = new ArrayList<>();
			// Packages come first so their header sits above the snippets header.
			results.addAll(buildPackageRows());
			results.addAll(buildSnippetRows());
			return results;
		}

		protected List<SnippetPackageAdapter.ListItem> buildPackageRows() {
			List<SnippetPackageAdapter.ListItem> rows = new ArrayList<>();
			List<PackageItem> packageItems = getPackageItemsWithCounts();
			if (!packageItems.isEmpty()) {
				if (hasHeader()) {
					rows.add(new SnippetPackageAdapter.ListItem(getContext().getString(R.string.snippet_package_header)));
				}
				// Sorts by label for the name order; any other sort type uses PackageIdComparator.
				if (getSortType().equals(SortType.ByName)) {
					Collections.sort(packageItems, packageNameComparator);
				} else {
					Collections.sort(packageItems, packageDateComparator);
				}
				for (PackageItem packageItem : packageItems) {
					rows.add(new SnippetPackageAdapter.ListItem(packageItem));
				}
			}
			return rows;
		}

		protected List<SnippetPackageAdapter.ListItem> buildSnippetRows() {
			List<SnippetPackageAdapter.ListItem> rows = new ArrayList<>();
			List<SnippetItem> snippetItems = AppHolder.getInstance().getSnippetDBAdapter()
					.getAllSnippetItems();
			if (!snippetItems.isEmpty()) {
				if (hasHeader()) {
					rows.add(new SnippetPackageAdapter.ListItem(getContext().getString(R.string.shell_header)));
				}
				// Same choice for snippets: name order, or SnippetDateComparator otherwise.
				if (getSortType().equals(SortType.ByName)) {
					Collections.sort(snippetItems, snippetNameComparator);
				} else {
					Collections.sort(snippetItems, snippetDateComparator);
				}
				for (SnippetItem snippet : snippetItems) {
					rows.add(new SnippetPackageAdapter.ListItem(snippet));
				}
			}
			return rows;
		}

		@Override
		protected void onReset() {
			// The running load is cancelled first, then the cache is dropped so the next start
			// loads fresh data.
			onStopLoading();

			if (cachedResults != null) {
				cachedResults = null;
			}
		}

		@Override
		protected void onStartLoading() {
			List<SnippetPackageAdapter.ListItem> results = cachedResults;
			if (results != null) {
				// A cached result is delivered at once so the screen fills quickly after a
				// restart.
				deliverResult(results);
			}

			// A fresh load runs when content changed or there is no cache.
			if (takeContentChanged() || cachedResults == null) {
				forceLoad();
			}
		}

		/**
		 * Subclasses can return false to build rows with no headers.
		 */
		protected boolean hasHeader() {
			return true;
		}

		@Override
		protected void onStopLoading() {
			cancelLoad();
		}
	}

	protected boolean isNotInPackage(SnippetPackageAdapter.ListItem item) {
		// True only for a snippet that has a package id different from the open package. With
		// package 5 open, a snippet in 7 gives true, while a snippet in 5 or with no package gives
		// false.
		SnippetItem snippet = item.snippet;
		if (snippet == null) {
			return false;
		}
		Long packageId = snippet.getPackageId();
		if (packageId == null) {
			return false;
		}
		return packageId != currentPackageId;
	}

	protected boolean matchesPackage(SnippetPackageAdapter.ListItem item, List<SnippetPackageAdapter.ListItem> list, String[] words) {
		if (item.getKind() != SnippetPackageAdapter.PACKAGE) {
			return false;
		}
		// Every word must appear in the lowercased label: "Prod Servers" matches ["prod", "ser"]
		// but not ["prod", "db"]. Any package is rejected while one is open or once it is already
		// listed. An empty word array skips the loop and gives true.
		for (String word : words) {
			if (!item.packageItem.getLabel().toLowerCase(Locale.ENGLISH).contains(word)
					|| currentPackageId != -1L || list.contains(item)) {
				return false;
			}
		}
		return true;
	}

	protected boolean matchesSnippet(SnippetPackageAdapter.ListItem item, List<SnippetPackageAdapter.ListItem> list, String[] words) {
		if (item.getKind() != SnippetPackageAdapter.SNIPPET) {
			return false;
		}
		// Only the first word is compared with the title. At the top level any matching snippet
		// not yet listed passes; inside a package, snippets from another package are excluded too.
		// An empty word array gives true.
		if (words.length > 0) {
			String word = words[0];
			boolean doesNotMatch = doesNotMatch(item.snippet, word);
			boolean contains = list.contains(item);
			boolean notInPackage = isNotInPackage(item);
			if (currentPackageId == -1L) {
				return !doesNotMatch && !contains;
			}
			return !doesNotMatch && !notInPackage && !contains;
		}
		return true;
	}

	private boolean canEditAll() {
		// Full edit rights need sync enabled and team ownership together.
		return AppStorage.getInstance().isSyncEnabled() && isTeamAdmin();
	}

	private boolean canEditSnippets(List<Long> list, SnippetPackageDBModel packageDBModel) {
		// Users who pass canEditAll may always edit. Otherwise a shared target package, or any
		// shared snippet among the ids, blocks the change. Passing null as the package skips the
		// package check.
		if (canEditAll()) {
			return true;
		}
		if (packageDBModel != null && packageDBModel.isShared()) {
			return false;
		}
		for (Long snippetId: list) {
			if (snippetDbAdapter.getItemByLocalId(snippetId).isShared()) {
				return false;
			}
		}
		return true;
	}

	private boolean isTeamAdmin() {
		return AppStorage.getInstance().isTeamOwner();
	}

	private static void syncNow() {
		// Static so it can serve as the refresh listener through a method reference.
		AppHolder.getInstance().getSyncServiceHelper().startFullSync();
	}

	protected void reloadData() {
		// Forces a load on the single loader; results come back through onLoadFinished.
		getLoader().forceLoad();
	}

	@Override
	public Loader<List<SnippetPackageAdapter.ListItem>> onCreateLoader(int id, Bundle args) {
		// The id and args are ignored; the loader is bound to the activity's context.
		return new SnippetsLoader(getActivity());
	}

	private boolean canDuplicate(List<Integer> selected) {
		// True whenever the first selected index is below the row count; for five rows and index
		// 2, 5 minus 2 is 3, which passes.
		return displayedItems.size() - selected.get(0) >= 1;
	}

	private void addFabButton(FloatingActionButton button, FabMenuHelper.Action action) {
		// A click runs the action and then toggles the menu, which closes the menu after the pick.
		button.setOnClickListener(v -> onFabMenuClicked(action, v));
		if (floatingActionMenu != null) {
			floatingActionMenu.addMenuButton(button);
		}
	}

	private boolean canShareSelection(List<Integer> selected) {
		// An empty selection cannot be shared.
		if (selected.isEmpty()) {
			return false;
		}
		int snippetCount = 0;
		int sharedSnippetCount = 0;
		int packageCount = 0;
		int sharedPackageCount = 0;
		// The two shared counters actually count items that are not yet shared, one counter per
		// kind.
		for (int i = 0; i < selected.size(); i++) {
			int position = selected.get(i);
			if (displayedItems.get(position).getKind() == SnippetPackageAdapter.SNIPPET) {
				snippetCount += 1;
				if (!displayedItems.get(position).snippet.isShared()) {
					sharedSnippetCount += 1;
				}
			}
			if (displayedItems.get(position).getKind() == SnippetPackageAdapter.PACKAGE) {
				packageCount += 1;
				if (!displayedItems.get(position).packageItem.isShared()) {
					sharedPackageCount += 1;
				}
			}
		}
		// Mixing snippets and packages blocks sharing. Otherwise at least one not-yet-shared item
		// of the single selected kind is needed. Two personal snippets give true; one already
		// shared snippet gives false.
		if (snippetCount > 0 && packageCount > 0) {
			return false;
		} else if (sharedPackageCount == 0 && sharedSnippetCount > 0) {
			return true;
		} else if (sharedPackageCount > 0 && sharedSnippetCount == 0) {
			return true;
		} else {
			return false;
		}
	}

	private void shareSelected() {
		List<Integer> selected = snippetAdapter.getSelected();
		if (selected.isEmpty()) return;
		// A selection made only of packages opens the package sharing screen for those not yet
		// shared.
		boolean isAllPackagesSelected = allPackagesSelected(selected);
		if (isAllPackagesSelected) {
			List<PackageItem> items = new ArrayList<>();
			for (int i = 0; i < selected.size(); i++) {
				PackageItem item = displayedItems.get(selected.get(i)).packageItem;
				if (item != null && !item.isShared()) {
					items.add(item);
				}
			}
			long[] packageIds = new long[items.size()];
			for (int i = 0; i < items.size(); i++) {
				packageIds[i] = items.get(i).getId();
			}
			sharePackageSharing(packageIds);
		} else {
			// If any selected snippet belongs to a package, the user is asked to share that
			// package instead; only the first such package is used.
			boolean hasPackages = hasPackageMembers(selected);
			if (hasPackages) {
				long packageId = findFirstPackageId(selected);
				if (packageId != -1L) {
					sharePackageDialog(new long[]{packageId});
				}
			} else {
				Analytics.getInstance().logShareOpen();
				// Otherwise the snippet sharing screen opens with the ids of the selected, not yet
				// shared snippets.
				snippetAdapter.setAnimationDuration(0L);
				long[] snippetIds = new long[selected.size()];
				for (int i = 0; i < selected.size(); i++) {
					int position = selected.get(i);
					SnippetPackageAdapter.ListItem item = displayedItems.get(position);
					if (item.getKind() == SnippetPackageAdapter.SNIPPET && !item.snippet.isShared()) {
						snippetIds[i] = item.snippet.getId();
					}
				}
				Intent intent = new Intent(requireContext(), FragmentNavigationContainerActivity.class);
				intent.setAction("snippetSharingFeature");
				intent.putExtras(new SnippetSharingArgs.Builder(snippetIds).build().toBundle());
				requireActivity().startActivity(intent);
			}
		}
	}

	private void sharePackageDialog(long[] packageIds) {
		new AlertDialogBuilder(requireContext())
				.setTitle(R.string.share_package_title)
				.setMessage(R.string.share_package_share_message)
				.setPositiveButton(R.string.share_package_button, (dialog, which) -> onShareConfirmed(packageIds, dialog, which))
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	private void sharePackageSharing(long[] packageIds) {
		// The target screen is chosen by the intent action, and the package ids travel as bundle
		// arguments.
		Intent intent = new Intent(requireContext(), FragmentNavigationContainerActivity.class);
		intent.setAction("packageSharingFeature");
		intent.putExtras(new PackageSharingArgs.Builder(packageIds).build().toBundle());
		requireActivity().startActivity(intent);
	}

	private boolean allPackagesSelected(List<Integer> selected) {
		// True when every selected row is a package.
		int count = 0;
		int allSize = selected.size();
		for (Integer value : selected) {
			int position = value;
			SnippetPackageAdapter.ListItem item = displayedItems.get(position);
			if (item.getKind() == SnippetPackageAdapter.PACKAGE) {
				count += 1;
			}
		}
		return count == allSize;
	}

	private boolean hasPackageMembers(List<Integer> selected) {
		for (int i = 0; i < selected.size(); i++) {
			int position = selected.get(i);
			SnippetPackageAdapter.ListItem item = displayedItems.get(position);
			if (item.getKind() == SnippetPackageAdapter.SNIPPET) {
				Long packageId = item.snippet.getPackageId();
				// A package id of 0 is treated the same as no package.
				if (packageId != null && packageId != 0L) {
					return true;
				}
			}
		}
		return false;
	}

	private long findFirstPackageId(List<Integer> selected) {
		for (int i = 0; i < selected.size(); i++) {
			int position = selected.get(i);
			SnippetPackageAdapter.ListItem item = displayedItems.get(position);
			if (item.getKind() == SnippetPackageAdapter.SNIPPET) {
				if (item.snippet.getPackageId() != null && item.snippet.getPackageId() != 0L) {
					return item.snippet.getPackageId();
				}
			}
		}
		// -1 means no selected snippet belongs to a package.
		return -1L;
	}

	private void onFabMenuClicked(FabMenuHelper.Action action, View view) {
		action.run();
		if (floatingActionMenu != null) {
			floatingActionMenu.toggle(true);
		}
	}

	protected boolean doesNotMatch(SnippetItem item, String query) {
		// A snippet with no title never matches.
		return item.getTitle() == null || !item.getTitle().toLowerCase(Locale.ENGLISH).contains(query);
	}

	@Override
	public int getTitleRes() {
		return R.string.snippets_title;
	}

	/**
	 * @return Current menu resId, that identifies which @Menu will be shown when action mode will be selected
	 */
	public int getContextualMenuRes() {
		return R.menu.snippets_contextual_menu;
	}

	/**
	 * @param position of package
	 * @return {@link PackageItem}
	 */
	public PackageItem getPackageAt(int position) {
		return displayedItems.get(position).packageItem;
	}

	public SnippetItem getSnippetAt(int position) {
		return displayedItems.get(position).snippet;
	}

	private void openNewSnippet() {
		Analytics.getInstance().logNewSnippetOpen();
		// Opens the editor in the current package; at the top level currentPackageId is -1.
		CreateSnippet createSnippet = CreateSnippet.newInstance(
				null,
				currentPackageId,
				false
		);
		// Goes through the parent manager into the shared content frame, with a back-stack entry
		// so back returns here.
		getParentFragmentManager().beginTransaction()
				.replace(R.id.content_frame, createSnippet)
				.addToBackStack(null)
				.commit();
	}

	private void openNewPackage() {
		Intent intent = new Intent(requireContext(), SnippetPackagesActivity.class);
		intent.setAction("actionEditPackage");
		// Uses the launcher whose result starts a sync.
		packageEditLauncher.launch(intent);
		Analytics.getInstance().logNewPackageOpen();
	}

	private void onSnippetEdited(ActivityResult result) {
		int resultCode = result.getResultCode();
		// Both OK and CANCELED are accepted; any other code is ignored.
		if (resultCode != Activity.RESULT_OK && resultCode != Activity.RESULT_CANCELED) {
			return;
		}
		Intent data = result.getData();

		if (data == null) {
			return;
		}

		// The snippet, with its variable values, comes back in this extra, and without it nothing
		// runs.
		SnippetItem snippetItem = data.getParcelableExtra("snippetItemExtraKey");

		if (snippetItem == null) {
			return;
		}

		executeSnippet(snippetItem);
	}

	private void initPathGrid(View rootView) {
		pathGridView = new PathGridAdapter(
				getActivity(),
				rootView.findViewById(R.id.gird_path_layout_parent),
				this::onPathClicked,
				dragListener,
				AppHolder.getInstance().getSnippetPackageDBAdapter()
		);
		// The path grid starts at the root, the same -1 that exitPackage sets.
		pathGridView.setSelectedId(-1L);
	}

	private void onPathClicked(View view) {
		ItemTag tag = (ItemTag) view.getTag();
		long itemId = tag.id;
		// Only the root entry does anything: it leaves the open package. Other path entries are
		// ignored.
		if (itemId == -1L) {
			exitPackage();
		}
	}

	private void setSearchFlag(boolean pendingExpand) {
		this.pendingExpand = pendingExpand;
	}

	public void setRefreshPending(boolean refreshPending) {
		// Lets the host skip the reload in onResume.
		this.refreshPending = refreshPending;
	}

	public int getEmptyLayoutRes() {
		return R.layout.snippets_empty_layout;
	}

	public void setListener(FullSyncHandler listener) {
		// Must be set before a delete without errors or a snippet edit, since both call it.
		navigationListener = listener;
	}

	private void updateDuplicateVisibility(MenuItem item, SnippetItem snippet) {
		// Shown for the single selected snippet unless it is shared and the user lacks full edit
		// rights.
		item.setVisible(true);
		if (snippet.isShared() && !canEditAll()) {
			item.setVisible(false);
		}
	}

	private void setupFilterMenu(Menu menu, MenuInflater inflater) {
		// When the filter is unavailable neither the item nor the popup is created.
		if (!AppStorage.getInstance().isFilterAvailable()) {
			return;
		}
		inflater.inflate(R.menu.snippets_filter_menu, menu);
		MenuItem item = menu.findItem(R.id.snippets_filter_type);
		if(item != null) {
			// The item's action view is a text view that shows the current filter name and opens
			// the popup when tapped.
			AppCompatTextView filterTypeText = (AppCompatTextView) item.getActionView();
			this.filterLabelView = filterTypeText;
			filterTypeText.setTextColor(ThemeColors.resolveColor(requireContext(), R.attr.toolbarElementColor));
			filterTypeText.setText(filterType);
			filterTypeText.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.snippet_filter_right_padding), 0);
			filterTypeText.setOnClickListener(view -> showFilterPopup(requireActivity()));
		}
		// Built only once; later menu rebuilds reuse the same popup and toggle group.
		createFilterPopup(requireActivity());
	}

	public void showFilterPopup(Activity activity) {
		// Anchored to the toolbar at the top end, 200 pixels in from the edge.
		filterPopup.showAtLocation((View) activity.findViewById(R.id.toolbar), Gravity.TOP | Gravity.END, 200, 0);
	}

	private void updateFilterSelection() {
		// The checked button follows defaultFilter, not the current filterType string.
		String selectedItem = defaultFilter.name();
		switch (FilterMode.valueOf(selectedItem)) {
			case All:
				filterToggleGroup.check(R.id.all_items);
				break;
			case TeamOnly:
				filterToggleGroup.check(R.id.team_only);
				break;
			case PersonalOnly:
				filterToggleGroup.check(R.id.personal_only);
				break;
			default:
				break;
		}
	}

	private void createFilterPopup(Activity context) {
		// Builds the toggle group and its popup only when either is still missing.
		if (filterPopup == null || filterToggleGroup == null) {
			LayoutInflater inflater = context.getLayoutInflater();
			this.filterToggleGroup =
					(MaterialButtonToggleGroup) inflater.inflate(R.layout.popup_menu_snippets_filter_layout, null);
			filterToggleGroup.addOnButtonCheckedListener(this::onFilterChecked);
			LinearLayout layout = new LinearLayout(context);
			layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			this.filterPopup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			filterPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			filterPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			layout.addView(filterToggleGroup);
			updateFilterSelection();
			// A touch outside the popup dismisses it.
			filterPopup.setOutsideTouchable(true);
			filterPopup.setAnimationStyle(R.style.SortPopupAnimation);
		}
	}

	private void onFilterChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
		// Unchecked events are ignored; in a single-choice group a change also sends an uncheck
		// for the old button.
		if (!isChecked) {
			return;
		}

		if (checkedId == R.id.all_items) {
			setFilterType("All");
		} else if (checkedId == R.id.personal_only) {
			setFilterType("Personal");
		} else if (checkedId == R.id.team_only) {
			setFilterType("Team");
		}
		// The popup closes after any checked button, including a known id that changed nothing.
		filterPopup.dismiss();
	}

	private void setFilterType(String newFilter) {
		// The label updates at once, and the reload reapplies the new filter when onLoadFinished
		// calls applySearch.
		filterLabelView.setText(newFilter);
		filterType = newFilter;
		reloadData();
	}

	private void onShareConfirmed(long[] packageIds, DialogInterface dialog, int which) {
		// Confirming opens the package sharing screen for the given ids.
		sharePackageSharing(packageIds);
	}

	private void removeShellHeader(boolean hasSnippets) {
		int shellIndex = -1;
		// The shell header is looked for only when no snippet row was kept, and it is found by
		// comparing header text.
		if (!hasSnippets) {
			String shellHeader = getString(R.string.shell_header);
			for (int i = 0; i < displayedItems.size(); i++) {
				SnippetPackageAdapter.ListItem item = displayedItems.get(i);
				if (shellHeader.equals(item.header)) {
					shellIndex = i;
					break;
				}
			}
		}

		if (shellIndex != -1) {
			displayedItems.remove(shellIndex);
		}
	}

	/**
	 * Headers and package rows are always kept. Snippet rows are kept either when keepAllSnippets is true
	 * or when they have no package id. Example: an empty query with three snippets that all belong
	 * to packages leaves only the package header and the packages, and the shell header is
	 * removed.
	 */
	private void rebuildList(boolean keepAllSnippets) {
		// Copies the rows first, since displayedItems is cleared and refilled from this copy.
		List<SnippetPackageAdapter.ListItem> previousItems = new ArrayList<>(displayedItems);
		displayedItems.clear();
		boolean isShell = false;
		SnippetPackageAdapter.ListItem item;
		for (int i = 0; i < previousItems.size(); i++) {
			item = previousItems.get(i);
			SnippetItem snippet = item.snippet;
			boolean includeInPackage = snippet != null;
			if (!keepAllSnippets) {
				Long packageId = snippet != null ? snippet.getPackageId() : null;
				includeInPackage = snippet != null && packageId == null;
			}
			if (includeInPackage) {
				displayedItems.add(item);
				isShell = true;
			} else if (snippet == null) {
				displayedItems.add(item);
			}
		}
		removeShellHeader(isShell);
	}

	protected void filterByPackage(long packageId, boolean fromDisplayed) {
		List<SnippetPackageAdapter.ListItem> source = new ArrayList<>();
		// With a query the search results are narrowed; without one, the full load is used.
		if (fromDisplayed) {
			source.addAll(displayedItems);
		} else {
			source.addAll(allItems);
		}
		displayedItems.clear();
		// Only snippets whose package id equals the given one are kept; headers, packages and
		// unpackaged snippets are dropped. With package 5, snippets in 5 stay while those in 7 or
		// with none go.
		for (SnippetPackageAdapter.ListItem item : source) {
			SnippetItem snippet = item.snippet;
			if (snippet != null) {
				Long snippetPackageId = snippet.getPackageId();
				if (snippetPackageId == null || snippetPackageId != packageId) {
					continue;
				}
				displayedItems.add(item);
			}
		}
		updateEmptyHint("Team".equals(filterType));
		// Uses the stored query for the hint.
		emptyHintHelper.update(snippetAdapter.getItemCount() == 0 && !initialLoad, "Team".equals(filterType), searchQuery);
		snippetAdapter.notifyDataSetChanged();
	}

	private List<Long> selectedSnippetIds(List<Integer> selected) {
		List<Long> snippets = new ArrayList<>();
		for (Integer idx : selected) {
			SnippetPackageAdapter.ListItem item = displayedItems.get(idx);
			// Package and header rows are skipped, so only snippet ids are returned.
			if (item.getKind() == SnippetPackageAdapter.SNIPPET) {
				snippets.add(item.snippet.getId());
			}
		}
		return snippets;
	}

	private void removeSnippetsFromPackage(List<Long> selectedSnippets) {
		// Without edit rights the owner-only alert shows and nothing changes.
		if (!canEditSnippets(selectedSnippets, null)) {
			new AlertDialogBuilder(requireContext())
					.setMessage(R.string.alert_edit_only_owner)
					.setPositiveButton(android.R.string.ok, null)
					.show();
			return;
		}
		for (Long id: selectedSnippets) {
			SnippetDBModel item =
					AppHolder.getInstance().getSnippetDBAdapter().getItemByLocalId(id);
			if (item != null) {
				// Clearing the package id moves each snippet back to the top level; missing rows
				// are skipped.
				item.setPackageId(null);
				AppHolder.getInstance().getSnippetApiAdapter().putItem(item);
			}
		}
		reloadData();
		AppHolder.getInstance().getSyncServiceHelper().startFullSync();
	}

	private void openVariablesSetup(SnippetItem snippetItem, SnippetSourceOrigin origin) {
		Intent intent = new Intent(requireContext(), NavigationRouterResizableActivity.class);
		intent.setAction("snippetVariablesSetupScreen");
		intent.putExtras(
				new SnippetVariablesArgs.Builder(true, -1, snippetItem, false, origin)
						.build()
						.toBundle());
		// The result is handled by onSnippetEdited, which runs the configured snippet.
		snippetRunLauncher.launch(intent);
	}

	private boolean needsSharePackage(List<Long> snippetIds, SnippetPackageDBModel packageDBModel) {
		// True when the target package is personal and at least one moving snippet is shared.
		if (packageDBModel.isShared()) {
			return false;
		}
		for (Long id: snippetIds) {
			if (snippetDbAdapter.getItemByLocalId(id).isShared()) {
				return true;
			}
		}
		return false;
	}

	private boolean needsUnsharePackage(List<Long> snippetIds, SnippetPackageDBModel packageDBModel) {
		// True when the target package is shared and at least one moving snippet is personal.
		if (!packageDBModel.isShared()) {
			return false;
		}
		for (Long id: snippetIds) {
			if (!snippetDbAdapter.getItemByLocalId(id).isShared()) {
				return true;
			}
		}
		return false;
	}

	private void showShareMoveDialog(SnippetPackageDBModel dbModel, List<Long> snippetIds) {
		// Asks before moving shared snippets into a personal package; confirming moves them and
		// opens the package editor.
		new AlertDialogBuilder(requireContext())
				.setTitle(R.string.share_package_title)
				.setMessage(R.string.share_package_share_message)
				.setPositiveButton(R.string.share_package_button, (dialog, which) -> onMoveConfirmed(dbModel, snippetIds, dialog, which))
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	private void onMoveConfirmed(SnippetPackageDBModel dbModel, List<Long> snippetIds, DialogInterface dialog, int which) {
		moveSnippetsAndShowDialog(dbModel, snippetIds);
	}

	private void moveSnippetsAndShowDialog(SnippetPackageDBModel dbModel, List<Long> snippetIds) {
		for (Long id: snippetIds) {
			SnippetDBModel item =
					AppHolder.getInstance().getSnippetDBAdapter().getItemByLocalId(id);
			if (item != null) {
				// Snippets are tied to the package's database id.
				item.setPackageId(dbModel.getIdInDatabase());
				AppHolder.getInstance().getSnippetApiAdapter().putItem(item);
			}
		}
		// After the move the package edit fragment is shown for the target package.
		PackageEditFragment fragment = new PackageEditFragment();
		fragment.showFor(dbModel,
				new PackageEditCallback(),
				fragment.getFragmentTag()
		);
		reloadData();
		AppHolder.getInstance().getSyncServiceHelper().startFullSync();
	}

	private void openPackageEditor(long packageId) {
		Intent intent = new Intent(requireContext(), SnippetPackagesActivity.class);
		PackageEditArgs.Builder builder = new PackageEditArgs.Builder();
		builder.setId(packageId);
		Bundle args = builder.build().toBundle();
		intent.setAction("actionEditPackage");
		intent.putExtras(args);
		packageEditLauncher.launch(intent);
	}

	private void onSyncResult(ActivityResult result) {
		// Any result, including cancel, starts a full sync.
		AppHolder.getInstance().getSyncServiceHelper().startFullSync();
	}

	private void moveSnippetsAndShare(SnippetPackageDBModel dbModel, List<Long> snippetIds) {
		for (Long id: snippetIds) {
			SnippetDBModel item =
					AppHolder.getInstance().getSnippetDBAdapter().getItemByLocalId(id);
			if (item != null) {
				item.setPackageId(dbModel.getIdInDatabase());
				// Moving into a shared package also marks each moved snippet as shared.
				item.setShared(true);
				AppHolder.getInstance().getSnippetApiAdapter().putItem(item);
			}
		}
		reloadData();
		AppHolder.getInstance().getSyncServiceHelper().startFullSync();
	}

	private void moveSnippetsToPackage(SnippetPackageDBModel dbModel, List<Long> snippetIds) {
		for (Long id: snippetIds) {
			SnippetDBModel item =
					AppHolder.getInstance().getSnippetDBAdapter().getItemByLocalId(id);
			if (item != null) {
				item.setPackageId(dbModel.getIdInDatabase());
				AppHolder.getInstance().getSnippetApiAdapter().putItem(item);
			}
		}
		reloadData();
		AppHolder.getInstance().getSyncServiceHelper().startFullSync();
	}

	private void moveSnippetsWithChecks(List<Long> snippetIds, SnippetPackageDBModel dbModel) {
		// The permission check runs first, and the share questions are asked only when it passes.
		if (!canEditSnippets(snippetIds, dbModel)) {
			new AlertDialogBuilder(requireContext())
					.setMessage(R.string.alert_edit_only_owner)
					.setPositiveButton(android.R.string.ok, null)
					.show();
			return;
		}
		boolean needsShare = needsSharePackage(snippetIds, dbModel);
		boolean needsUnshare = needsUnsharePackage(snippetIds, dbModel);
		// Only one branch runs, since the package's shared flag decides which check can be true. A
		// personal snippet dropped on a shared package is moved and shared; a shared snippet
		// dropped on a personal package asks first.
		if (needsShare) {
			showShareMoveDialog(dbModel, snippetIds);
		} else if (needsUnshare) {
			moveSnippetsAndShare(dbModel, snippetIds);
		} else {
			moveSnippetsToPackage(dbModel, snippetIds);
		}
	}

	private void moveItemToPackage(List<Long> snippetIds, int idx) {
		// idx is the adapter position of the package row that received the drop.
		SnippetPackageAdapter.ListItem item = displayedItems.get(idx);
		long packageId = item.packageItem.getId();
		SnippetPackageDBModel packageDBModel = packageDbAdapter
				.getItemByLocalId(packageId);
		moveSnippetsWithChecks(snippetIds, packageDBModel);
	}

	private DeleteInfo buildDeleteInfo(SnippetPackageAdapter.ListItem item) {
		String title;
		String message;
		PackageItem packageItem = item.packageItem;
		// The package case is checked first; a header row has neither part and gets null, which
		// means no dialog.
		if (packageItem != null) {
			title = getString(R.string.snippets_delete_title, packageItem.getLabel());
			message = getString(R.string.package_delete_message);
		} else {
			SnippetItem snippetItem = item.snippet;
			if (snippetItem != null) {
				title = getString(
						R.string.snippets_delete_title,
						snippetItem.getTitle()
				);
				message = getString(R.string.snippet_delete_message);
			} else {
				return null;
			}
		}
		return new DeleteInfo(title, message);
	}

	private void deleteSnippetFully(SnippetDBModel model) {
		List<SnippetHostDBModel>
				list = AppHolder.getInstance().getSnippetHostDBAdapter().getItemListWhichNotDeleted();
		List<SshRemoteConfigDBModel>
				configs = AppHolder.getInstance().getSshRemoteConfigDBAdapter().getItemListWhichNotDeleted();
		// References are matched by the snippet's database id.
		long snippetId = model.getIdInDatabase();

		// Each SSH config that starts with this snippet has its startup snippet cleared before the
		// snippet is deleted.
		for (SshRemoteConfigDBModel config : configs) {
			if (config.getStartupSnippetId() != null) {
				if (config.getStartupSnippetId().equals(snippetId)) {
					config.setStartupSnippetId(null);
					AppHolder.getInstance().getSshRemoteConfigApiAdapter()
							.putItem(config);
				}
			}
		}


		// Each host link of this snippet is deleted too, and the snippet itself goes last.
		for (SnippetHostDBModel snippetHostModel : list) {
			if (snippetHostModel.getSnippetId() == snippetId) {
				AppHolder.getInstance().getSnippetHostApiAdapter()
						.deleteItem(snippetHostModel);
			}
		}
		AppHolder.getInstance().getSnippetApiAdapter().deleteItem(model);
	}

}
