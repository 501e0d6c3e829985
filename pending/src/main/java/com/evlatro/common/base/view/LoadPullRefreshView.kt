package com.evlatro.common.base.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.evlatro.common.databinding.LoadPullRefreshViewBinding
import m6.e_2
import m6.g_2
import m6.h_2
import n6.b_2
import n6.c_2

/**
 * ViewConstructor is suppressed because only this code constructor exists, so the view cannot be
 * inflated from XML.
 */
@SuppressLint("RestrictedApi", "ViewConstructor")
class LoadPullRefreshView(
    context: Context,
    isShowDes: Boolean? = false
) : LinearLayout(context), e_2 {

    var binding: LoadPullRefreshViewBinding

    init {
        binding = LoadPullRefreshViewBinding.inflate(LayoutInflater.from(context), this, true)
        // A null isShowDes hides the hint just as false does.
        binding.baseRefreshPullDes.visibility = if (isShowDes == true) View.VISIBLE else View.GONE
    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): c_2 {
        return c_2.Translate
    }

    /**
     * Colour, drag and pull-progress callbacks are ignored; only onStartAnimator and onFinish
     * touch the animation.
     */
    override fun setPrimaryColors(vararg colors: Int) {}

    override fun onInitialized(kernel: g_2, height: Int, extendHeight: Int) {}

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onPullingDown(percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {
    }

    override fun onReleasing(percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {
    }

    override fun onStateChanged(refreshLayout: h_2, oldState: b_2, newState: b_2) {
    }

    override fun onStartAnimator(layout: h_2, height: Int, extendHeight: Int) {
        // Rewinds to the first frame and repeats with no end until onFinish sets repeatCount back
        // to 0.
        binding.baseRefreshPullLottie.progress = 0f
        binding.baseRefreshPullLottie.repeatCount = ValueAnimator.INFINITE
        binding.baseRefreshPullLottie.o()
    }

    override fun onFinish(layout: h_2, success: Boolean): Int {
        // Clears the infinite repeat first, then rewinds progress to 0 so the next refresh starts
        // from the beginning.
        binding.baseRefreshPullLottie.repeatCount = 0
        binding.baseRefreshPullLottie.g()
        binding.baseRefreshPullLottie.progress = 0f
        return 0
    }

    override fun onRefreshReleased(layout: h_2, headerHeight: Int, extendHeight: Int) {
    }

    /**
     * 显示或隐藏下拉提示
     */
    fun visiblePullDes(isVisible: Boolean) {
        binding.baseRefreshPullDes.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
