/*
 * Bindings for the plan rows. Each inflate call inflates its layout detached from the parent, adds
 * the row only when attach is true and a parent is given, and wraps the row so getRoot returns the
 * row itself. The constructors look up each view once through require, so a layout lacking an id
 * fails at construction.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.server.auditor.ssh.client.R

/** The view with [id] under this one; a layout without it is a fault. */
internal fun <T : View> View.require(id: Int): T = requireNotNull(findViewById(id)) { "Missing required view with ID: $id" }

/** The views of a priced plan row. */
open class PricedPlanBinding(private val rootView: View) {
    @JvmField val title: TextView = rootView.require(R.id.title)
    @JvmField val prices: TextView = rootView.require(R.id.prices)
    @JvmField val payPeriod: TextView = rootView.require(R.id.pay_period)
    @JvmField val outline: View = rootView.require(R.id.outline)

    fun getRoot() = rootView
}

/**
 * The three priced layouts must each hold title, prices, pay_period and outline, since the shared
 * constructor requires all four.
 */
class ItemDiscountPlanBinding(root: View) : PricedPlanBinding(root) {
    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ItemDiscountPlanBinding(inflater.inflate(R.layout.item_discount_plan, parent, false).also { if (attach) parent?.addView(it) })
    }
}

class ItemPlanWithPricesBinding(root: View) : PricedPlanBinding(root) {
    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ItemPlanWithPricesBinding(inflater.inflate(R.layout.item_plan_with_prices, parent, false).also { if (attach) parent?.addView(it) })
    }
}

class ItemPromoPlanBinding(root: View) : PricedPlanBinding(root) {
    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ItemPromoPlanBinding(inflater.inflate(R.layout.item_promo_plan, parent, false).also { if (attach) parent?.addView(it) })
    }
}

/**
 * Not a PricedPlanBinding: item_simple_plan needs only outline.
 */
class ItemSimplePlanBinding(private val rootView: View) {
    @JvmField val outline: View = rootView.require(R.id.outline)

    fun getRoot() = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            ItemSimplePlanBinding(inflater.inflate(R.layout.item_simple_plan, parent, false).also { if (attach) parent?.addView(it) })
    }
}
