/*
 * Wraps the Play Billing client for one-time in-app products: it connects with a bounded number of
 * retries, launches a purchase, and consumes completed purchases so they can be bought again. The
 * client is built once in init, with this object as its purchase listener, so every purchase
 * outcome comes back through onPurchasesUpdated. Successful and already-owned results reach
 * handlePurchases, either directly or through queryInAppPurchases, which consumes each PURCHASED
 * item and reports it to the IBillingListener. Callers must connect before querying or launching.
 * endConnection drops the client, and after that the query methods do nothing.
 */
package com.evlatro.socialmimi.sdk.pay.core

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryProductDetails
import com.evlatro.common.util.DLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *  谷歌支付模块封装
 */
class GooglePayBilling(context: Context, listener: IBillingListener) : PurchasesUpdatedListener {

    /**
     * Receives the outcome of connectGooglePlay. It is called only when a listener is passed
     * there: success on the first OK setup, failure only after the retries are used up.
     */
    interface IBillingConnectListener {
        /**
         * 连接成功
         */
        fun onConnectSuccess()

        /**
         * 连接失败
         */
        fun onConnectFail(code: Int, message: String? = null)
    }

    /**
     * Receives every purchase outcome. Failures carry a numeric code chosen by the path that
     * failed (10001 to 10005) plus the billing result's text.
     */
    interface IBillingListener {
        /**
         * 购买成功
         */
        fun onPurchaseSuccess(purchase: Purchase)

        /**
         * 购买失败
         */
        fun onPurchaseFail(code: Int, message: String?)
    }

    /**
     * Set to null by endConnection. connectGooglePlay, handlePurchases and launchPurchase
     * dereference it with !!, so they need it to be non-null.
     */
    private var billingClient: BillingClient? = null
    private val listener: IBillingListener
    private val logTag = "GooglePayManager"

    /**
     * Counts reconnect attempts across both setup failures and disconnections. It resets to 0 on
     * success or when the limit is reached.
     */
    private var retryCount = 0 // 重试次数
    private val maxRetries = 3 // 最大重试次数
    /**
     * While true, further failure callbacks return early and do not start another attempt.
     */
    private var reconnecting = false // 是否重连中...

    init {
        this.listener = listener

        // Registering this as the listener routes the results of launchBillingFlow to
        // onPurchasesUpdated. Pending purchases are enabled for one-time products, so a purchase
        // may first arrive as PENDING.
        billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .setListener(this).build()
    }

