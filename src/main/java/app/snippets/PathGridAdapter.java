package app.snippets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.adapters.SnippetPackageDBAdapter;
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel;

import java.util.ArrayList;
import java.util.List;

import pathgrid.ItemTag;

/**
 * The path bar above the snippet list: the top-level crumb, then the open package's crumb. Crumbs
 * take clicks and drops; a crumb under a drag grows through its scale helper.
 */
class PathGridAdapter {
    private final FragmentActivity activity;
    private final ViewGroup parent;
    private final View.OnClickListener onPathClicked;
    private final View.OnDragListener dragListener;
    private final SnippetPackageDBAdapter packageDBAdapter;
    private final List<ItemScaleHelper> crumbs = new ArrayList<>();

    PathGridAdapter(FragmentActivity activity, ViewGroup parent, View.OnClickListener onPathClicked,
                    View.OnDragListener dragListener, SnippetPackageDBAdapter packageDBAdapter) {
        this.activity = activity;
        this.parent = parent;
        this.onPathClicked = onPathClicked;
        this.dragListener = dragListener;
        this.packageDBAdapter = packageDBAdapter;
    }

    /** Shows the crumbs down to the package with this id, or only the top level for -1. */
    void setSelectedId(long id) {
        parent.removeAllViews();
        crumbs.clear();
        addCrumb(-1L, activity.getString(R.string.snippets_title));
        SnippetPackageDBModel model = id == -1L ? null : packageDBAdapter.getItemByLocalId(id);
        if (model != null) {
            addCrumb(id, model.getLabel());
        }
    }

    private void addCrumb(long id, String label) {
        TextView crumb = (TextView) LayoutInflater.from(activity).inflate(R.layout.path_grid_item, parent, false);
        crumb.setText(label);
        crumb.setTag(new ItemTag(id));
        crumb.setOnClickListener(onPathClicked);
        crumb.setOnDragListener(dragListener);
        parent.addView(crumb);
        crumbs.add(new ItemScaleHelper(crumb, id));
    }

    /** The scale helper of a crumb, null for any other view. */
    ItemScaleHelper getScaleHelper(View view) {
        for (ItemScaleHelper crumb : crumbs) {
            if (crumb.getView() == view) {
                return crumb;
            }
        }
        return null;
    }

    void highlightItem(ItemScaleHelper helper) {
        helper.setScale(1.2F);
    }

    void resetScale(ItemScaleHelper helper) {
        helper.setScale(1F);
    }
}
