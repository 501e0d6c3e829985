/*
 * Lays out radio buttons left to right and wraps to a new row when the next child would cross the
 * right padding, instead of keeping the single line of a plain RadioGroup. onMeasure runs first,
 * measuring every child and summing row heights and the widest row to size the group. onLayout
 * then repeats the same row breaking against the final width to place each child. Both passes read
 * margins through MarginLayoutParams, so every child must carry such params.
 */
package com.evlatro.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup

class FlowRadioGroup(context: Context, attrs: AttributeSet) : RadioGroup(context, attrs) {

    /**
     * Places each child at its margins from the running row cursor. rowHeight is the tallest child
     * plus vertical margins in the current row, and it is added to originTop when the next row
     * starts.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val groupWidth = r - l
        val count = childCount
        var originLeft = paddingLeft
        var originTop = paddingTop

        // 当前排高度
        var rowHeight = 0
        for (i in 0 until count) {
            val view = getChildAt(i)
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            val viewWidth = view.measuredWidth

            // 换行
            if (originLeft + layoutParams.leftMargin + viewWidth + layoutParams.rightMargin + paddingRight > groupWidth) {
                originLeft = paddingLeft
                originTop += rowHeight
                rowHeight = getChildAt(i).measuredHeight + layoutParams.topMargin + layoutParams.bottomMargin
            } else {
                rowHeight = rowHeight.coerceAtLeast(view.measuredHeight + layoutParams.topMargin + layoutParams.bottomMargin)
            }
            val left = originLeft + layoutParams.leftMargin
            val top = originTop + layoutParams.topMargin
            view.layout(left, top, left + view.measuredWidth, top + view.measuredHeight)
            originLeft += layoutParams.leftMargin + viewWidth + layoutParams.rightMargin
        }
    }

    /**
     * Example: widthSize 300, no padding, three children each 120 wide with margins. The rows are
     * 120+120 and then 120, so width is 240 and height is the two row heights summed.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 存储自身理论宽度以及所有子View相加高度
        var width = 0
        var height = 0
        var widthSize = View.MeasureSpec.getSize(widthMeasureSpec)
        var widthMode = View.MeasureSpec.getMode(widthMeasureSpec)
        var heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
        var heightMode = View.MeasureSpec.getMode(heightMeasureSpec)
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val count = childCount

        // 当前排宽度 和 当前排高度
        var rowWidth = 0
        var rowHeight = 0
        for (i in 0 until count) {
            val child = getChildAt(i)
            val lp = child.layoutParams as ViewGroup.MarginLayoutParams
            // 当前子View宽度 = 子View宽度 + 子View外边距
            val childWidth = child.measuredWidth + lp.leftMargin + lp.rightMargin
            // 当新增子View之后，当前排是否会超过控件最大可用宽度
            if (rowWidth + childWidth + paddingLeft + paddingRight > widthSize) {
                // 历史行宽取值
                width = rowWidth.coerceAtLeast(width)
                // 累计行高度
                height += rowHeight
                // 重置当前排数据
                rowWidth = 0
                rowHeight = child.measuredHeight + lp.topMargin + lp.bottomMargin
            } else {
                rowHeight = rowHeight.coerceAtLeast(child.measuredHeight + lp.topMargin + lp.bottomMargin)
            }
            // 累加子ViewLayout宽度
            rowWidth += childWidth
            // 当前子View是否是最后一个
            if (i == count - 1) {
                height += rowHeight
                width = width.coerceAtLeast(rowWidth)
            }
        }

        // 加上控件的内边距
        width += paddingLeft + paddingRight
        height += paddingTop + paddingBottom
        // 控件为EXACTLY时使用给定的尺寸，否则使用测量出的宽高
        widthSize = if (widthMode == View.MeasureSpec.EXACTLY) widthSize else width
        heightSize = if (heightMode == View.MeasureSpec.EXACTLY) heightSize else height
        setMeasuredDimension(widthSize, heightSize)
    }

}
