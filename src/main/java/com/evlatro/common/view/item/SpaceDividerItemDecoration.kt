/*
 * Reserves a gap after each list item and paints a divider drawable into that gap. getItemOffsets
 * reserves the drawable's intrinsic height at the bottom in VERTICAL mode, or its intrinsic width
 * at the right otherwise. It also stores the span count the first time it runs. onDraw paints
 * horizontal bars under the children in VERTICAL mode and vertical bars at their right edges
 * otherwise. The vertical bars use the stored span count to skip the last column. The drawable
 * starts as a library resource and can be replaced with setDrawable.
 */
package com.evlatro.common.view.item

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evlatro.common.R

import kotlin.math.roundToInt

/**
 * 列表间隔，支持流式、网格布局
 */
class SpaceDividerItemDecoration(
    context: Context,
    /** 方向 */
    private var mOrientation: Int = VERTICAL,
    /** 显示末尾的分割线 */
    private val mShowEndDivider: Boolean = false,
    /** 追加左侧偏移 */
    private val mOffsetLeft: Int = 0,
    /** 追加右侧偏移 */
    private val mOffsetRight: Int = 0,
) : RecyclerView.ItemDecoration() {

    companion object {
        const val HORIZONTAL = 0
        const val VERTICAL = 1
    }

    private val itemRect = Rect()
    /**
     * -1 means the span count has not been read yet. It is set once, from the layout manager
     * present at the first getItemOffsets call, and is never refreshed afterwards.
     */
    private var spanCount = -1
    private var drawable: Drawable?

    init {
        drawable = context.resources.getDrawable(R.drawable.bg_list_item_divider_h)
        setOrientation(mOrientation)
    }

    fun getDrawable(): Drawable? {
        return drawable
    }

    fun setDrawable(drawable: Drawable) {
        this.drawable = drawable
    }

    /**
     * Only the field changes here; offsets and drawing follow the new value on the next layout and
     * draw passes.
     */
    fun setOrientation(orientation: Int) {
        mOrientation = orientation
    }

    /**
     * Each bar covers the drawable's intrinsicWidth just inside a child's right decorated edge,
     * which is the room getItemOffsets reserved. Vertically it covers the padded height when
     * clipToPadding is set, or from 0 to the full height otherwise.
     */
    private fun drawVerticalDividers(c: Canvas, parent: RecyclerView) {
        c.save()
        var top = 0
        var bottom = 0
        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            c.clipRect(
                parent.paddingLeft, top, parent.width - parent.paddingRight, bottom
            )
        } else {
            bottom = parent.height
        }
        // The last child is left out unless end dividers are on, because it normally has no
        // reserved space.
        val childCount = if (mShowEndDivider) parent.childCount else (parent.childCount - 1)
        for (i in 0 until childCount) {
            // Child indices are used, not adapter positions. Example with spanCount 3: the
            // children at indices 2 and 5 are skipped.
            if (!mShowEndDivider &&
                spanCount > 1 /* SpanCount == 1 所有项都需要画分隔线 */ &&
                (i + 1) % spanCount == 0 /* 此项是最后一行的项 */
            ) {
                continue
            }
            val child = parent.getChildAt(i)
            parent.layoutManager!!.getDecoratedBoundsWithMargins(child, itemRect)
            // Adding translationX keeps the divider on the item while it is animated.
            val right = itemRect.right + child.translationX.roundToInt()
            val left = right - drawable!!.intrinsicWidth
            drawable!!.setBounds(left, top, right, bottom)
            drawable!!.draw(c)
        }
        c.restore()
    }

    /**
     * When clipToPadding is set, the bars span the padded width narrowed by mOffsetLeft and
     * mOffsetRight. Otherwise they span the full width and those offsets are not applied.
     */
    private fun drawHorizontalDividers(c: Canvas, parent: RecyclerView) {
        c.save()
        val left: Int
        val right: Int
        if (parent.clipToPadding) {
            left = parent.paddingLeft + mOffsetLeft
            right = parent.width - parent.paddingRight - mOffsetRight
            c.clipRect(
                left, parent.paddingTop, right, parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }
        val childCount = if (mShowEndDivider) parent.childCount else parent.childCount - 1
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, itemRect)
            // The bar fills the intrinsicHeight just above the child's decorated bottom, shifted
            // by translationY.
            val bottom = itemRect.bottom + child.translationY.roundToInt()
            val top = bottom - drawable!!.intrinsicHeight
            drawable!!.setBounds(left, top, right, bottom)
            drawable!!.draw(c)
        }
        c.restore()
    }

    override fun getItemOffsets(
        outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
    ) {
        val holder = parent.getChildViewHolder(view)
        val itemCount = parent.adapter?.itemCount
        val p = holder.adapterPosition
        // Only the last adapter item gets no space, unless end dividers are on. VERTICAL reserves
        // intrinsicHeight at the bottom, otherwise intrinsicWidth at the right.
        if (!mShowEndDivider && itemCount != null && p == (itemCount - 1)) {
            // 最下面
            outRect.set(0, 0, 0, 0)
        } else {
            if (mOrientation == VERTICAL) {
                outRect.set(0, 0, 0, drawable?.intrinsicHeight ?: 0)
            } else {
                outRect.set(0, 0, drawable?.intrinsicWidth ?: 0, 0)
            }
        }
        // The span count is read only once; layouts other than a grid count as 1.
        if (spanCount == -1) {
            val m = parent.layoutManager
            spanCount = if (m is GridLayoutManager) {
                m.spanCount
            } else {
                1
            }
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Nothing is drawn without a layout manager or a drawable, because both helpers
        // dereference them.
        if (parent.layoutManager == null || drawable == null) {
            return
        }
        // VERTICAL lists get horizontal bars between rows, while other orientations get vertical
        // bars between columns.
        if (mOrientation == VERTICAL) {
            drawHorizontalDividers(c, parent)
        } else {
            drawVerticalDividers(c, parent)
        }
    }
}
