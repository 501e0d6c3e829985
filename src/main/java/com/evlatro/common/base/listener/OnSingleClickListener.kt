/*
 * Click listener that ignores clicks coming within 500 ms of the last accepted one and passes the
 * others to onSingleClick.
 */
package com.evlatro.common.base.listener

import android.view.View

abstract class OnSingleClickListener : View.OnClickListener {
    private var lastClickTime = 0L
    private val intervalMillis = 500

    override fun onClick(v: View) {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastClickTime >= intervalMillis) {
            // Only accepted clicks move the window, so rapid tapping does not extend it.
            lastClickTime = currentTimeMillis
            onSingleClick(v)
        }
    }

    abstract fun onSingleClick(v: View)
}
