/*
 * Passes each request on unchanged and logs a warning when the status falls outside 200 to 299.
 * The response is returned either way.
 */
package interceptor

import com.evlatro.common.util.DLog
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each answer that is not a success with its status and address.
 */
class ResponseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (!response.isSuccessful) {
            DLog.w("HttpHelper", "ResponseInterceptor >> ${response.code()} ${chain.request().url()}")
        }
        return response
    }
}
