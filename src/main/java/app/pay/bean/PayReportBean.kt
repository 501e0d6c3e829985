package app.pay.bean

/**
 * A paid order as it is reported to the account server for verification.
 */
data class PayReportBean(
    val uin: String,
    val orderId: Int,
    val paymentOrderId: String,
    val paymentData: String,
    val clientVersion: Int
)
