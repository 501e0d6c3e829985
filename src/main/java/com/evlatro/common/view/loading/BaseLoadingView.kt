/*
 * Shows a centered vertical loading indicator: a text label that always exists, with a Lottie
 * animation above it. The animation view is built lazily and inserted at index 0, so it sits above
 * the text. showLoading builds it if needed, plays it and makes the layout visible. hideLoading
 * cancels it, removes it and sets the layout to GONE, so the next show builds a fresh one. preload
 * only builds and adds the animation view, without playing it or changing visibility.
 */
package com.evlatro.common.view.loading

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.evlatro.common.R
import com.evlatro.common.util.ScreenHelper

/**
 * 基础Loading视图
 */
class BaseLoadingView(
    context: Context, attrs: AttributeSet?
) : LinearLayout(context, attrs) {
    
    /**
     * Null until preload or showLoading runs, and null again after hideLoading.
     */
    private var lottieView: LottieAnimationView? = null
    private var loadingText: TextView
    
    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        
        loadingText = createLoadingText(context)
        addView(loadingText)
    }
    
    fun preload() {
        // This guard stops a second animation view from being added when preload runs twice or
        // before showLoading.
        if (lottieView == null) {
            lottieView = createLottieView()
            addView(lottieView, 0)
        }
    }
    
    fun showLoading() {
        if (lottieView == null) {
            lottieView = createLottieView()
            addView(lottieView, 0)
        }
        lottieView?.playAnimation()
        visibility = VISIBLE
    }
    
    fun hideLoading() {
        lottieView?.let {
            it.cancelAnimation()
            removeView(it)
        }
        // Dropping the reference makes the next preload or showLoading build and add a new view.
        lottieView = null
        // GONE also frees the layout space, not just hides the view.
        visibility = GONE
    }
    
    fun getLoadingTv(): TextView = loadingText
    
    private fun createLottieView(): LottieAnimationView {
        return LottieAnimationView(context).apply {
            repeatMode = ValueAnimator.RESTART
            // A count of -1 repeats the animation without end until hideLoading cancels it.
            repeatCount = -1
            scaleType = ImageView.ScaleType.CENTER
            // Images referenced by the animation JSON are loaded from this assets subfolder.
            imageAssetsFolder = "images/"
            setAnimation("lottie_list_global_loading.json")
            scale = 0.8f
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
        }
    }
    
    private fun createLoadingText(context: Context): TextView {
        return TextView(context).apply {
            setText(R.string.base_common_loading)
            // The 16 dp padding is converted to pixels and applied on all four sides.
            val padding = ScreenHelper.dp2px(16)
            setPadding(padding, padding, padding, padding)
            setTextColor(Color.parseColor("#595959"))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
        }
    }
}
