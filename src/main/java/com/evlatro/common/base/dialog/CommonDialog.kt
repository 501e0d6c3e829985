/*
 * Shows a configurable alert dialog driven by a DialogConfig. The constructor picks the theme and
 * full-screen flag from the config, and init inflates the layout and runs initViews, which turns
 * each config field into the visibility, text, styling and click handling of the icon, title,
 * content, two buttons and close view. onCreate then blocks dismissal by back press or outside
 * touch, and calls applyWindowStyle for full-screen configs. Because binding is set in init, the
 * chainable setters can be called right after construction, and they override what initViews
 * applied.
 */
package com.evlatro.common.base.dialog

import androidx.core.content.ContextCompat
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import com.evlatro.common.R
import com.evlatro.common.base.dialog.bean.DialogConfig
import com.evlatro.common.databinding.DialogCommonLayBinding

class CommonDialog(context: Context, private val config: DialogConfig) :
    BaseDialog(
        context,
        if (config.isFullScreen) R.style.TransparentDialogTheme else R.style.DialogTheme,
        config.isFullScreen
    ) {

    companion object {

        /**
         * Creates the dialog without showing it, so callers can chain the setters and then call
         * show.
         */
        fun newInstance(context: Context, dialogConfig: DialogConfig): CommonDialog {
            return CommonDialog(context, dialogConfig)
        }

    }

    /**
     * Assigned in init before initViews runs, so every method below can rely on it.
     */
    private lateinit var binding: DialogCommonLayBinding

    init {
        binding = DialogCommonLayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
    }

    private fun initViews() {

        val icon = binding.icon
        val iconResId = config.iconResId
        // A zero id means no icon, and the view is removed from the layout.
        if (iconResId != 0) {
            icon.visibility = View.VISIBLE
            icon.setImageResource(config.iconResId!!)
        } else {
            icon.visibility = View.GONE
        }

        val title = binding.title
        // The style constant is applied to the default typeface because the first argument is
        // null.
        title.setTypeface(null, config.titleTypeface)
        // A null or empty title hides the view, and a later updateTitle does not make it visible
        // again.
        if (TextUtils.isEmpty(config.title)) {
            title.visibility = View.GONE
        } else {
            title.visibility = View.VISIBLE
            title.text = config.title
        }

        val content = binding.content
        if (TextUtils.isEmpty(config.description)) {
            content.visibility = View.GONE
        } else {
            content.visibility = View.VISIBLE
            content.text = config.description
        }

        val cancelBtn = binding.cancelBtn
        // A missing leftBtn and an empty label both give an empty check, so either one hides the
        // button.
        if (TextUtils.isEmpty(config.leftBtn?.content)) {
            cancelBtn.visibility = View.GONE
        } else {
            cancelBtn.visibility = View.VISIBLE
            cancelBtn.text = config.leftBtn!!.content
            // The textColor value is a color resource id resolved through the context, unlike the
            // raw color int used in setContentTextConfig.
            config.leftBtn.textColor?.let { cancelBtn.setTextColor(ContextCompat.getColor(context, it)) }
            config.leftBtn.resId?.let { cancelBtn.setBackgroundResource(it) }
            // The button's listener runs before the optional dismiss, so it sees the dialog still
            // showing.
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
            config.rightBtn.textColor?.let { confirmBtn.setTextColor(ContextCompat.getColor(context, it)) }
            config.rightBtn.resId?.let { confirmBtn.setBackgroundResource(it) }
            confirmBtn.setOnClickListener { view ->
                config.rightBtn.listener?.onClick(view)
                if (config.rightBtn.isCanDismiss) {
                    dismiss()
                }
            }
        }

        val close = binding.close
        if (config.isShowClose) {
            close.visibility = View.VISIBLE
            close.setOnClickListener {
                dismiss()
            }
        } else {
            close.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super<BaseDialog>.onCreate(savedInstanceState)
        // Only the buttons and the close view can end the dialog, because back press and outside
        // touch are both disabled.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        if (config.isFullScreen) {
            applyWindowStyle()
        }
    }

    fun setContentGravity(gravity: Int): CommonDialog {
        binding.content.gravity = gravity
        return this
    }

    /**
     * The divider's initial visibility comes from the layout, since initViews never touches it.
     */
    fun setDividerVisibility(isShow: Boolean): CommonDialog {
        if (isShow) {
            binding.divider.visibility = View.VISIBLE
        } else {
            binding.divider.visibility = View.GONE
        }
        return this
    }

    fun setTitleGravity(gravity: Int): CommonDialog {
        binding.title.gravity = gravity
        return this
    }

    /**
     * Replaces the description with styled text. LinkMovementMethod makes ClickableSpans respond
     * to taps, and the transparent highlight stops the tapped span from being tinted. The view is
     * forced visible even if the config had no description.
     */
    fun setContentSpan(charSequence: CharSequence): CommonDialog {
        binding.content.text = charSequence
        binding.content.movementMethod = LinkMovementMethod.getInstance()
        binding.content.highlightColor = Color.TRANSPARENT
        binding.content.visibility = View.VISIBLE
        return this
    }

    fun setContentTextConfig(textConfig: DialogConfig.TextConfig): CommonDialog {
        binding.content.apply {
            setTextColor(textConfig.textColor)
            // The size is read in dip units, so a value of 14 gives 14dp whatever the user's font
            // scale.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, textConfig.textSizeDipValue)
            typeface = if (textConfig.isBold) {
                Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                Typeface.defaultFromStyle(Typeface.NORMAL)
            }
        }
        return this
    }

    /**
     * This changes only the text, not the visibility or typeface set in initViews.
     */
    fun updateTitle(title:String){
        binding.title.text = title
    }
}
