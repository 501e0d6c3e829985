/*
 * Builds a title bar from an inflated layout: an optional status-bar spacer, a back button, a
 * title, two optional right-side buttons and a divider. The constructor sizes the spacer to the
 * status bar height and hides both right buttons and the divider. The set methods fill these parts
 * in, show them and return the view so calls can be chained. Back clicks are forwarded to the
 * OnPageTitleListener when one is set.
 */
package com.evlatro.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.evlatro.common.databinding.PageTitleViewBinding
import com.evlatro.common.util.ScreenHelper

/**
 * 页面Title の 统一添加
 */
class PageTitleView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {
    lateinit var binding: PageTitleViewBinding
    var listener: OnPageTitleListener? = null

    init {
        // Inflated with attachToRoot true, so the layout's views become children of this
        // ConstraintLayout.
        binding = PageTitleViewBinding.inflate(LayoutInflater.from(context), this, true)
        val statusBarHeight = ScreenHelper.getStatusBarHeight()
        // A status bar height of zero or less hides the spacer instead of giving it a height.
        if (statusBarHeight > 0) {
            binding.statusBar.visibility = View.VISIBLE
            binding.statusBar.layoutParams.height = statusBarHeight
        } else {
            binding.statusBar.visibility = View.GONE
        }
        binding.goBack.setOnClickListener { handleBackClick(it) }
        binding.rightBtn.visibility = View.GONE
        binding.rightImgBtn.visibility = View.GONE
        binding.bottomLine.visibility = View.GONE
    }

    private fun handleBackClick(v: View?) {
        listener?.onBackClick()
    }

    /**
     * Only changes a right image button that is already visible, so call it after setRightImgBtn;
     * a disabled button shows at 60% opacity.
     */
    fun enableRightImgBtn(enable: Boolean) {
        binding.rightImgBtn.let {
            if (it.visibility == View.VISIBLE) {
                it.isEnabled = enable
                it.alpha = if (enable) 1f else 0.6f
            }
        }
    }

    fun setBackImg(@DrawableRes res: Int): PageTitleView {
        binding.goBack.setImageResource(res)
        return this
    }

    fun setOnPageTitleListener(listener: OnPageTitleListener): PageTitleView {
        this.listener = listener
        return this
    }

    fun setRightBtn(
        @StringRes res: Int,
        @ColorInt color: Int? = null,
        listener: OnClickListener? = null
    ): PageTitleView {
        binding.rightBtn.apply {
            setText(res)
            // A null color leaves the button's current text color.
            color?.let {
                setTextColor(it)
            }
            setOnClickListener(listener)
            visibility = View.VISIBLE
        }
        return this
    }

    fun setRightImgBtn(@DrawableRes res: Int, listener: OnClickListener? = null): PageTitleView {
        binding.rightImgBtn.apply {
            setImageResource(res)
            setOnClickListener(listener)
            visibility = View.VISIBLE
        }
        return this
    }

    fun setShowStatusBar(isShow: Boolean): PageTitleView {
        binding.statusBar.visibility = if (isShow) View.VISIBLE else View.GONE
        return this
    }

    fun setTitle(@StringRes res: Int): PageTitleView {
        binding.title.setText(res)
        return this
    }

    fun setTitleColor(@ColorInt color: Int): PageTitleView {
        binding.title.setTextColor(color)
        return this
    }

    /**
     * Takes a raw View visibility constant such as View.VISIBLE or View.GONE, not a boolean.
     */
    fun showBottomLine(visibility: Int): PageTitleView {
        binding.bottomLine.visibility = visibility
        return this
    }

    fun setTitle(title: String): PageTitleView {
        binding.title.text = title
        return this
    }

    interface OnPageTitleListener {
        fun onBackClick()
    }

}
