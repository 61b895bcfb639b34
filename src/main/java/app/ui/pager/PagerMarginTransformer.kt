package app.ui.pager

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/**
 * Shifts each page towards the current one by the margin, so the neighbours peek in at the edges.
 */
class PagerMarginTransformer(private val pageMarginPx: Float) : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.translationX = -pageMarginPx * position
    }
}
