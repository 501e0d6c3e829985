/*
 * Singleton that runs Google Play in-app purchases and reports each one to a server through the
 * listener given at init. init must come first, because it fills the lateinit listener, order
 * cache and billing wrapper that every other method uses. toPay checks its arguments, records the
 * pending order id, user id and result listener, and launches the purchase, connecting first if
 * needed. Billing outcomes return through IBillingListener: a success is cached, reported through
 * onPayReport and removed from the cache once verified, while a failure notifies the listener and
 * clears the pending state. checkPayments re-reports cached orders for one user and then asks
 * billing for its in-app purchases again.
 */
package com.evlatro.socialmimi.sdk.pay

import android.app.Activity
import android.content.Context
import app.pay.bean.PayReportBean
import app.pay.bean.ProductDetailBean
import app.pay.cache.OrderCache
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.evlatro.common.bean.ResultBean
import com.evlatro.common.util.DLog
import com.evlatro.socialmimi.sdk.pay.cache.db.OrderEntity
import com.evlatro.socialmimi.sdk.pay.core.GooglePayBilling
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//<editor-fold desc="GooglePay单例">

class GooglePayManager private constructor() : GooglePayBilling.IBillingListener {

    //<editor-fold desc="伴生对象（单例实现）">

    companion object {
        /**
         * Every caller gets the same manager, so all the pending-payment state below is shared
         * between them.
         */
        val instance: GooglePayManager = SingletonHolder.getInstance()
    }

    private object SingletonHolder {
        private val manager = GooglePayManager()

        fun getInstance(): GooglePayManager {
            return manager
        }
    }

    //</editor-fold>

    //<editor-fold desc="变量">
    // 账号初始化相关
    private lateinit var iPayInitListener: IPayInitListener

    // Google订单查询相关
    private lateinit var mBilling: GooglePayBilling

    // 当前玩家id
    private var uin: String? = null

    // 当前订单id
    private var orderId: Int = -1

    // Google订单信息缓存
    private lateinit var mBillingCache: OrderCache

    // 当前支付结果监听器
    private var resultListener: IPayResultListener? = null

    //</editor-fold>

    //<editor-fold desc="IPayInitListener">

    interface IPayInitListener {

        /**
         * 当前已登录的玩家id.
         */
        fun getCurrentUin(): String

        /**
         * 进行支付上报.
         * @param payResultBean 用于支付上报的参数.
         */
        suspend fun onPayReport(payResultBean: PayReportBean): ResultBean<*>
    }

    //</editor-fold>

    //<editor-fold desc="IPayResultListener">

    interface IPayResultListener {
        fun onFail(code: Int, message: String?)

        fun onSuccess(orderId: Int, paymentOrderId: String)
    }

    //</editor-fold>

    //<editor-fold desc="公共接口">

    /**
     * 初始化SDK.
     */
    fun init(context: Context, iPayInitListener: IPayInitListener) {
        // The listener and cache are set before the billing wrapper is created with this object as
        // its callback, so that any callback finds them ready.
        this.iPayInitListener = iPayInitListener
        mBillingCache = OrderCache(context)
        mBilling = GooglePayBilling(context, this)
        mBilling.connectGooglePlay()
    }

    /**
     * 恢复上次未完成的支付.
     */
    fun checkPayments(uin: String) {
        // Runs off the main thread and passes needCallback as false, so replayed orders never
        // touch the current result listener or pending state; verified orders leave the cache, and
        // failed ones stay for the next call.
        GlobalScope.launch {
            for (order in mBillingCache.loadOrders()) {
                DLog.d("GooglePayManager", "checkPayments >> order = $order")
                if (order.userId == uin) {
                    val payResultBean = PayReportBean(
                        order.userId,
                        order.orderId,
                        order.paymentOrderId,
                        order.paymentData,
                        15113
                    )
                    verifyPayment(payResultBean, false)
                }
            }
            // Runs only after every cached order for this user has been reported.
            mBilling.queryInAppPurchases()
        }
    }

    /**
     * 请求筛选Id对应的商品信息.
     * @param ids 需要筛选的Id集合.
     */
    suspend fun queryProductDetails(ids: List<String>): List<ProductDetailBean>? {
        return withContext(Dispatchers.IO) {
            // 未连接时仅等待一次
            if (!mBilling.isConnected()) {
                // Waits one second at most once, then queries whether or not the connection is up
                // by then.
                delay(1000L)
            }
            val productDetailsResult = mBilling.queryProductDetails(ids)
            DLog.v("GooglePayManager", "queryProductDetails >> result = $productDetailsResult")
            // A null result, a response code other than OK or an empty product list all give null,
            // not an empty list.
            if (productDetailsResult?.billingResult?.responseCode == BillingClient.BillingResponseCode.OK &&
                productDetailsResult.productDetailsList!!.isNotEmpty()
            ) {
                val products = mutableListOf<ProductDetailBean>()
                productDetailsResult.let { result ->
                    result.productDetailsList!!.forEach { productDetails ->
                        val productId = productDetails.productId
                        val productName = productDetails.name
                        // Joins the currency code and the formatted price with a space, for
                        // example "USD" and "$0.99" give "USD $0.99"; without a one-time offer,
                        // both parts render as "null".
                        val fullPrice =
                            "${productDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode} ${productDetails.oneTimePurchaseOfferDetails?.formattedPrice}"
                        products.add(
                            ProductDetailBean(
                                productId,
                                amountName = productName,
                                priceName = fullPrice
                            )
                        )
                    }
                }
                products
            } else {
                null
            }
        }
    }

    /**
     * 重置GooglePay对象为单例时的初始状态.
     */
    private fun resetState() {
        // An order id of -1 makes getOrderIdInt fall back to a negative value, so a later purchase
        // without its own order id is rejected.
        orderId = -1
        uin = null
        resultListener = null
    }

