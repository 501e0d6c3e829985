package app.pay.bean

/**
 * A shop product: its store id, the diamonds it gives, its local price, and the name and price
 * the store shows once they are known.
 */
data class ProductDetailBean(
    val id: String,
    val amount: Int = 0,
    val price: Float = 0f,
    var amountName: String? = null,
    var priceName: String? = null
)
