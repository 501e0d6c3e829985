/*
 * Serializable base class whose toJson serializes it with Gson, falling back to toString if Gson
 * throws.
 */
package com.evlatro.common.bean

import com.google.gson.Gson
import java.io.Serializable

open class BaseBean : Serializable {
    fun toJson(): String {
        return try {
            return Gson().toJson(this)!!
        } catch (e: Exception) {
            this.toString()
        }
    }
}
