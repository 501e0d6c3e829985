/*
 * Lets a floating action button be dragged with one finger inside its parent and, on release,
 * optionally slide to the parent's left or right edge. A down event clears the drag flag and
 * caches the finger position and parent size. Each move of at least one pixel shifts the button
 * and marks a drag, and the up event snaps it sideways when auto-side is on. The two setters
 * return the button for chaining; with moving off, every event goes to the stock button handling.
 */
package com.evlatro.common.view

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import com.google.android.material.floatingactionbutton.FloatingActionButton
import kotlin.math.sqrt

class DragFloatActionButton(context: Context, attrs: AttributeSet) : FloatingActionButton(context, attrs) {

    /**
     * Parent size in pixels, read on a down event only while either value is zero and then kept;
     * it bounds the drag and picks the snap side.
     */
    private var parentHeight = 0

    private var parentWidth = 0

    private var lastRawX = 0f

    private var lastRawY = 0f

    /**
     * Set by the first move of one pixel or more and cleared only on the next down event; while it
     * is true, events are consumed, so the press does not end in a click.
     */
    private var dragging = false

    private var autoSide = false

    private var movable = true

    /**
     * 是否自动靠边
     */
    fun enableAutoSide(autoSide: Boolean): DragFloatActionButton {
        this.autoSide = autoSide
        return this
    }

    /**
     * 是否可以移动
     */
    fun enableMove(canMove: Boolean) : DragFloatActionButton {
        movable = canMove
        return this
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!movable) {
            return super.onTouchEvent(event)
        }
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                isPressed = true
                dragging = false
                // Keeps ancestors such as a scrolling container from taking over the gesture for
                // the rest of this touch.
                parent.requestDisallowInterceptTouchEvent(true)
                // Cache data to check distance move
                lastRawX = event.rawX
                lastRawY = event.rawY
                if (parentHeight == 0 || parentWidth == 0) {
                    val viewGroup: ViewGroup? = parent as? ViewGroup
                    if (viewGroup != null) {
                        parentHeight = viewGroup.height
                        parentWidth = viewGroup.width
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Calculate the distance move for decide the view move or onClick
                val dxRaw = event.rawX - lastRawX
                val dyRaw = event.rawY - lastRawY
                val distanceSquare = (dxRaw * dxRaw + dyRaw * dyRaw).toDouble()
                // Rounded down to whole pixels. A move under one pixel leaves dragging as it was and
                // keeps the cached point, so small moves add up until they reach one pixel.
                val distance = sqrt(distanceSquare).toInt()
                if (distance > 0) {
                    dragging = true
                    // Update view position
                    var newX = x + dxRaw
                    var newY = y + dyRaw
                    // Clamps to the parent. With parentWidth 1080 and width 168, x stays within
                    // 0..912, and y is bounded the same way by the parent height.
                    if (newX < 0) {
                        newX = 0f
                    } else if (newX > parentWidth - width) {
                        newX = (parentWidth - width).toFloat()
                    }
                    if (newY < 0) {
                        newY = 0f
                    } else if (newY + height > parentHeight) {
                        newY = (parentHeight - height).toFloat()
                    }
                    x = newX
                    y = newY
                    // Cache data
                    lastRawX = event.rawX
                    lastRawY = event.rawY
                }
            }
            MotionEvent.ACTION_UP -> {
                if (dragging) {
                    isPressed = false
                    if (autoSide) {
                        // Decide the view move right or left by left or right hand
                        if (event.rawX >= parentWidth / 2) {
                            val endX = (parentWidth - width).toFloat()
                            animate().setInterpolator(DecelerateInterpolator()).setDuration(500).xBy(endX - x).start()
                        } else {
                            val oa = ObjectAnimator.ofFloat(this, "x", x, 0f)
                            oa.interpolator = DecelerateInterpolator()
                            oa.duration = 500
                            oa.start()
                        }
                    }
                }
            }
        }
        // A drag consumes the event; otherwise the stock handling runs, so a tap without movement
        // still clicks.
        return if (dragging) {
            true
        } else {
            super.onTouchEvent(event)
        }

    }
}
