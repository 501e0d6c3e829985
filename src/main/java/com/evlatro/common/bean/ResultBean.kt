/*
 * Response wrapper where isSuccess compares code with SUCCESS, and isSuccessData also requires
 * non-null data.
 */
package com.evlatro.common.bean

data class ResultBean<T>(
    var code: Int,
    var msg: String? = null,
    var data: T? = null
) {
    companion object {
        const val SUCCESS = 999999
    }

    val isSuccess get() = code == SUCCESS

    val isSuccessData get() = isSuccess && data != null
}
