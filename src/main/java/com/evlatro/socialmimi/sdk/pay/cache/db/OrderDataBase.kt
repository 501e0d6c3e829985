/*
 * Room database at schema version 1. Its only table is order, and it hands out OrderDao for all
 * access to it.
 */
package com.evlatro.socialmimi.sdk.pay.cache.db

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [OrderEntity::class], version = 1)
abstract class OrderDataBase : RoomDatabase() {

    abstract fun orderDao(): OrderDao
}
