/*
 * Full-screen loading dialog whose layout is inflated and set at construction. onCreate then sizes
 * the window and makes the dialog non-cancelable, so it must be dismissed in code.
 */
package com.evlatro.common.base.dialog

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.ViewGroup
import com.evlatro.common.R
import com.evlatro.common.databinding.DialogCircleLoadingLayBinding
import com.evlatro.common.util.ScreenHelper

/**
 * 圆圈进度条加载 Dialog.
 */
class CircleLoadingDialog(context: Context) :
    BaseDialog(context, R.style.TransparentDialogTheme, false) {

    private val binding: DialogCircleLoadingLayBinding =
        DialogCircleLoadingLayBinding.inflate(layoutInflater)

    init {
        setContentView(binding.root)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.run {
            // The height is the display height plus the status bar height, for example 2340 + 80 =
            // 2420 px.
            val screenHeight = Resources.getSystem().displayMetrics.heightPixels
            val statusBarHeight = ScreenHelper.getStatusBarHeight()
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = screenHeight + statusBarHeight
            }
        }
        // Neither a back press nor an outside touch dismisses the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }
}
