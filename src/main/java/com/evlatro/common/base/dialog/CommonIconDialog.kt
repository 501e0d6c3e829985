/*
 * Shows a variant of the config-driven dialog in which the icon is always visible. It falls back
 * to ic_page_logo when iconResId is 0. Button labels and click behavior follow the same rules as
 * in CommonDialog, but without custom text colors or backgrounds. The close button starts hidden
 * and can only be revealed through showCloseBtn after construction. onCreate disables back press
 * and outside-touch dismissal, and applies the window style for full-screen configs.
 */
package com.evlatro.common.base.dialog

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.evlatro.common.R
import com.evlatro.common.base.dialog.bean.DialogConfig
import com.evlatro.common.databinding.DialogCommonIconLayBinding
import com.evlatro.common.util.ScreenHelper

class CommonIconDialog(context: Context, private val config: DialogConfig) :
    BaseDialog(
        context,
        if (config.isFullScreen) R.style.TransparentDialogTheme else R.style.DialogTheme,
        config.isFullScreen
    ) {

    companion object {
        /**
         * Builds the dialog unshown, so callers can chain showCloseBtn before calling show.
         */
        fun newInstance(context: Context, dialogConfig: DialogConfig): CommonIconDialog {
            return CommonIconDialog(context, dialogConfig)
        }
    }

    private val binding: DialogCommonIconLayBinding

    init {
        binding = DialogCommonIconLayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
    }

    private fun initViews() {

        // Unlike CommonDialog, the icon is never hidden, so a zero id still shows the default
        // logo.
        val icon = binding.icon
        val iconResId = config.iconResId
        if (iconResId != 0) {
            icon.setImageResource(config.iconResId!!)
        } else {
            icon.setImageResource(R.drawable.ic_page_logo)
        }

        val title = binding.title
        if (TextUtils.isEmpty(config.title)) {
            title.visibility = View.GONE
        } else {
            title.visibility = View.VISIBLE
            title.text = config.title
        }

        val description = binding.description
        if (TextUtils.isEmpty(config.description)) {
            description.visibility = View.GONE
        } else {
            description.visibility = View.VISIBLE
            description.text = config.description
        }

        val cancelBtn = binding.cancelBtn
        if (TextUtils.isEmpty(config.leftBtn?.content)) {
            cancelBtn.visibility = View.GONE
        } else {
            cancelBtn.visibility = View.VISIBLE
            cancelBtn.text = config.leftBtn!!.content
            // The listener is called first, then the dialog is dismissed only when isCanDismiss is
            // set.
            cancelBtn.setOnClickListener { view ->
                config.leftBtn.listener?.onClick(view)
                if (config.leftBtn.isCanDismiss) {
                    dismiss()
                }
            }
        }

        val confirmBtn = binding.confirmBtn
        if (TextUtils.isEmpty(config.rightBtn?.content)) {
            confirmBtn.visibility = View.GONE
        } else {
            confirmBtn.visibility = View.VISIBLE
            confirmBtn.text = config.rightBtn!!.content
            confirmBtn.setOnClickListener { view ->
                config.rightBtn.listener?.onClick(view)
                if (config.rightBtn.isCanDismiss) {
                    dismiss()
                }
            }
        }

        val closeBtn = binding.closeBtn
        // It is hidden regardless of config.isShowClose, and showCloseBtn is the only way to show
        // it.
        closeBtn.visibility = View.GONE
        closeBtn.setOnClickListener {
            dismiss()
        }

        if (config.contentCenter) {
            // ScreenHelper converts 50 to pixels, so on a density of 3 the container gets 150 px
            // of bottom padding. Only the bottom padding is set; the other three sides become 0.
            binding.container.setPadding(0, 0, 0, ScreenHelper.dp2px(50))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseDialog>.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        if (config.isFullScreen) {
            applyWindowStyle()
        }
    }

    /**
     * 显示关闭按钮
     */
    fun showCloseBtn(isShowCloseBtn: Boolean = false): CommonIconDialog {
        // Calling it with no argument uses the default false, which hides the button.
        binding.closeBtn.visibility = if (isShowCloseBtn) View.VISIBLE else View.GONE
        return this
    }

}
