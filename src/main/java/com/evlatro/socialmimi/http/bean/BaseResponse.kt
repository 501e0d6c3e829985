/*
 * Models the server's envelope of code, message, data and msg, and turns it into a ResultBean for
 * callers. A failure response can also be built from an ApiException, which is then kept on the
 * response.
 */
package com.evlatro.socialmimi.http.bean

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.evlatro.common.bean.ResultBean
import com.evlatro.common.util.DLog
import com.evlatro.socialmimi.http.core.ErrorHandler.ApiException

/**
 * 通用返回数据
 */
data class BaseResponse<T>(
    val code: Int = -1,
    val message: String? = null,
    val data: T? = null,
    val msg: String? = null
) {
    companion object{
        const val SUCCESS = 0
        fun <T> createExceptionResponse(exception:ApiException): BaseResponse<T> {
            val response = BaseResponse<T>(code = exception.code, message = exception.message)
            response.apiException = exception
            return response
        }

    }
    /**
     * Declared in the class body, so it is left out of the data class's equals, hashCode and copy.
     */
    var apiException:ApiException?=null
    /**
     * 提示信息
     */
    fun getTipMessage() : String {
        // Prefers message over msg and yields an empty string when both are null.
        return message ?: msg ?: ""
    }

    /**
     * 接口返回成功
     */
    fun isSuccess() : Boolean {
        return code == SUCCESS
    }

    /**
     * 返回正常数据
     */
    fun isSuccessData() : Boolean {
        return isSuccess() && data != null
    }


    /**
     * Only a success code with non-null data takes the typed path. R is reified so that TypeToken
     * captures the full generic type for Gson. Data that is neither JsonObject nor JsonArray
     * yields code 999999 with no data. A conversion failure is logged and, like a non-success
     * response, falls through to a ResultBean carrying the response code and tip message.
     */
    internal inline fun <reified R> toResultBean() : ResultBean<R> {
        try {
            if (isSuccessData()) {
                return when(data) {
                    is JsonObject -> {
                        // fromJson 转换类型错误则会触发异常
                        val child = Gson().fromJson<R>(data, object : TypeToken<R>() {}.type)
                        ResultBean(code = 999999, data = child)
                    }
                    is JsonArray -> {
                        // fromJson 转换类型错误则会触发异常
                        val child = Gson().fromJson<R>(data, object : TypeToken<R>() {}.type)
                        ResultBean(code = 999999, data = child)
                    }
                    else -> {
                        ResultBean(code = 999999)
                    }
                }

            }
        } catch (e: Exception) {
            DLog.w("HttpHelper", "BaseResponse >> $this \n# e = ${e.localizedMessage}")
        }
        return ResultBean(code = code, msg = getTipMessage())
    }

    override fun toString(): String {
        return "code:${code}, message:${message}, data:${data}, msg:${msg}"
    }
}
