/*
 * Provides a SmartRefreshLayout pull-to-refresh header that shows a Lottie animation and an
 * optional hint text. The layout drives it through the RefreshHeader callbacks. onStartAnimator
 * loops the animation from its start while refreshing, and onFinish stops and rewinds it. The
 * drag, move, release and state callbacks are empty, so the header does not react to pull
 * distance. The hint starts visible only when isShowDes is true, and visiblePullDes can toggle it
 * later.
 */
package com.evlatro.common.base.view

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.evlatro.common.databinding.LoadPullRefreshViewBinding
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

@SuppressLint("RestrictedApi", "ViewConstructor")
class LoadPullRefreshView(
    context: Context,
    isShowDes: Boolean? = false
) : LinearLayout(context), RefreshHeader {

    var binding: LoadPullRefreshViewBinding

    init {
        binding = LoadPullRefreshViewBinding.inflate(LayoutInflater.from(context), this, true)
        // A null isShowDes counts as false, so the hint stays hidden.
        binding.baseRefreshPullDes.visibility = if (isShowDes == true) View.VISIBLE else View.GONE
    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {}

    override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) {}

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, headerHeight: Int, extendHeight: Int) {
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
    }

    override fun onStartAnimator(layout: RefreshLayout, height: Int, extendHeight: Int) {
        binding.baseRefreshPullLottie.progress = 0f
        binding.baseRefreshPullLottie.repeatCount = ValueAnimator.INFINITE
        binding.baseRefreshPullLottie.playAnimation()
    }

    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        // Rewinding to progress 0 leaves the first frame showing for the next pull.
        binding.baseRefreshPullLottie.repeatCount = 0
        binding.baseRefreshPullLottie.cancelAnimation()
        binding.baseRefreshPullLottie.progress = 0f
        // Returning 0 asks the layout to wait no extra time after finishing before closing the
        // header.
        return 0
    }

    override fun onReleased(layout: RefreshLayout, headerHeight: Int, extendHeight: Int) {
    }

    /**
     * 显示或隐藏下拉提示
     */
    fun visiblePullDes(isVisible: Boolean) {
        binding.baseRefreshPullDes.visibility = if (isVisible) View.VISIBLE else View.GONE
    }
}
