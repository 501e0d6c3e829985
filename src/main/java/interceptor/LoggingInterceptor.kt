/*
 * Wraps the rest of the chain: it logs the method and address before sending, then the status and
 * elapsed milliseconds after.
 */
package interceptor

import com.evlatro.common.util.DLog
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs each request and the status and time of its answer.
 */
class LoggingInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val start = System.currentTimeMillis()
        DLog.d("HttpHelper", "--> ${request.method()} ${request.url()}")
        // If proceed throws, no closing line is logged and the exception passes through.
        val response = chain.proceed(request)
        // The time covers everything after this interceptor: a start of 1000 and an end of 1250
        // logs 250 ms.
        DLog.d("HttpHelper", "<-- ${response.code()} ${request.url()} (${System.currentTimeMillis() - start} ms)")
        return response
    }
}
