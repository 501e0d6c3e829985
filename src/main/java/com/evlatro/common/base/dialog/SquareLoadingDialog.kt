/*
 * Shows a full-screen loading overlay on a transparent theme that the user cannot dismiss. The
 * navigation-bar flag goes to BaseDialog. The focusable choice is stored in init and returned to
 * BaseDialog through the shouldClearFlagsAfterShow override. onCreate stretches the window to full
 * width and to the screen height plus the status bar height.
 */
package com.evlatro.common.base.dialog

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.WindowManager
import com.evlatro.common.R
import com.evlatro.common.databinding.DialogSquareLoadingLayBinding
import com.evlatro.common.util.ScreenHelper

class SquareLoadingDialog constructor(
    context: Context,
    hideNavigationBar: Boolean = false,
    needFocusable: Boolean = true
) : BaseDialog(context, R.style.TransparentDialogTheme, hideNavigationBar) {

    override fun shouldClearFlagsAfterShow(): Boolean {
        // This reports the needFocusable constructor argument to BaseDialog unchanged.
        return focusable
    }

    private lateinit var binding: DialogSquareLoadingLayBinding
    private val focusable: Boolean

    init {
        focusable = needFocusable
        binding = DialogSquareLoadingLayBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseDialog>.onCreate(savedInstanceState)
        window?.apply {
            val screenHeight = Resources.getSystem().displayMetrics.heightPixels
            val statusBarHeight = ScreenHelper.getStatusBarHeight()
            val params = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            // Adds the status bar height to the system display height, so a 2000 px screen with a
            // 60 px bar gives a 2060 px window.
            params.height = screenHeight + statusBarHeight
            attributes = params
        }
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }
}
