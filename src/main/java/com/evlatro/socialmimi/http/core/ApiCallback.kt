package com.evlatro.socialmimi.http.core

/**
 * HTTP 回调
 */
interface ApiCallback<T> {
    fun onSuccess(data:T?)
    /**
     * Failures arrive already wrapped as ErrorHandler.ApiException, with a code and a display
     * message.
     */
    fun onFail(error: ErrorHandler.ApiException)
}