    /**
     * 内购，事件监听
     *
     * 注意：
     * To avoid a memory leak on some versions of Android,
     * don't forget to end the connection by having your primary Activity
     * class call [BillingClient.endConnection]
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        DLog.d(
            logTag,
            "onPurchasesUpdated >> billingResult = ${billingResult}, purchases = $purchases"
        )
        // OK passes the purchases on to be consumed. ITEM_ALREADY_OWNED re-queries the owned items
        // so they can be consumed. Every other code, including a user cancel, is reported as
        // failure 10003.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                //购买成功
                handlePurchases(purchases)
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                //已经购买,在这里做后续处理(可以试着消耗该订单)
                queryInAppPurchases() // 查询后会处理：消耗
            }
            else -> {
                listener.onPurchaseFail(
                    10003,
                    billingResult.toString()
                )
            }
        }
    }

    /**
     * 连接Google Play服务
     *
     * 注意：由于谷歌Google Play服务，本身是个Service；
     * 查询，以及购买起动...，
     * 必须要在它连接后，才能干活。
     */
    fun connectGooglePlay(listener: IBillingConnectListener? = null) {
        DLog.d(logTag, "connectGooglePlay >> start ...")
        // Each call starts a new connection attempt. The anonymous listener captures the optional
        // connect listener, so retries report to the same caller.
        billingClient!!.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    DLog.i(logTag, "connectGooglePlay >> The BillingClient is ready.")

                    // 重试次数
                    retryCount = 0
                    reconnecting = false

                    // With a connect listener, the caller decides what to do next. Without one,
                    // owned but unconsumed purchases are fetched and consumed at once.
                    if(listener != null) {
                        listener?.onConnectSuccess()
                    } else { // 自动查询...、处理没有被处理的购买项!
                        queryInAppPurchases()
                    }
                } else {
                    DLog.w(logTag, "connectGooglePlay >> The BillingClient is failed # ${billingResult}")

                    // 重连...
                    if (reconnecting) return
                    // With maxRetries 3, a failing setup is retried up to three times. The next
                    // failure after that resets the state and reports the library's response code
                    // to the caller.
                    if (retryCount < maxRetries) {
                        retryCount++
                        reconnecting = true
                        connectGooglePlay(listener)
                    } else { // 重连3次
                        retryCount = 0
                        reconnecting = false
                        listener?.onConnectFail(billingResult.responseCode, billingResult.debugMessage)
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
                DLog.w(logTag, "connectGooglePlay >> onBillingServiceDisconnected")
                // 注意：请尝试在下一个请求之前调用[BillingClient.startConnection]
                // 重连...
                if (reconnecting) return
                // Uses the same budget as setup failures, but once the budget is used up it
                // reports the fixed code 10000 with no message.
                if (retryCount < maxRetries) {
                    retryCount++
                    reconnecting = true
                    connectGooglePlay(listener) // 循环调用
                } else { // 重连3次
                    retryCount = 0
                    reconnecting = false
                    listener?.onConnectFail(10000, null)
                }
            }
        })
    }

    /**
     * 是否连接
     */
    fun isConnected() = (billingClient != null) && billingClient!!.isReady

    /**
     * 是否支持功能"fff"
     */
    fun isSubscriptionSupported(): Boolean {
        var supported = false
        if (billingClient != null) {
            // Passes the raw feature string straight to the client. It is true only when a client
            // exists and the result is OK.
            supported = billingClient!!.isFeatureSupported("fff")?.responseCode ==
                    BillingClient.BillingResponseCode.OK
        }
        return supported
    }

    /**
     * 查询内购
     */
    fun queryInAppPurchases() {
        // Does nothing after endConnection, and no failure is reported.
        if (billingClient != null) {
            billingClient!!.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            ) { billingResult, purchases ->
                handleInAppQueryResult(billingResult, purchases)
            }
        }
    }
    /**
     * The purchase list from queryPurchasesAsync is non-null, so on OK it always goes to
     * consumption. A failed query is reported as 10005.
     */
    private fun handleInAppQueryResult(billingResult: BillingResult, purchases: MutableList<Purchase>) {
        // 查询成功，处理未被处理的购买项
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            DLog.i(logTag, "queryInAppPurchasesAsync >> success # ${purchases}")

            handlePurchases(purchases)
        } else {
            listener.onPurchaseFail(
                10005,
                billingResult.toString()
            )
        }
    }

    /**
     * 处理购买成功，后续步骤：消耗已购买的商品，并回调结果
     */
    private fun handlePurchases(purchases: MutableList<Purchase>?) {
        // Runs on GlobalScope without a dispatcher, so the listener callbacks arrive on a
        // background thread, not the main thread. Items are handled one at a time in list order.
        GlobalScope.launch {
            purchases?.apply {
                for (item in this) {
                    // PENDING and other non-purchased items are only logged. They are not consumed
                    // or reported here, so they stay unconsumed and a later queryInAppPurchases
                    // returns them again.
                    if (item.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        //处理商品过程...
                        val responseResult = withContext(Dispatchers.IO) {
                            // 消耗该商品(不消耗则无法再次购买)
                            val params = ConsumeParams.newBuilder().setPurchaseToken(item.purchaseToken).build()
                            // Suspends until consumption finishes. Only a consumed purchase is
                            // reported as a success, so for example three purchased items can give
                            // three separate callbacks, each either success or 10004.
                            billingClient!!.consumePurchase(params)
                        }
                        if (responseResult.billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            listener.onPurchaseSuccess(item)//回调给调用方
                        } else {
                            listener.onPurchaseFail(
                                10004,
                                responseResult.toString()
                            )//回调给调用方
                        }
                    } else {
                        DLog.w(logTag, "handleOKPurchase >> no purchased # ${item}")
                    }
                }
            }
        }
    }

    /**
     * 结束连接
     * 不需要再操作时，请调用该方法，避免内存泄漏
     */
    fun endConnection() {
        if (billingClient != null && billingClient!!.isReady) {
            DLog.i(logTag, "onDestroy >> to end connection!")
            billingClient!!.endConnection()
        }
        // Cleared even when the client was not ready, so a later connectGooglePlay call throws on
        // the null client.
        billingClient = null
    }

    /**
     * 购买
     * @param activity 必须是Activity
     */
    fun launchPurchase(activity: Activity, productId: String, flag: Int, uin: String) {
        // 弹起Google Pay操作...
        GlobalScope.launch(Dispatchers.IO)
        {
            // 1. 先查询商品
            val detailsResult = queryProductDetails(mutableListOf(productId))

            // 2. 商品存在，拉起
            detailsResult?.apply {
                // Goes on only when the details query succeeded and returned at least one product.
                // Otherwise control falls through to failure 10001.
                if (billingResult != null && billingResult?.responseCode == BillingClient.BillingResponseCode.OK && productDetailsList!!.isNotEmpty()) {
                    DLog.i(logTag, "toPayInAppPurchase >> query details success # $detailsResult")

                    // The query asked for a single id, but the loop still matches it by id before
                    // building the flow. The uin and flag values are attached to the purchase as
                    // the account and profile identifiers.
                    for (item in productDetailsList!!) {
                        if (item.productId == productId) {
                            val productDetailsParamsList = listOf(
                                BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(item)
                                    .build()
                            )

                            // launch the billing flow
                            val billingResult = billingClient!!.launchBillingFlow(
                                activity, BillingFlowParams.newBuilder()
                                    .setProductDetailsParamsList(productDetailsParamsList)
                                    .setObfuscatedAccountId(uin)
                                    .setObfuscatedProfileId(flag.toString())
                                    .build()
                            )

                            // Handle response
                            when (billingResult.responseCode) {
                                // OK here only means the purchase screen was shown. The actual
                                // result arrives later in onPurchasesUpdated.
                                BillingClient.BillingResponseCode.OK -> {
                                    DLog.i(
                                        logTag,
                                        "toPayInAppPurchase >> launch billing flow success!"
                                    )
                                }
                                // Handled the same way as in onPurchasesUpdated: the owned item is
                                // consumed through the query path instead of failing the purchase.
                                BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                                    DLog.d(
                                        logTag,
                                        "toPayInAppPurchase >> already owned # $item"
                                    )
                                    //已经购买,在这里做后续处理(可以试着消耗该订单)
                                    queryInAppPurchases() // 查询后会处理：消耗
                                }
                                else -> {
                                    listener.onPurchaseFail(
                                        10002,
                                        billingResult.toString()
                                    )
                                }
                            }
                            // Leaves the coroutine after the first match, so the 10001 report
                            // below runs only when no product matched or the query failed. If
                            // detailsResult was null, the reported message is the text "null".
                            return@launch // 找一次就完事啦...
                        }
                    }
                }
            }

            // 没商品了[故要退出]
            listener.onPurchaseFail(
                10001,
                detailsResult?.billingResult.toString()
            )
        }
    }

    /**
     * 获取实时内购产品信息
     * @param productIds 产品Id列表
     */
    suspend fun queryProductDetails(productIds: List<String>): ProductDetailsResult? {
        // Each id becomes an INAPP product entry, so subscription ids are not requested.
        val productList = mutableListOf<QueryProductDetailsParams.Product>()
        for (productId in productIds) {
            productList.add(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            )
        }

        var detailsResult: ProductDetailsResult? = null
        if (billingClient != null) {
            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()
            detailsResult = billingClient!!.queryProductDetails(params)
        }
        // Null when the client has been dropped by endConnection. Otherwise it is the library's
        // result, which callers must still check for an OK response code.
        return detailsResult
    }
}
