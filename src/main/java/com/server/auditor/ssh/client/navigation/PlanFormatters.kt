package com.server.auditor.ssh.client.navigation

/** A plan's title: its name, followed by its description when it has one. */
class PlanTitleFormatter {
    companion object {
        fun formatTitle(name: String, description: String): String = if (description.isBlank()) name else "$name · $description"
    }
}

object PriceFormatter {
    /** A price with its currency symbol, e.g. "$" and "99.99" give "$99.99". */
    fun formatPrice(currencySymbol: String, price: String): String = if (price.startsWith(currencySymbol)) price else currencySymbol + price
}
