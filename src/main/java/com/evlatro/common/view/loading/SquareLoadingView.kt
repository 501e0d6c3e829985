/*
 * Spins only the loading child of its inflated layout while the view is attached to a window. One
 * animator is built with the view, started on attach and cancelled on detach. Each attach restarts
 * the turn from 0 degrees.
 */
package com.evlatro.common.view.loading

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import com.evlatro.common.databinding.LoadingSquareViewBinding

/**
 * 自定义view：方形loading
 */
class SquareLoadingView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    
    private var binding: LoadingSquareViewBinding = LoadingSquareViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )
    
    /**
     * A linear turn in 1200 ms gives 300 degrees per second, and the frame and other children stay
     * still.
     */
    private val rotationAnimator: ObjectAnimator = ObjectAnimator.ofFloat(
        binding.loading, View.ROTATION, 0f, 360f
    ).apply {
        duration = 1200L
        interpolator = LinearInterpolator()
        repeatCount = ObjectAnimator.INFINITE
        repeatMode = ObjectAnimator.RESTART
    }
    
    private fun startRotation() {
        rotationAnimator.start()
    }
    
    private fun stopRotation() {
        // Cancel freezes the child at its current angle until the next start.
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
