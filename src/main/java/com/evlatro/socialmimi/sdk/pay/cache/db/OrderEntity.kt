/*
 * One order row, keyed by an integer id, holding the user, the product, the payment type and an
 * external payment id.
 */
package com.evlatro.socialmimi.sdk.pay.cache.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Only paymentState and paymentData are var, the two columns that OrderDao.updateOrderState
 * rewrites. clientVersion is 15113 when omitted.
 */
@Entity(tableName = "order")
data class OrderEntity(
    @PrimaryKey
    @ColumnInfo(name = "id")
    val orderId: Int,
    @ColumnInfo(name = "user_id")
    val userId: String,
    @ColumnInfo(name = "product_id")
    val productId: String,
    @ColumnInfo(name = "payment_type")
    val paymentType: Int,
    @ColumnInfo(name = "payment_id")
    val paymentOrderId: String,
    @ColumnInfo(name = "payment_state")
    var paymentState: Int,
    @ColumnInfo(name = "payment_data")
    var paymentData: String,
    @ColumnInfo(name = "client_version")
    val clientVersion: Int = 15113
)
