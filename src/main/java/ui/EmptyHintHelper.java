/*
 * Controls two optional views through update. The empty view shows only for an empty list with no
 * query, and the search hint only for an empty list with a query. The views and the hint resource
 * are set beforehand, and any view left unset is skipped.
 */
package ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the empty view with its hint when a list is empty, or the "nothing found" hint when a
 * search finds nothing.
 */
public class EmptyHintHelper {
    private View emptyView;
    private TextView searchHint;
    private int hintRes;

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setSearchHint(TextView searchHint) {
        this.searchHint = searchHint;
    }

    public void setHintRes(int hintRes) {
        this.hintRes = hintRes;
    }

    public void update(boolean isEmpty, boolean isTeamFilter, String query) {
        // A null or empty query counts as not searching.
        boolean searching = !TextUtils.isEmpty(query);
        if (emptyView != null) {
            emptyView.setVisibility(isEmpty && !searching ? View.VISIBLE : View.GONE);
            TextView hint = emptyView.findViewById(com.server.auditor.ssh.client.R.id.empty_hint);
            // A hintRes of 0 keeps the hint's current text.
            if (hint != null && hintRes != 0) {
                hint.setText(hintRes);
            }
        }
        if (searchHint != null) {
            searchHint.setVisibility(isEmpty && searching ? View.VISIBLE : View.GONE);
            if (searching) {
                // The query fills the string's placeholder. The text is set whenever there is a
                // query, even when results were found and the hint is hidden.
                searchHint.setText(searchHint.getContext().getString(com.server.auditor.ssh.client.R.string.search_nothing_found, query));
            }
        }
    }
}
