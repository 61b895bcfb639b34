package plans

import app.plans.PricePerType

/** A row of the plan picker. */
sealed class PlanItem(val isOutlineVisible: Boolean)

/** How a plan is paid. */
sealed class PayPeriodType {
    object BilledAnnually : PayPeriodType()
    object PaidAnnually : PayPeriodType()
}

/** A plan row with its title, the price units it lists and how it is paid. */
sealed class PricedPlan(
    val name: String,
    val description: String,
    val prices: List<PricePerType>,
    val payPeriodType: PayPeriodType,
    isOutlineVisible: Boolean,
) : PlanItem(isOutlineVisible)

class PlanWithPrices(name: String, description: String, prices: List<PricePerType>, payPeriodType: PayPeriodType, isOutlineVisible: Boolean) :
    PricedPlan(name, description, prices, payPeriodType, isOutlineVisible)

class DiscountPlan(name: String, description: String, prices: List<PricePerType>, payPeriodType: PayPeriodType, isOutlineVisible: Boolean) :
    PricedPlan(name, description, prices, payPeriodType, isOutlineVisible)

class PromoPlan(name: String, description: String, prices: List<PricePerType>, payPeriodType: PayPeriodType, isOutlineVisible: Boolean) :
    PricedPlan(name, description, prices, payPeriodType, isOutlineVisible)

class SimplePlan(isOutlineVisible: Boolean) : PlanItem(isOutlineVisible)
