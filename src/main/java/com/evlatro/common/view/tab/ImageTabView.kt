/*
 * A tab item that shows one image when selected and another when not, with an optional indicator
 * strip below it that is either an animation file or a drawable resource. setConfigBean stores the
 * config, sets up the indicator, sizes the image and reapplies the current selection state. The
 * TabViewAction calls selected and unselected swap the image through applySelectedState, then
 * either play half of the indicator animation or toggle its visibility. Until a config is set,
 * both selection calls do nothing.
 */
package com.evlatro.common.view.tab

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.evlatro.common.R
import com.evlatro.common.databinding.BaseImageTabViewBinding
import com.evlatro.common.image.ImageHelper
import com.evlatro.common.util.DLog
import com.evlatro.common.util.ScreenHelper

/**
 * 基础的图片 Tab 布局
 */
@SuppressLint("ViewConstructor")
class ImageTabView(
    context: Context, config: ConfigBean? = null,
) : LinearLayout(context), TabViewAction {

    /**
     * Sizes and paddings are in pixels. A non-empty animFileName takes precedence over resId for
     * the indicator.
     */
    data class ConfigBean(
        var selectedImageUrl: String = "",
        var selectedImageSize: Int = ScreenHelper.dp2px(32),
        var unselectedImageUrl: String = "",
        var unselectedImageSize: Int = ScreenHelper.dp2px(32),
        var imagePaddingTop: Int = 0,
        var imagePaddingBottom: Int = 0,
        var imagePaddingLeft: Int = 0,
        var imagePaddingRight: Int = 0,
        var bottomHeight: Int = ScreenHelper.dp2px(3),
        var isShowBottom: Boolean = true,
        var animFileName: String? = null,
        var resId: Int? = R.drawable.ic_tab_754df6,
    )

    /**
     * Passing this as the parent puts the inflated image and indicator views inside this layout.
     */
    private val binding = BaseImageTabViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Stays null until setConfigBean runs, and every method that reads it skips its work while it
     * is null.
     */
    private var configBean: ConfigBean? = null

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        if (config != null) {
            // This runs before the initializer of selected below, so applySelectedState reads its
            // default of false, the same as its declared start value.
            setConfigBean(config)
        }
    }

    /**
     * Holds the last applied state, so a later setConfigBean call keeps the tab selected or
     * unselected as it was.
     */
    private var selected = false

    private fun setAnimVisible(viewSelected: Boolean) {
        // Toggles visibility only when the indicator is shown, a resId is set and there is no
        // animation file. An animation indicator stays visible and shows state through its
        // progress.
        if (configBean?.isShowBottom == true && configBean?.resId != null && configBean?.animFileName?.isNotEmpty() != true) {
            binding.baseCommonTabAnim.visibility =
                if (viewSelected) VISIBLE else INVISIBLE
        }
    }

    /**
     * One image view is reused for both states, so each call loads the matching URL over the
     * current image.
     */
    private fun applySelectedState(viewSelected: Boolean) {
        // 附一张选中的图片
        val config = configBean ?: return
        selected = viewSelected
        if (viewSelected) {
            ImageHelper.loadImage(
                context,
                binding.baseCommonTabImage, config.selectedImageUrl
            )
            // 动态图片
            setAnimVisible(true)
        } else {
            ImageHelper.loadImage(
                context,
                binding.baseCommonTabImage, config.unselectedImageUrl
            )
            setAnimVisible(false)
        }
    }

    fun obtainBinding(): BaseImageTabViewBinding = binding

    /**
     * 设置对应的图片Url和大小
     * @param config ConfigBean
     */
    fun setConfigBean(config: ConfigBean) {
        configBean = config
        configBean?.apply {
            // 动画布局，是否展示
            if (isShowBottom) {
                binding.baseCommonTabAnim.visibility = VISIBLE
                if (animFileName?.isNotEmpty() == true) {
                    binding.baseCommonTabAnim.setAnimation(animFileName)
                } else if (resId != null) {
                    binding.baseCommonTabAnim.setImageResource(resId!!)
                } else {
                    DLog.w("TabView", "警告：底部指示器，未设置动画文件或图片！")
                }
            } else {
                // With the indicator off, it becomes GONE unless both an animation file and a
                // resId are set, in which case it becomes INVISIBLE and keeps its space.
                if (animFileName.isNullOrEmpty() || resId == null) {
                    binding.baseCommonTabAnim.visibility = GONE
                } else {
                    binding.baseCommonTabAnim.visibility = INVISIBLE
                }
            }
            // The image is a square whose side is the larger of the two sizes, so switching state
            // does not resize the tab. For example, 40 px selected and 32 px unselected gives 40
            // by 40.
            binding.baseCommonTabImage.layoutParams.width = selectedImageSize.coerceAtLeast(
                unselectedImageSize
            )
            binding.baseCommonTabImage.layoutParams.height = selectedImageSize.coerceAtLeast(
                unselectedImageSize
            )
            // 设置 padding 值
            binding.baseCommonTabImage.setPadding(
                imagePaddingLeft, imagePaddingTop,
                imagePaddingRight, imagePaddingBottom
            )
            binding.baseCommonTabAnim.layoutParams.height = bottomHeight
            // Reloads the image for the current state with the new URLs.
            applySelectedState(selected)
        }
    }

    override fun selected() {
        applySelectedState(true)
        // 选中动画
        if (configBean?.isShowBottom == true) {
            if (configBean?.animFileName?.isNotEmpty() == true) {
                // Selecting plays the first half of the animation, from progress 0 to 0.5, over
                // 300 ms.
                val animator = ValueAnimator.ofFloat(0F, 0.5F)
                animator.duration = 300
                animator.addUpdateListener {
                    binding.baseCommonTabAnim.progress = it.animatedValue as Float
                }
                animator.start()
            } else {
                // This also shows the indicator when neither animation nor resId is set, a case
                // that setAnimVisible skips.
                binding.baseCommonTabAnim.visibility = VISIBLE
            }
        }
    }

    override fun unselected() {
        applySelectedState(false)
        // 取消选中动画
        if (configBean?.isShowBottom == true) {
            if (configBean?.animFileName?.isNotEmpty() == true) {
                // Deselecting plays the second half, from 0.5 to 1.0, over 150 ms.
                val animator = ValueAnimator.ofFloat(0.5F, 1.0F)
                animator.duration = 150
                animator.addUpdateListener {
                    binding.baseCommonTabAnim.progress = it.animatedValue as Float
                }
                animator.start()
            } else {
                // Hides a resource indicator while keeping its space, so the tab height stays the
                // same.
                binding.baseCommonTabAnim.visibility = INVISIBLE
            }
        }
    }

}
