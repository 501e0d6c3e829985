/*
 * Contract for a third-party login provider: set it up with initSDK, start login with a listener
 * that receives success data or an error code and message, forward activity results back in, and
 * optionally release with unInit, whose default does nothing.
 */
package com.evlatro.socialmimi.login.third.util

import android.content.Intent
import androidx.fragment.app.FragmentActivity

interface ThirdLoginImpl {
    /**
     * Has no default body, so every implementation must supply its own setup.
     */
    fun initSDK(activity: FragmentActivity)

    /**
     * 发起第三方登陆
     */
    fun login(activity: FragmentActivity, loginListener: ThirdLoginListener)

    /**
     * 释放
     */
    fun unInit() {
    }

    /**
     * 需要在Activity中传回参数
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    interface ThirdLoginListener {
        /**
         * 第三方登陆成功
         * @param data 用于本游戏登陆的第三方成功信息
         */
        fun loginSuccess(data: String?)

        /**
         * 第三方登陆失败
         * @param code 第三方登陆返回错误码
         * @param msg  第三方登陆返回错误信息
         */
        fun loginFail(code: Int, msg: String?)
    }
}
