/*
 * A popup window that keeps the context it was built from, so its helpers can find the host
 * Activity for the navigation bar height and the status and navigation bar colors. On pads those
 * helpers return 0 or do nothing. Both constructors make the window focusable only off pads and
 * ignore outside touches.
 */
package com.evlatro.common.base

import android.app.Activity
import android.content.Context
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.PopupWindow
import com.evlatro.common.R
import com.evlatro.common.util.DeviceManager
import com.evlatro.common.util.ScreenHelper

/**
 * 基类窗口
 */
open class BasePopupWindow : PopupWindow {

    private var context: Context? = null

    constructor(context: Context) : super(context) {
        isFocusable = !DeviceManager.IS_PAD
        isOutsideTouchable = false
        this.context = context
    }

    constructor(contentView: View?, width: Int, height: Int) : super(contentView, width, height) {
        isFocusable = !DeviceManager.IS_PAD
        isOutsideTouchable = false
        // A null content view leaves context null, so getActivity returns null.
        context = contentView?.context
    }

    fun getActivity(): Activity? {
        // Only one ContextThemeWrapper level is unwrapped, and a base context that is not an
        // Activity yields null.
        return when (context) {
            is Activity -> {
                context as Activity
            }
            is ContextThemeWrapper -> {
                (context as ContextThemeWrapper).baseContext as? Activity
            }
            else -> {
                null
            }
        }
    }

    fun getNavBarHeight(): Int {
        return if (DeviceManager.IS_PAD) {
            0
        } else {
            ScreenHelper.getNavBarHeight(getActivity())
        }
    }

    fun statusNavBarColor(
        isDarkFont: Boolean = true,
        navColorResId: Int = R.color.white,
        isNavDarkIcon: Boolean = true
    ) {
        if (!DeviceManager.IS_PAD) {
            ScreenHelper.statusNavBarColor(getActivity(), isDarkFont, navColorResId, isNavDarkIcon)
        }
    }
}
