/*
 * Retries only on an IOException from proceed. Any response, even an error status, is returned at
 * once.
 */
package interceptor

import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Sends a request again when it fails to connect, up to retryTimes more times.
 */
class RetryInterceptor(private val retryTimes: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var attempt = 0
        while (true) {
            try {
                return chain.proceed(chain.request())
            } catch (e: IOException) {
                // Compares first and increments after: with retryTimes 2 the request is sent three
                // times before the third failure is rethrown, and 0 means no retry.
                if (attempt++ >= retryTimes) throw e
            }
        }
    }
}