    /**
     * 取消注册并释放所有资源
     */
    fun release() {
        mBilling.endConnection()
        mBillingCache.close()
        resetState()
    }

    /**
     * 激活Google支付.
     * @param productId 商品Id.
     * @param orderId 订单Id.
     * @param uin 唯一用户Id.
     * @param listener 设定支付结果监听器.
     */
    fun toPay(
        activity: Activity,
        productId: String,
        orderId: Int,
        uin: String,
        listener: IPayResultListener? = null
    ) {
        // Checks run in order: blank arguments give 10007, missing subscription support gives
        // 10000, and only then is the connection handled; orderId itself is not checked here.
        if (productId.isBlank() || uin.isBlank()) {
            DLog.w("GooglePayManager", "toPay >> param error! # pId = $productId, oId = $orderId, uin = $uin")
            listener?.onFail(10007, "Param error!")
            return
        }

        if (!mBilling.isSubscriptionSupported()) {
            DLog.w("GooglePayManager", "toPay >> IAP is not supported!")
            listener?.onFail(10000, "IAP is not supported.")
            return
        }

        if (mBilling.isConnected()) {
            // The pending state is stored before launching, so the billing callbacks can find the
            // listener and the fallback ids.
            setPendingPayment(orderId, uin, listener)
            mBilling.launchPurchase(activity, productId, orderId, uin)
        } else {
            // When the connection fails, the pending state is left as it was, and only the
            // listener passed to this call hears the error.
            mBilling.connectGooglePlay(object : GooglePayBilling.IBillingConnectListener {
                override fun onConnectSuccess() {
                    setPendingPayment(orderId, uin, listener)
                    mBilling.launchPurchase(activity, productId, orderId, uin)
                }

                override fun onConnectFail(code: Int, message: String?) {
                    listener?.onFail(code, message)
                }
            })
        }
    }

    /**
     * 存储当前支付相关信息.
     * @param orderId 订单Id.
     * @param uin 唯一用户Id.
     * @param listener 支付结果监听器.
     */
    fun setPendingPayment(orderId: Int, uin: String?, listener: IPayResultListener?) {
        this.orderId = orderId
        this.uin = uin
        resultListener = listener
    }

    /**
     * 从 [Purchase] 中获取订单Id.
     */
    private fun Purchase.getOrderIdInt(): Int {
        return accountIdentifiers?.obfuscatedProfileId?.toIntOrNull() ?: this@GooglePayManager.orderId
    }

    /**
     * 从 [Purchase] 中获取用户Id.
     */
    private fun Purchase.getUserId(): String {
        // Takes the account id, then the pending uin, then an empty string, and keeps the result
        // only if it equals the current logged-in uin; a purchase for "u1" while "u2" is logged in
        // gives "", which fails the purchase.
        val uid = accountIdentifiers?.obfuscatedAccountId ?: this@GooglePayManager.uin ?: ""
        return if (uid == iPayInitListener.getCurrentUin()) uid else ""
    }

    /**
     * 进行支付的上报验证.
     * @param payResultBean 用于上报到服务器的参数.
     * @param needCallback 是否需要进行CallBack.
     */
    private suspend fun verifyPayment(payResultBean: PayReportBean, needCallback: Boolean = true) {
        // The cached order is removed only when the report succeeds or returns code 13; a failure
        // returns early, so the order stays cached and checkPayments can report it again.
        val result = iPayInitListener.onPayReport(payResultBean)
        DLog.d("GooglePayManager", "toVerifyPayment >> result = $result")
        // 结果码13同样视为验证通过
        if (result.isSuccess ||
            result.code == 13
        ) {
            // With needCallback false, a success is still removed from the cache, but no listener
            // is called and no state is reset.
            if (needCallback) {
                resultListener?.onSuccess(payResultBean.orderId, payResultBean.paymentOrderId)
                resetState()
            }
        } else {
            if (needCallback) {
                onPurchaseFail(result.code, result.msg)
            }
            return
        }
        mBillingCache.removeOrder(payResultBean.orderId)
    }

    //</editor-fold>

    //<editor-fold desc="IBillingListener">

    override fun onPurchaseFail(code: Int, message: String?) {
        // Moves to the main thread before calling the listener; the pending state is cleared after
        // the listener returns.
        GlobalScope.launch(Dispatchers.Main) {
            DLog.w("GooglePayManager", "onPurchaseFail >> code = $code, message = $message")
            resultListener?.onFail(code, message)
            resetState()
        }
    }

    override fun onPurchaseSuccess(purchase: Purchase) {
        // The order id is checked before the user id, and both failures report code 10006 with the
        // purchase's product list.
        val oId = purchase.getOrderIdInt()
        if (oId < 0) {
            onPurchaseFail(10006, "invalid orderId # ${purchase.products}")
            return
        }
        val uid = purchase.getUserId()
        if (uid.isEmpty()) {
            onPurchaseFail(10006, "invalid userId # ${purchase.products}")
            return
        }
        // The order is cached before it is reported, so an order whose report fails is still on
        // disk for checkPayments to retry.
        GlobalScope.launch(Dispatchers.Main) {
            DLog.i("GooglePayManager", "onPurchaseSuccess >> Congratulations!")
            val order = OrderEntity(
                oId,
                uid,
                purchase.products[0],
                1,
                purchase.orderId!!,
                2,
                purchase.originalJson
            )
            mBillingCache.addOrder(order)

            val payResultBean = PayReportBean(
                uid,
                oId,
                purchase.orderId!!,
                purchase.originalJson,
                15113
            )
            verifyPayment(payResultBean)
        }
    }

    //</editor-fold>
}
//</editor-fold>
