/*
 * Keeps the parent ViewPager2 from taking a gesture that this container's first child can still
 * scroll, and hands the gesture back when it cannot. Every intercepted event goes to
 * updateParentIntercept. That method finds the nearest ViewPager2 ancestor and saves the down
 * point. On ACTION_DOWN it blocks parent interception. On ACTION_MOVE it compares the weighted
 * displacement with the touch slop and then keeps or releases that block. touchStartX and
 * touchStartY link the down event to the later moves. After this step, each event still goes
 * through FrameLayout's own interception.
 */
package com.evlatro.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

import androidx.viewpager2.widget.ViewPager2

import kotlin.math.abs
import kotlin.math.sign

/**
 * 容器，使其可以根据滑动偏向选择是否拦截ViewPager2的滑动事件。
 */
class ViewPager2Container @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Down position, written only on ACTION_DOWN and used as the origin of every following
     * ACTION_MOVE delta; it stays 0 until a down event reaches that branch.
     */
    private var touchStartX = 0F
    private var touchStartY = 0F
    private var touchSlop = 0

    init {
        // Minimum distance in pixels a move must exceed before a direction decision is made.
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * Only the first child is consulted; with no children every scroll check reports false.
     */
    private fun getChild(): View? {
        return if (childCount > 0) getChildAt(0) else null
    }

    /**
     * Walks up the parent chain and stops at the first ViewPager2; it returns null when it reaches
     * a parent that is not a View before finding one.
     */
    private fun getParentViewPager(): ViewPager2? {
        var v: View? = parent as? View
        while (v != null && v !is ViewPager2) {
            val viewParent = v.parent
            v = viewParent as? View
        }
        return v as? ViewPager2
    }

    /**
     * orientation takes ViewPager2's values, 0 for horizontal and 1 for vertical, and anything
     * else throws. direction is the negated sign of the finger movement, so a finger moving right
     * (delta 5) asks canScrollHorizontally(-1).
     */
    fun canChildScroll(orientation: Int, delta: Float): Boolean {
        val direction = -delta.sign.toInt()
        return when (orientation) {
            0 -> getChild()?.canScrollHorizontally(direction) ?: false
            1 -> getChild()?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    fun updateParentIntercept(event: MotionEvent) {
        val parentViewPager = getParentViewPager() ?: return
        val orientation = parentViewPager.orientation
        // If the child cannot scroll either way along the pager's axis, no request is made and the
        // parent intercepts as it normally would.
        if (!canChildScroll(orientation, -1f) && !canChildScroll(orientation, 1F)) {
            return
        }
        if (event.action == MotionEvent.ACTION_DOWN) {
            touchStartX = event.x
            touchStartY = event.y
            // 如果此容器可滑动，就先全部拦截
            // Disallow Parent to intercept touch events.
            parent.requestDisallowInterceptTouchEvent(true)
        } else if (event.action == MotionEvent.ACTION_MOVE) {
            val dx = event.x - touchStartX
            val dy = event.y - touchStartY
            val isVpHorizontal = orientation == 0
            // The displacement along the pager's axis is halved, so the gesture must lean further
            // toward that axis before it counts as parallel.
            val scaledDx = (if (isVpHorizontal) 0.5f else 1.0f) * abs(dx)
            val scaledDy = (if (isVpHorizontal) 1.0f else .5f) * abs(dy)
            // Below the slop nothing changes, so the block set on ACTION_DOWN remains in force.
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                // Example for a horizontal pager: dx 40 and dy 30 give scaledDx 20 and scaledDy
                // 30, so the gesture is treated as perpendicular and parents may intercept.
                if (isVpHorizontal == (scaledDy > scaledDx)) {
                    // Gesture is perpendicular, allow all parents to intercept
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // Gesture is parallel, query child if movement in that direction is possible
                    if (canChildScroll(
                            orientation,
                            if (isVpHorizontal) dx else dy
                        )
                    ) {
                        // Child can scroll, disallow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(true)
                    } else {
                        // Child cannot scroll, allow all parents to intercept
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
    }

    /**
     * 针对于ViewPager2在内部使用RecyclerView，而RecyclerView中也有过度滑动的效果，
     * 如果滑动到了底就需要把滑动传给ViewPager2去响应切换页面的操作。
     *
     * 此方法配合 [View.canScrollVertically] 或 [View.canScrollHorizontally]，
     * 决定此容器是否响应滑动，或交给ViewPager去响应。
     *
     * 如果滑动距离小于某个值，就继续交给容器处理，滑动到某一程度就禁止容器拦截，然后ViewPager就可以响应滑动了。
     */
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        // The request is made before the default interception, so the parent's permission is
        // updated even though this container decides nothing for itself.
        updateParentIntercept(e)
        return super.onInterceptTouchEvent(e)
    }
}
