/*
 * Divides horizontal spacing across grid columns so the outer edges and the inner gaps each come
 * to horMargin. It also sets a top gap of verMargin, except on the first row when ignoreFirstLine
 * is set. Layouts other than a grid keep the default offsets.
 */
package com.evlatro.common.view.item

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 中间等分的横、纵向分配
 */
class SpaceMiddleDecoration(
    /** 横间隔,两侧 1/2 */
    val horMargin: Int = 0,
    /** 上间隔 */
    val verMargin: Int = 0,
    /** 忽略第一行间距 */
    val ignoreFirstLine: Boolean = true
) : RecyclerView.ItemDecoration() {
    /**
     * 每项平均占用的横向间隔 = (2 m + (N - 1) m) / N
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        if (parent.layoutManager is GridLayoutManager) {
            // 设置水平外边距
            val position = parent.getChildViewHolder(view).adapterPosition
            // 每个 ItemView 的所占大小是根据 Span 数相同的。
            val gridLayoutManager = (parent.layoutManager as GridLayoutManager)
            // 每行展示的数量
            val spanCount = gridLayoutManager.spanCount
            if (ignoreFirstLine && position < spanCount) {
                outRect.top = 0
            } else {
                outRect.top = verMargin
            }
            // Example with horMargin 12 and spanCount 3: remain is 48 and w is 16. Column 0 gets a
            // left of 12 and a right of 4, column 1 gets 8 and 8, and column 2 gets 4 and 12.
            // Integer division truncates w when remain does not divide evenly.
            val remain = horMargin * 2 + (spanCount - 1) * horMargin
            val w = remain / spanCount
            val column = position % spanCount
            // 按列把间隔平均分到左右两侧
            outRect.left = (column + 1) * horMargin - column * w
            outRect.right = (column + 1) * w - (column + 1) * horMargin
        }
    }
}
