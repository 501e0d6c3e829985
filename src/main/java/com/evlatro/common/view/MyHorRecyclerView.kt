package com.evlatro.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * The list claims the gesture on press. It gives the gesture back to the parent once the move goes
 * against its scroll direction or its content fits.
 */
class MyHorRecyclerView(context: Context, attrRes: AttributeSet) : RecyclerView(context, attrRes) {

    /**
     *  记录横向滚动坐标
     */
    var lastTouchX = 0.0f

    /**
     *  记录竖向滚动坐标
     */
    var lastTouchY = 0.0f

    /**
     * 横向位移数
     */
    var deltaX = 0.0f

    /**
     * 竖向位移数
     */
    var deltaY = 0.0f

    /**
     * 允许拦截
     */
    var interceptAllowed = false

    /**
     * 最小偏移
     */
    var touchSlop = 0

    init {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    fun isHorizontallyScrollable() = layoutManager != null && layoutManager!!.canScrollHorizontally()


    /**
     * True only when the first child's left and the last child's right both lie inside the
     * padding, so there is nothing to scroll. False when there are no children. Children are
     * placed in this list's own coordinates, so the edges are 0 and width.
     */
    fun isContentWithinBounds() = layoutManager?.getChildAt(0)?.takeIf {
        it.left >= paddingLeft
    }?.let {
        layoutManager?.run {
            getChildAt(childCount - 1)
        }?.let { last ->
            last.right <= width - paddingRight
        } ?: true
    } ?: false


    /**
     * 父控件不拦截触摸事件而是分发给子控件
     */
    fun allowIntercept(allow: Boolean) {
        interceptAllowed = allow
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (!interceptAllowed) {
            when (ev?.action) {
                MotionEvent.ACTION_DOWN -> {
                    // 手指按下，记录位置
                    lastTouchX = ev.x
                    lastTouchY = ev.y
                    parent.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    deltaX = abs(ev.x - lastTouchX)
                    deltaY = abs(ev.y - lastTouchY)
                    // 布局是否可横向滚动
                    val isHorizontallyScrollable = isHorizontallyScrollable()
                    // Both deltas are measured from the press point. A horizontal list lets go
                    // only when vertical travel beats horizontal by more than 10 pixels.
                    if ((deltaX > touchSlop || deltaY > touchSlop) && (deltaY - 10 > deltaX == isHorizontallyScrollable || isContentWithinBounds())) {
                        // 移动方向与布局滚动方向不符，或内容未超出边界，让父View处理
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

}
