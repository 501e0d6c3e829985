// Stand-in for Play services (not served): a failed call's status and its codes.
package com.google.android.gms.common.api

object CommonStatusCodes {
    const val NETWORK_ERROR = 7
    const val CANCELED = 16
}

class Status(val statusCode: Int, val statusMessage: String?)

class ApiException(val status: Status) : Exception("${status.statusCode}: ${status.statusMessage}") {
    val statusCode: Int get() = status.statusCode
}
