/*
 * Adds a fresh id header to each request before passing it on. header() replaces any id already
 * present.
 */
package interceptor

import app.errors.SignHelper
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Gives every request its own id (MN-REQUEST-ID), so the server can tell repeats apart.
 */
class RequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("MN-REQUEST-ID", SignHelper.nextRequestId()).build())
}
