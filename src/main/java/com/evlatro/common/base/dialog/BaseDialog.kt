/*
 * Base dialog that styles its window for transparent or hidden system bars and can show itself
 * without taking focus. The mHideNavigationBar flag, forced true on pads, selects the
 * non-focusable path in show() and the immersive branch of applyWindowStyle. onCreate sets bar
 * colours and flags once, while applyWindowStyle runs only when called. Subclasses tune behaviour
 * through backgroundRes, shouldAdjustForSoftInput and shouldClearFlagsAfterShow, and an optional
 * OnDialogListener is stored for them to read.
 */
package com.evlatro.common.base.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import com.evlatro.common.R
import com.evlatro.common.util.DeviceManager
import compat.DisplayCutoutHelper

@Suppress("ConvertToStringTemplate")
open class BaseDialog(
    context: Context,
    @StyleRes styleResId: Int = R.style.DialogTheme,
    var mHideNavigationBar: Boolean = false,
) : Dialog(context, styleResId) {

    private var listener: OnDialogListener? = null

    init {
        // Pads always take the hide-navigation path, whatever the caller passed.
        this.mHideNavigationBar = if (DeviceManager.IS_PAD) true else mHideNavigationBar
    }

    open val backgroundRes: Int
        @DrawableRes get() = R.color.dialog_bg_def_color

    fun getOnDialogListener(): OnDialogListener? {
        return listener
    }

    open val shouldAdjustForSoftInput: Boolean
        get() = false

    open fun shouldClearFlagsAfterShow(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.let { window ->
            window.statusBarColor = Color.TRANSPARENT
            window.navigationBarColor = Color.TRANSPARENT
            // This is an assignment, not an OR: on pads the next block replaces this
            // light-navigation flag with the immersive flags.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            if (DeviceManager.IS_PAD) {
                window.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
            if (shouldAdjustForSoftInput) {
                // Asks for the keyboard to be shown when the dialog window gets focus.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
            }
        }
    }

    /**
     * 设置对话框的监听.
     */
    fun setOnDialogListener(listener: OnDialogListener?): BaseDialog {
        // Returns this so the call can be chained after construction.
        this.listener = listener
        return this
    }

    override fun show() {
        if (mHideNavigationBar) {
            // Without an Activity behind the context, the dialog shows normally.
            getActivity()?.let {
                // The window is non-focusable while super.show() attaches it, and the flag is then
                // cleared; if shouldClearFlagsAfterShow returns false, the dialog stays
                // non-focusable and gets no key input.
                window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                )
                super.show()
                if (shouldClearFlagsAfterShow()) {
                    window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                }
            } ?: super.show()
        } else {
            super.show()
        }
    }

    interface OnDialogListener {
        fun onConfirm()
        fun onCancel()
    }

    override fun dismiss() {
        try {
            // Any exception from super.dismiss is swallowed, so callers never see a dismiss
            // failure.
            super.dismiss()
        } catch (ignored: Exception) {
        }
    }

    open fun applyWindowStyle() {
        window?.run {
            try {
                // Makes the window fill the screen and, on API 28 and above, extend into
                // short-edge display cutouts.
                attributes = attributes.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        DisplayCutoutHelper.setCutoutMode(this, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES)
                    }
                }

                setBackgroundDrawableResource(backgroundRes)

                // Pads and hide-navigation dialogs hide the navigation bar immersively; others
                // keep it visible and white while still laying out fullscreen.
                if (DeviceManager.IS_PAD || mHideNavigationBar) {
                    addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                    decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or // hide navigation bar
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                } else {
                    navigationBarColor = Color.WHITE
                    decorView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                }
            } catch (ex: Exception) {
                // Failures are only printed, and any steps applied before the exception stay in
                // effect.
                ex.printStackTrace()
            }
        }
    }

    fun getActivity(): Activity? {
        // Finds only a direct Activity, or an android.view.ContextThemeWrapper whose immediate
        // base is an Activity; deeper wrapping or any other context yields null.
        return when (val context = context) {
            is Activity -> context
            is ContextThemeWrapper -> {
                when (val baseContext = context.baseContext) {
                    is Activity -> baseContext
                    else -> null
                }
            }
            else -> null
        }
    }
}
