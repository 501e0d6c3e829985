/*
 * An OkHttp interceptor that copies each request, adds the headers from SignHelper.buildHeaders,
 * and passes the copy on.
 */
package interceptor

import app.errors.SignHelper
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the account server's headers (content type, common parameters, login auth) to a request.
 */
class HeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        // header() replaces a header of the same name that is already on the request, rather than
        // adding a second one.
        SignHelper.buildHeaders().forEach { (name, value) -> builder.header(name, value) }
        return chain.proceed(builder.build())
    }
}
