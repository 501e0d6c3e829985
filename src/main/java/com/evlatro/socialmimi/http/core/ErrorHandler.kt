/*
 * Converts a throwable from a request into an ApiException that carries a numeric code and a
 * localized display message, and lets that exception show itself as a toast. HTTP errors keep
 * their status code, and BusinessException keeps the server's code and message. Everything else is
 * matched by type to a fixed code.
 */
package com.evlatro.socialmimi.http.core

import com.google.gson.JsonParseException
import com.evlatro.common.R
import com.evlatro.common.util.DLog
import com.evlatro.common.util.ResourceHelper
import com.evlatro.common.view.toast.ToastManager
import app.errors.ErrorMessageFormatter
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.text.ParseException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLHandshakeException

/**
 * 异常处理
 */
object ErrorHandler {

    /**
     * Every throwable becomes an ApiException with a code and a display message, and the original
     * is kept as the cause.
     */
    fun handleException(e: Throwable):ApiException{
        DLog.w("HttpHelper", "handleException >> e = $e")
        return when(e){
            is HttpException->{
                // The HTTP status code becomes the code, for example 404, with one generic message
                // for every status.
                ApiException(e,e.code(),ResourceHelper.getString(R.string.http_error))
            }
            // 服务返回错误码异常
            is BusinessException -> {
                ApiException(e, e.code, e.message ?: "")
            }
            else->{
                mapException(e)
            }
        }
    }

    fun mapException(throwable: Throwable):ApiException{
        // Branches are checked in order and the first match wins. Anything unmatched gets 111000
        // with the connection-error text.
        val ex =when(throwable){
            is JsonParseException,is JSONException, is ParseException ->{
                //解析异常
                ApiException(throwable, 111001, ResourceHelper.getString(R.string.http_parse_error))
            }
            is ConnectException->{
                //连接异常
                ApiException(throwable, 111002, ResourceHelper.getString(R.string.http_connect_error))
            }
            is SSLHandshakeException->{
                //证书异常
                ApiException(throwable, 111005, ResourceHelper.getString(R.string.http_certificate_error))
            }
            is java.net.SocketTimeoutException->{
                //连接超时异常
                ApiException(throwable, 111006, ResourceHelper.getString(R.string.http_connect_timeout))
            }
            is CancellationException ->{
                //协程取消
                ApiException(throwable, 111007, ResourceHelper.getString(R.string.http_request_cancel))
            }
            else->{
                //未知异常
                ApiException(throwable, 111000, ResourceHelper.getString(R.string.http_connect_error))
            }
        }
        return ex
    }


    /**
     * 请求异常包装
     */
    class ApiException(
        throwable: Throwable? = null,
        val code:Int,
        override var message:String = ""
    ):Exception(throwable){

        /**
         * Looks up display text for the code. If that text is null or empty, showToast falls back
         * to this exception's own message.
         */
        fun showError(){
            showToast(ErrorMessageFormatter.instance.getErrorMessage(code),false)
        }

        fun showToast(msg:String?=null,isCode:Boolean=false){
            val content=if(msg!=null&&msg.isNotEmpty()){
                StringBuilder(msg)
            }else{
                StringBuilder(message)
            }
            if(isCode){
                content.append("(@$code)")
            }
            if(content.isNotEmpty()){
                ToastManager.instance.showToast(content.toString())
            }
        }
    }

    /**
     * 服务端返回的code不是0时抛出此异常
     */
    class BusinessException : RuntimeException() {
        /**
         * Defaults to 0, which equals BaseResponse.SUCCESS, so ApiRequest sets it from the
         * response before throwing.
         */
        var code = 0
        override var message: String? = null
    }

}
