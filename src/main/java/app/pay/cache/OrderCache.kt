/*
 * Keeps paid orders in one Room database file named order_cache, built on the application context
 * so that it does not hold an activity. Each suspend function moves its DAO call to the IO
 * dispatcher, so callers on the main thread are not blocked.
 */
package app.pay.cache

import android.content.Context
import androidx.room.Room
import com.evlatro.socialmimi.sdk.pay.cache.db.OrderDataBase
import com.evlatro.socialmimi.sdk.pay.cache.db.OrderEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Paid orders kept on the device until the server has accepted them (the Room order database).
 */
class OrderCache(context: Context) {

    private val database = Room.databaseBuilder(context.applicationContext, OrderDataBase::class.java, "order_cache").build()

    suspend fun loadOrders(): List<OrderEntity> = withContext(Dispatchers.IO) { database.orderDao().getAllOrders() }

    suspend fun addOrder(order: OrderEntity) = withContext(Dispatchers.IO) { database.orderDao().insertOrder(order) }

    suspend fun removeOrder(orderId: Int) = withContext(Dispatchers.IO) { database.orderDao().deleteOrder(orderId) }

    fun close() {
        // Closes the Room database this cache built.
        database.close()
    }
}
