/*
 * Runs a suspend request and hands back a BaseResponse instead of throwing.
 */
package com.evlatro.socialmimi.http.core

import com.evlatro.socialmimi.http.bean.BaseResponse

/**
 * HTTP 请求结果与异常的统一处理
 */
object ApiRequest {

    /**
     *  请求失败或返回码不是成功时，包装为异常响应返回
     */
    suspend fun <T> request(block: suspend () -> BaseResponse<T>) : BaseResponse<T> {
        return try {
            val response = block()
            if (response.isSuccess()) {
                return response
            }
            // A non-success code is thrown here so that the catch below turns it into the same
            // exception response as transport errors, keeping the server code and tip message.
            val e = ErrorHandler.BusinessException()
            e.code = response.code
            e.message = response.getTipMessage()
            throw e
        } catch (t :Throwable) {
            val exception = ErrorHandler.handleException(t)
            return BaseResponse.createExceptionResponse(exception)
        }
    }

    fun getApiService() : ApiService {
        return ApiClient.getInstance().getApiService()
    }
}
