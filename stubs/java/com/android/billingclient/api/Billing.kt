// Stand-in for Google Play Billing 7 and billing-ktx (not served): a store with no account. It
// connects, answers product queries from the catalog a test puts in StandInStore (empty by
// default), ends every purchase flow cancelled unless a test's own call set a purchase to make,
// and consumes what was bought. Only the members the app calls are here, with the response codes
// the store itself answers.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import java.text.NumberFormat
import java.util.Currency
import java.util.concurrent.CopyOnWriteArrayList

/** What the stand-in store knows: its products and the purchase a test lets the next flow make. */
object StandInStore {
    internal val products = CopyOnWriteArrayList<ProductDetails>()
    internal val owned = CopyOnWriteArrayList<Purchase>()
    @Volatile internal var payNext = false
    private var orderCounter = 0

    /** Test-only: offers a product at a price (micros) in a currency. */
    fun addProduct(productId: String, name: String, priceMicros: Long, currency: String) {
        products.add(ProductDetails(productId, name, ProductDetails.OneTimePurchaseOfferDetails(priceMicros, currency)))
    }

    /** Test-only: the next purchase flow is paid instead of cancelled. */
    fun payNextPurchase() {
        payNext = true
    }

    fun reset() {
        products.clear(); owned.clear(); payNext = false
    }

    @Synchronized
    internal fun nextOrderId() = "GPA.0000-${++orderCounter}"
}

class BillingResult internal constructor(val responseCode: Int, val debugMessage: String = "") {
    override fun toString() = "Response Code: $responseCode, Debug Message: $debugMessage"
}

class PendingPurchasesParams private constructor() {
    class Builder internal constructor() {
        fun enableOneTimeProducts(): Builder = this
        fun build() = PendingPurchasesParams()
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>)
}

class Purchase internal constructor(
    val originalJson: String,
    val purchaseToken: String,
    val orderId: String?,
    val products: List<String>,
    val accountIdentifiers: AccountIdentifiers?
) {
    /**
     * Always PURCHASED in this stub; in Play Billing a purchase can also be PENDING or
     * UNSPECIFIED_STATE.
     */
    val purchaseState: Int get() = PurchaseState.PURCHASED

    class AccountIdentifiers internal constructor(val obfuscatedAccountId: String?, val obfuscatedProfileId: String?)

    object PurchaseState {
        const val PURCHASED = 1
    }

    override fun toString() = "Purchase. Json: $originalJson"
}

class ProductDetails internal constructor(
    val productId: String,
    val name: String,
    val oneTimePurchaseOfferDetails: OneTimePurchaseOfferDetails?
) {
    class OneTimePurchaseOfferDetails internal constructor(val priceAmountMicros: Long, val priceCurrencyCode: String) {
        /** The price for the device's locale with its currency's symbol, as the store gives it ("$1.99"). */
        val formattedPrice: String
            get() = NumberFormat.getCurrencyInstance().apply { currency = Currency.getInstance(priceCurrencyCode) }
                .format(priceAmountMicros / 1_000_000.0)
    }

    override fun toString() = "ProductDetails{productId=$productId, name=$name}"
}

class ProductDetailsResult(val billingResult: BillingResult, val productDetailsList: List<ProductDetails>?)

class ConsumeResult(val billingResult: BillingResult)

