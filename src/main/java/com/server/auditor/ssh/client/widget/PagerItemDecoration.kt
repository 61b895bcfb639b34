/*
 * Item decoration giving every item the same horizontal margin from a dimension resource, resolved
 * once to pixels.
 */
package com.server.auditor.ssh.client.widget

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the given margin on both sides of each page.
 */
class PagerItemDecoration(context: Context, @DimenRes horizontalMargin: Int) : RecyclerView.ItemDecoration() {
    private val marginPx = context.resources.getDimensionPixelSize(horizontalMargin)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Both sides get the margin and top and bottom stay 0, so two neighbouring pages are 2 ×
        // margin apart.
        outRect.left = marginPx
        outRect.right = marginPx
    }
}
