/*
 * Small standalone extension helpers for resources, theme colours, enum annotations, date
 * formatting, text measurement and ViewPager2 paging, sharing no state.
 */
package app.ui.util

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.graphics.Rect
import android.util.TypedValue
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.DimenRes
import androidx.viewpager2.widget.ViewPager2
import app.annotations.StringValue
import app.logging.AppLogger
import app.ui.pager.PagerMarginTransformer
import com.google.android.material.color.MaterialColors
import com.server.auditor.ssh.client.widget.PagerItemDecoration
import java.util.Date

/**
 * Reads the resource's raw float value and follows references, so no density scaling is applied.
 */
fun Resources.getFloatRes(@DimenRes id: Int): Float {
    val outValue = TypedValue()
    getValue(id, outValue, true)
    return outValue.float
}

@ColorInt
fun Context.getMaterialColor(@AttrRes attrRes: Int): Int {
    // A theme attribute that can't be resolved is logged and the exception is rethrown, so callers
    // still see the failure.
    return try {
        MaterialColors.getColor(this, attrRes, "View")
    } catch (iae: IllegalArgumentException) {
        AppLogger.instance.error("Exception during get the Material Color from theme attributes: ${iae.message}")
        throw iae
    }
}

fun <E : Enum<E>> Enum<E>.getEnumValueAnnotation(): String {
    // Reads the annotation by reflection from the enum constant's field. If a constant has no
    // StringValue, the !! throws NullPointerException.
    return javaClass.getField(name).getAnnotation(StringValue::class.java)?.value!!
}

fun Date.formatServerDateTime(): String {
    return getSimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(this)
}

fun Paint.getTextHeight(): Int {
    val textBounds = Rect()
    // Measures the bounds of a single "x", so the result is the x-height in pixels for this
    // paint's typeface and size.
    getTextBounds("x", 0, 1, textBounds)
    return textBounds.height()
}

fun ViewPager2.smoothScrollPage(
    position: Int,
    duration: Long,
    interpolator: TimeInterpolator = AccelerateDecelerateInterpolator(),
    pageSize: Int = width - (paddingLeft + paddingRight)
) {
    // The distance is page size times the change in item. For example, a pageSize of 1000 moving
    // from item 2 to item 4 gives 2000 px.
    val pxToDrag: Int = pageSize * (position - currentItem)
    val animator = ValueAnimator.ofInt(0, pxToDrag)
    var previousValue = 0
    animator.addUpdateListener { valueAnimator ->
        val currentValue = valueAnimator.animatedValue as Int
        // Each frame drags only by the step since the last frame. The step is negated because a
        // negative fake drag moves toward later pages.
        val currentPxToDrag = (currentValue - previousValue).toFloat()
        fakeDragBy(-currentPxToDrag)
        previousValue = currentValue
    }
    // beginFakeDrag must come before the first fakeDragBy and endFakeDrag after the last, so the
    // drag brackets the animation.
    animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) {
            endFakeDrag()
        }

        override fun onAnimationStart(animation: Animator) {
            beginFakeDrag()
        }

        // A cancelled ValueAnimator still calls onAnimationEnd, which ends the fake drag.
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
    })
    animator.interpolator = interpolator
    animator.duration = duration
    animator.start()
}

fun ViewPager2.setupPager(
    @DimenRes startMargin: Int,
    @DimenRes offsetBetweenItems: Int,
) {
    // Keeps one page on each side laid out so that neighbouring pages can show beside the current
    // one.
    offscreenPageLimit = 1

    // The transformer offset is the start margin plus the item gap, both in pixels.
    val pageMarginPx = resources.getDimension(startMargin) + resources.getDimension(offsetBetweenItems)
    setPageTransformer(PagerMarginTransformer(pageMarginPx))

    addItemDecoration(PagerItemDecoration(context, offsetBetweenItems))
}

fun <T> identity(value: T): T {
    return value
}
