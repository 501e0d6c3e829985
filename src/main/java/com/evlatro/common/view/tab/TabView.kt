/*
 * Builds one tab: a vertical layout with a title label and a bottom indicator view, styled by an
 * optional ConfigBean. setConfigBean stores the config, picks the indicator's source and first
 * visibility, sets a fixed title height, then re-applies the current selection style. selected()
 * and unselected() restyle the title and then either play half of the indicator animation or
 * toggle the static image's visibility. Without a config the selection calls change nothing,
 * because every styling step runs inside configBean?.apply.
 */
package com.evlatro.common.view.tab

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.evlatro.common.R
import com.evlatro.common.databinding.BaseTabViewBinding
import com.evlatro.common.util.DLog
import com.evlatro.common.util.ScreenHelper

@SuppressLint("ViewConstructor")
class TabView(
    context: Context,
    name: String,
    configBean: ConfigBean? = null
) :
    LinearLayout(context),
    TabViewAction {
    /**
     * Null until setConfigBean runs; while it is null, every styling method does nothing.
     */
    private var configBean: ConfigBean? = null

    /**
     * Last selection state applied by updateTitleStyle; setConfigBean replays it, so a config set
     * later keeps the tab's current look. It is not updated while configBean is null.
     */
    private var selected: Boolean = false

    lateinit var binding: BaseTabViewBinding

    init {
        // The inflated views are attached to this layout, and the binding stays reachable through
        // obtainBinding().
        binding = BaseTabViewBinding.inflate(LayoutInflater.from(context), this)
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        binding.baseCommonTabTitle.text = name
        if (configBean != null) {
            setConfigBean(configBean)
        }
    }

    /**
     * Per-tab styling. Sizes are applied to the title as raw pixels, and an animation file name
     * takes priority over resId for the indicator.
     */
    data class ConfigBean(
        ///选中的字体大小
        var selectedSize: Float = ScreenHelper.getDimenFloat(R.dimen.sw_dp_16),
        ///选中字体颜色
        var selectedColor: Int = Color.parseColor("#201938"),
        ///没有选中的字体大小
        var unselectedSize: Float = ScreenHelper.getDimenFloat(R.dimen.sw_dp_16),
        ///没有选中的字体颜色
        var unselectedColor: Int = Color.parseColor("#9c9c9c"),
        ///是否显示底部指示器
        var isShowBottom: Boolean = true,
        ///底部指示器动画文件名称
        var animFileName: String? = null,
        ///底部指示器图片资源
        var resId: Int? = R.drawable.ic_tab_754df6
    )

    fun setConfigBean(configBean: ConfigBean) {
        this.configBean = configBean
        /**
         * Indicator cases: shown with an animation file loads that file; shown without one but
         * with resId shows a static image; shown with neither only logs a warning, and the view
         * stays visible and empty.
         */
        if (configBean.isShowBottom) {
            binding.baseCommonTabAnim.visibility = View.VISIBLE
            if (!configBean.animFileName.isNullOrEmpty()) {
                binding.baseCommonTabAnim.setAnimation(configBean.animFileName)
            } else if (configBean.resId != null) {
                binding.baseCommonTabAnim.setImageResource(configBean.resId!!)
            } else {
                DLog.w("TabView", "警告：底部指示器，未设置动画文件或图片！")
            }
        } else {
            // When hidden, the indicator is INVISIBLE and keeps its space only if both an
            // animation file and resId are set; if either is missing it is GONE and takes no
            // space.
            if (configBean.animFileName.isNullOrEmpty() || configBean.resId == null) {
                binding.baseCommonTabAnim.visibility = View.GONE
            } else {
                binding.baseCommonTabAnim.visibility = View.INVISIBLE
            }
        }

        /**
         * Sizing the title to the larger of the two text sizes plus a margin keeps the tab height
         * constant when selection switches sizes; for example, a selected size of 48px and an
         * unselected size of 40px give 48 + sw_dp_6 pixels.
         */
        val layoutParams = binding.baseCommonTabTitle.layoutParams
        layoutParams.height = configBean.selectedSize.coerceAtLeast(
            configBean.unselectedSize
        ).toInt() + ScreenHelper.getDimenInt(R.dimen.sw_dp_6)
        /**
         * Re-applies text size, color and static-image visibility for the state the tab already
         * has.
         */
        updateTitleStyle(selected)
    }

    /**
     * This only toggles a shown static image: indicator shown, resId set and no animation file.
     */
    private fun updateAnimVisibility(selected: Boolean) {
        // When an animation file is set, visibility is left as it is, and the selection shows
        // through the animation progress instead.
        if (configBean?.isShowBottom == true && configBean?.resId != null) {
            if (configBean?.animFileName.isNullOrEmpty()) {
                binding.baseCommonTabAnim.visibility = if (selected) View.VISIBLE else View.INVISIBLE
            }
        }
    }

    /**
     * Records the state, then sets text size in pixels and color from the config, and updates the
     * static indicator to match.
     */
    private fun updateTitleStyle(selected: Boolean) {
        configBean?.apply {
            // Inside apply, `this` is the ConfigBean, so the label is needed to reach the view's
            // own field.
            this@TabView.selected = selected
            if (selected) {
                binding.baseCommonTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, selectedSize)
                binding.baseCommonTabTitle.setTextColor(selectedColor)
                updateAnimVisibility(true)
            } else {
                binding.baseCommonTabTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, unselectedSize)
                binding.baseCommonTabTitle.setTextColor(unselectedColor)
                updateAnimVisibility(false)
            }
        }
    }

    fun obtainBinding(): BaseTabViewBinding {
        return binding
    }

    /**
     * Plays the first half of the indicator animation, progress 0 to 0.5 over 300 ms, so the
     * selected look ends at the midpoint; with no animation file, the indicator is simply made
     * visible.
     */
    override fun selected() {
        updateTitleStyle(true)
        configBean?.apply {
            if (isShowBottom) {
                if (!animFileName.isNullOrEmpty()) {
                    //选中时播放动画的前半段
                    val animator = ValueAnimator.ofFloat(0f, 0.5f)
                    animator.duration = 300
                    animator.addUpdateListener {
                        onSelectAnimUpdate(this@TabView, it)
                    }
                    animator.start()
                } else {
                    // This branch is also reached when resId is null, so the view can become
                    // visible with no image.
                    binding.baseCommonTabAnim.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun onSelectAnimUpdate(view: TabView, animator: ValueAnimator) {
        // animatedValue is a Float because the animator was built with ofFloat; each frame's value
        // becomes the indicator's progress directly.
        view.binding.baseCommonTabAnim.progress = animator.animatedValue as Float
    }

    /**
     * Mirrors selected(): progress runs from the midpoint to the end, 0.5 to 1 over 150 ms, so one
     * full pass of the animation file covers a select-then-unselect cycle.
     */
    override fun unselected() {
        updateTitleStyle(false)
        configBean?.apply {
            if (isShowBottom) {
                if (!animFileName.isNullOrEmpty()) {
                    //取消选中时播放动画的后半段
                    val animator = ValueAnimator.ofFloat(0.5f, 1f)
                    animator.duration = 150
                    animator.addUpdateListener {
                        onUnselectAnimUpdate(this@TabView, it)
                    }
                    animator.start()
                } else {
                    binding.baseCommonTabAnim.visibility = View.INVISIBLE
                }
            }
        }
    }

    private fun onUnselectAnimUpdate(view: TabView, animator: ValueAnimator) {
        view.binding.baseCommonTabAnim.progress = animator.animatedValue as Float
    }
}