class QueryProductDetailsParams private constructor(internal val productList: List<Product>) {
    class Product private constructor(internal val productId: String) {
        class Builder internal constructor() {
            private var productId = ""
            fun setProductId(id: String): Builder { productId = id; return this }
            fun setProductType(type: String): Builder = this
            fun build() = Product(productId)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private var list: List<Product> = emptyList()
        fun setProductList(products: List<Product>): Builder { list = products; return this }
        fun build() = QueryProductDetailsParams(list)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class QueryPurchasesParams private constructor() {
    class Builder internal constructor() {
        fun setProductType(type: String): Builder = this
        fun build() = QueryPurchasesParams()
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class ConsumeParams private constructor(internal val purchaseToken: String) {
    class Builder internal constructor() {
        private var token = ""
        fun setPurchaseToken(token: String): Builder { this.token = token; return this }
        fun build() = ConsumeParams(token)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor(
    internal val products: List<ProductDetailsParams>, internal val accountId: String?, internal val profileId: String?
) {
    class ProductDetailsParams private constructor(internal val details: ProductDetails) {
        class Builder internal constructor() {
            private var details: ProductDetails? = null
            fun setProductDetails(productDetails: ProductDetails): Builder { details = productDetails; return this }
            fun build() = ProductDetailsParams(details!!)
        }

        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private var products: List<ProductDetailsParams> = emptyList()
        private var accountId: String? = null
        private var profileId: String? = null
        fun setProductDetailsParamsList(list: List<ProductDetailsParams>): Builder { products = list; return this }
        fun setObfuscatedAccountId(id: String): Builder { accountId = id; return this }
        fun setObfuscatedProfileId(id: String): Builder { profileId = id; return this }
        fun build() = BillingFlowParams(products, accountId, profileId)
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class BillingClient private constructor(private val listener: PurchasesUpdatedListener) {

    object BillingResponseCode {
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    object ProductType {
        const val INAPP = "inapp"
    }

    private val main = Handler(Looper.getMainLooper())

    @Volatile
    var isReady = false
        private set

    fun startConnection(stateListener: BillingClientStateListener) {
        isReady = true
        main.post { stateListener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK)) }
    }

    fun endConnection() {
        isReady = false
    }

    fun isFeatureSupported(feature: String): BillingResult =
        BillingResult(if (feature == "fff") BillingResponseCode.OK else BillingResponseCode.ERROR)

    fun queryPurchasesAsync(params: QueryPurchasesParams, responseListener: PurchasesResponseListener) {
        main.post { responseListener.onQueryPurchasesResponse(result(), StandInStore.owned.toMutableList()) }
    }

    /** Starts the purchase of the first product; the store answers through the listener. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!isReady) return BillingResult(BillingResponseCode.SERVICE_UNAVAILABLE)
        val details = params.products.firstOrNull()?.details ?: return BillingResult(BillingResponseCode.DEVELOPER_ERROR)
        val paid = StandInStore.payNext
        StandInStore.payNext = false
        main.post {
            if (!paid) {
                listener.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
            } else {
                val orderId = StandInStore.nextOrderId()
                val purchase = Purchase(
                    "{\"orderId\":\"$orderId\",\"productId\":\"${details.productId}\"}", "token-$orderId", orderId,
                    listOf(details.productId), Purchase.AccountIdentifiers(params.accountId, params.profileId)
                )
                StandInStore.owned.add(purchase)
                listener.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), mutableListOf(purchase))
            }
        }
        return BillingResult(BillingResponseCode.OK)
    }

    /**
     * A client that is not ready gets SERVICE_UNAVAILABLE here and in launchBillingFlow, where
     * Play Billing answers SERVICE_DISCONNECTED.
     */
    internal fun result() = BillingResult(if (isReady) BillingResponseCode.OK else BillingResponseCode.SERVICE_UNAVAILABLE)

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null
        // The params are ignored and build() never requires this call, whereas Play Billing's
        // build() throws IllegalArgumentException when pending purchases are not enabled.
        fun enablePendingPurchases(params: PendingPurchasesParams): Builder = this
        fun setListener(listener: PurchasesUpdatedListener): Builder { this.listener = listener; return this }
        fun build() = BillingClient(listener!!)
    }

    companion object {
        @JvmStatic fun newBuilder(context: Context) = Builder()
    }
}

suspend fun BillingClient.consumePurchase(params: ConsumeParams): ConsumeResult {
    val purchase = StandInStore.owned.firstOrNull { it.purchaseToken == params.purchaseToken }
    if (!isReady) return ConsumeResult(result())
    if (purchase == null) return ConsumeResult(BillingResult(BillingClient.BillingResponseCode.ITEM_NOT_OWNED))
    StandInStore.owned.remove(purchase)
    return ConsumeResult(result())
}

suspend fun BillingClient.queryProductDetails(params: QueryProductDetailsParams): ProductDetailsResult {
    if (!isReady) return ProductDetailsResult(result(), null)
    val ids = params.productList.map { it.productId }
    return ProductDetailsResult(result(), StandInStore.products.filter { it.productId in ids })
}
