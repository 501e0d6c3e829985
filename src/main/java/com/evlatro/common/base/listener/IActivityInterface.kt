/*
 * Callbacks a host app implements: module-aware creation, main activity name, background,
 * foreground and pre-exit events, context wrapping, and launching an activity class.
 */
package com.evlatro.common.base.listener

import android.content.Context
import android.os.Bundle
import com.evlatro.common.base.IBaseActivity

interface IActivityInterface{
    fun onCreate(module: String, savedInstanceState: Bundle?)
    fun registerMainActivity():String
    fun onAppBackground()
    fun onAppForeground()
    fun onExitAppBefore()
    fun attachBaseContext(newBase: Context?):Context
    fun action(context: Context, tClass: Class<out IBaseActivity<*>>)
    /**
     * Has an empty default body, so implementers may leave it out.
     */
    fun onUpdatePage(){}
}
