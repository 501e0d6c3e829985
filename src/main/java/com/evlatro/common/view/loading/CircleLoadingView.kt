/*
 * Spins its inflated layout continuously while the view is attached to a window. One animator is
 * built with the view, started on attach and cancelled on detach. Each attach restarts it from 0
 * degrees.
 */
package com.evlatro.common.view.loading

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.evlatro.common.databinding.LoadingCircleViewBinding

/**
 * 自定义view：圆形loading
 */
class CircleLoadingView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    
    /**
     * The binding inflates the layout as a child of this frame, and its root is the view that
     * rotates.
     */
    private var binding: LoadingCircleViewBinding = LoadingCircleViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )
    
    /**
     * A linear 0 to 360 degree turn in 800 ms gives a steady 450 degrees per second. The 360 and 0
     * degree ends look the same, so each restart is seamless.
     */
    private val rotationAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
        binding.root, View.ROTATION, 0f, 360f
    ).apply {
        duration = 800L
        interpolator = LinearInterpolator()
        repeatCount = ObjectAnimator.INFINITE
        repeatMode = ObjectAnimator.RESTART
    }
    
    private fun startRotation() {
        rotationAnimator.start()
    }
    
    private fun stopRotation() {
        // Cancel leaves the rotation at its current angle until the next start resets it.
        rotationAnimator.cancel()
    }
    
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startRotation()
    }
    
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopRotation()
    }
}
