/*
 * Utility that applies the green palette colour to a swipe-refresh layout's spinner.
 */
package com.server.auditor.ssh.client.widget;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.fragments.containers.MultiSwipeRefreshLayout;

/**
 * Gives pull-to-refresh layouts the app's spinner colour.
 */
public final class SwipeRefreshHelper {
    /**
     * Only the static method is meant to be used.
     */
    private SwipeRefreshHelper() {
    }

    public static void setup(MultiSwipeRefreshLayout layout) {
        layout.setColorSchemeResources(R.color.palette_green);
    }
}
