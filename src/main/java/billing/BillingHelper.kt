package billing

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import java.util.Currency
import java.util.concurrent.ConcurrentHashMap

interface BillingListener {
    fun onPurchasesUpdated()
    /** The store answered the product query, or could not be reached (then no product has a price). */
    fun onProductsLoaded()
}

/** A product's price as the store shows it, and the currency's symbol. */
class ProductPrice(private val price: String, private val currencySymbol: String) {
    fun price() = price
    fun currencySymbol() = currencySymbol
}

/** The subscriptions ("yearly", "monthly") and their prices, from the app store's billing service. */
class BillingHelper(activity: Activity, private val listener: BillingListener) {

    private val products = ConcurrentHashMap<String, ProductDetails>()

    private val client = BillingClient.newBuilder(activity)
        .setListener { _, _ -> main.post { listener.onPurchasesUpdated() } }
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    /** The store's answers reach [listener] on the main thread, after the constructor has returned. */
    private val main = Handler(Looper.getMainLooper())

    init {
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode != BillingClient.BillingResponseCode.OK) return productsLoaded()
                val query = QueryProductDetailsParams.newBuilder().setProductList(SKUS.map {
                    QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(BillingClient.ProductType.SUBS).build()
                }).build()
                client.queryProductDetailsAsync(query) { _, details ->
                    details.forEach { products[it.productId] = it }
                    productsLoaded()
                }
            }

            override fun onBillingServiceDisconnected() = productsLoaded()
        })
    }

    private fun productsLoaded() {
        main.post { listener.onProductsLoaded() }
    }

    private fun phase(sku: String) = products[sku]?.subscriptionOfferDetails?.firstOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()

    /** The price the store shows for [sku]; null while the store has not given it. */
    fun getPriceString(sku: String): String? = phase(sku)?.formattedPrice

    fun getProductPrice(sku: String): ProductPrice {
        val phase = phase(sku)
        val symbol = phase?.priceCurrencyCode?.let { Currency.getInstance(it).symbol }.orEmpty()
        return ProductPrice(phase?.let { "%.2f".format(it.priceAmountMicros / 1_000_000.0) }.orEmpty(), symbol)
    }

    private companion object {
        val SKUS = listOf("yearly", "monthly")
    }
}
