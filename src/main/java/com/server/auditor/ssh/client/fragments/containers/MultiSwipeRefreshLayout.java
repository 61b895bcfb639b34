/*
 * Pull-to-refresh container whose check for a scrolled-up child looks only at the views set
 * through setSwipeableChildren.
 */
package com.server.auditor.ssh.client.fragments.containers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh layout whose pull starts only when none of the given children can scroll up.
 */
public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * Empty at first, so canChildScrollUp reports false until ids are set.
     */
    private int[] swipeableChildren = new int[0];

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwipeableChildren(int... ids) {
        swipeableChildren = ids;
    }

    @Override
    public boolean canChildScrollUp() {
        for (int id : swipeableChildren) {
            View child = findViewById(id);
            // Missing ids and hidden views are skipped; a direction of -1 asks whether the view
            // can scroll up.
            if (child != null && child.isShown() && child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }
}
