/*
 * Room queries for the order table. Rows can be inserted, updated or deleted whole, deleted by id,
 * or have only their payment state and payment data rewritten, and all rows can be read at once.
 */
package com.evlatro.socialmimi.sdk.pay.cache.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface OrderDao {

    /**
     * Returns the new rowid. No conflict strategy is set, so inserting an id that already exists
     * aborts.
     */
    @Insert
    fun insertOrder(order: OrderEntity): Long

    @Update
    fun updateOrder(order: OrderEntity)

    @Delete
    fun deleteOrder(order: OrderEntity)

    /**
     * Order is an SQL keyword, so the table name is backtick-quoted in every query.
     */
    @Query("delete from `order` where id = :orderId")
    fun deleteOrder(orderId: Int)

    @Query("update `order` set payment_state = :paymentState, payment_data = :paymentData where id = :orderId")
    fun updateOrderState(orderId: Int, paymentState: Int, paymentData: String)

    @Query("select * from `order`")
    fun getAllOrders(): List<OrderEntity>
}
