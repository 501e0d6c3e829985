/*
 * Sets item offsets in one of two ways: a grid formula that spreads spacing evenly, or fixed
 * values for each side. With spaceHEdge above 0 under a GridLayoutManager, each column gives up
 * the same total width for gaps and outer margins. In that case spaceVEdge replaces the first
 * row's top and the last row's bottom. Otherwise a positive space sets all four sides. If space is
 * not positive, left, top, right and bottom apply, and spaceVEdge goes on the first and last
 * adapter items.
 */
package com.evlatro.common.view.item

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView 边距装饰付
 */
class SpaceItemRectDecoration(

    /** 左间隔 */
    val left: Int = 0,
    /** 上间隔 */
    val top: Int = 0,
    /** 右间隔 */
    val right: Int = 0,
    /** 下间隔 */
    val bottom: Int = 0,

    /** 快捷设置 设置一个值就会跳过其他边距设置 */
    val space: Int = 0,
    /** 横向外边距 */
    val spaceHEdge: Int = 0,
    /** 纵向纵边距 */
    val spaceVEdge: Int = 0,
    /** 忽略第一行间距 */
    val ignoreFirstLine: Boolean = false
) : RecyclerView.ItemDecoration() {

    /**
     * position位置的项是否在最后一行
     */
    private fun isInLastRow(position: Int, itemCount: Int, spanCount: Int): Boolean {
        // Example: 7 items in 3 spans leave 1 over, so positions 6 and up are in the last row,
        // while 6 items mark positions 3 and up. Every item is assumed to fill one span.
        val odd = itemCount % spanCount
        return if (odd == 0) {
            position >= itemCount - spanCount
        } else {
            // 不能整除的情况
            position >= itemCount - odd
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val layoutManager = parent.layoutManager
        if (spaceHEdge > 0 && layoutManager is GridLayoutManager) {
            // 设置水平外边距
            val position = parent.getChildViewHolder(view).adapterPosition
            // 每个 ItemView 的所占大小是根据 Span 数相同的。
            val spanCount = layoutManager.spanCount
            // 第几列的 Span
            val column = position % spanCount
            // 水平总共有 Span 数减量 1 个间隔与其外边距
            val space = ((spanCount - 1) * left + (spanCount - 1) * right + spaceHEdge * 2)
            // w is the total offset each column takes. Example with spanCount 3, left and right
            // both 4 and spaceHEdge 10: space is 36 and w is 12. That gives column 0 a left of 10
            // and a right of 2, column 1 6 and 6, and column 2 2 and 10. Each inner gap is 8,
            // which equals left + right.
            val w = 1.0f * space / spanCount
            val offsetLeft =
                spaceHEdge + column * (left + right - w)
            // toInt truncates, so a fractional w can drop up to a pixel on a side.
            outRect.left = offsetLeft.toInt()
            outRect.right = (w - offsetLeft).toInt()
            outRect.top = top
            outRect.bottom = bottom
            val itemCount = parent.adapter?.itemCount ?: 0
            // This check passes for any non-negative spaceVEdge. With the default of 0, the first
            // row's top and the last row's bottom become 0.
            if (spaceVEdge >= 0 && itemCount > 0) {
                if (position < spanCount) {
                    // 第一行
                    if (ignoreFirstLine) {
                        outRect.top = 0
                    } else {
                        // 设置纵向外边距
                        outRect.top = spaceVEdge
                    }
                } else if (isInLastRow(position, itemCount, spanCount)) {
                    // 最后一行
                    // 设置纵向外边距
                    outRect.bottom = spaceVEdge
                }
            }
        } else {
            // A positive space overrides every other setting, including spaceVEdge and
            // ignoreFirstLine.
            if (space > 0) {
                outRect.left = space
                outRect.top = space
                outRect.right = space
                outRect.bottom = space
            } else {
                outRect.left = left
                outRect.top = top
                outRect.right = right
                outRect.bottom = bottom
                // 设置纵向外边距
                if (spaceVEdge > 0) {
                    // 设置纵向外边距
                    val position = parent.getChildViewHolder(view).adapterPosition
                    if (position == 0) {
                        if (ignoreFirstLine) {
                            outRect.top = 0
                        } else {
                            outRect.top = spaceVEdge
                        }
                    } else if (position == (parent.adapter?.itemCount ?: 0) - 1) {
                        outRect.bottom = spaceVEdge
                    }
                }
            }
        }
    }

}
