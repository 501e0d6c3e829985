/*
 * Gives items in a linear RecyclerView their offsets, with one set of rules for horizontal lists
 * and another for vertical ones, chosen by orientation. Each rule reads the item's adapter
 * position and the adapter's item count. The first and last items get the edge margins, and the
 * rest get the regular spacing. It only fills outRect; nothing is drawn.
 */
package com.evlatro.common.view.item

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 线性布局的间隔装饰
 */
class LinearSpaceItemDecoration(

    /** 横向间隔 */
    val spaceH: Int = 0,
    /** 纵向间隔 */
    val spaceV: Int = 0,
    /** 横向外边距 */
    val spaceHEdge: Int = 0,
    /** 纵向外边距 */
    val spaceVEdge: Int = 0,
    /** 是否忽略第一行 */
    val ignoreFirstLine: Boolean = true,
    /** RecyclerView滚动方向 */
    val orientation: Int = RecyclerView.VERTICAL
) : RecyclerView.ItemDecoration() {

    /**
     * Every item gets spaceV above and below, and each item after the first gets spaceH on its
     * left. With spaceHEdge set, the first item's left and the last item's right use spaceHEdge.
     * Otherwise the last item also gets spaceH on its right. Without an adapter, itemCount is null
     * and no item counts as last.
     */
    private fun applyHorizontalOffsets(outRect: Rect, view: View, parent: RecyclerView) {
        val holder = parent.getChildViewHolder(view)
        val itemCount = parent.adapter?.itemCount
        val p = holder.adapterPosition
        outRect.top = spaceV
        outRect.bottom = spaceV
        if (spaceHEdge > 0) {
            if (p == 0) {
                // 水平的第一位
                outRect.left = spaceHEdge
            } else {
                if (itemCount != null && p == (itemCount - 1)) {
                    // 水平的最后一位
                    outRect.left = spaceH
                    outRect.right = spaceHEdge
                } else {
                    outRect.left = spaceH
                }
            }
        } else {
            outRect.left = spaceH
            if (itemCount != null && p == (itemCount - 1)) {
                outRect.right = spaceH
            }
        }
    }

    /**
     * The edge branch runs when either edge value is positive. A single item matches p == 0 first
     * and therefore gets no bottom edge. Example with spaceV 8, spaceVEdge 16 and 3 items: the
     * tops are 0 (ignoreFirstLine), 8 and 8, and only the third item gets a bottom of 16.
     */
    private fun applyVerticalOffsets(outRect: Rect, view: View, parent: RecyclerView) {
        val holder = parent.getChildViewHolder(view)
        val itemCount = parent.adapter?.itemCount ?: 0
        val p = holder.adapterPosition
        if (spaceHEdge > 0 || spaceVEdge > 0) {
            when {
                p == 0 -> {
                    // 最上面
                    outRect.left = spaceHEdge
                    if (ignoreFirstLine) {
                        outRect.top = 0
                    } else {
                        outRect.top = spaceVEdge
                    }
                }
                itemCount > 1 && p == itemCount - 1 -> {
                    // 最下面
                    outRect.left = spaceH
                    outRect.top = spaceV
                    outRect.right = spaceHEdge
                    outRect.bottom = spaceVEdge
                }
                else -> {
                    // 中间行
                    outRect.left = spaceH
                    outRect.top = spaceV
                }
            }
        } else {
            outRect.left = spaceH
            if (p == 0 && ignoreFirstLine) {
                outRect.top = 0
            } else {
                outRect.top = spaceV
            }
            // itemCount falls back to 0 here, so with no adapter this matches only a position of
            // -1.
            if (p == itemCount - 1) {
                outRect.right = spaceH
                outRect.bottom = spaceV
            }
        }
    }

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        // An orientation other than these two leaves outRect untouched.
        when (orientation) {
            RecyclerView.HORIZONTAL -> {
                applyHorizontalOffsets(outRect, view, parent)
            }
            RecyclerView.VERTICAL -> {
                applyVerticalOffsets(outRect, view, parent)
            }
        }
    }
}
