// Stand-in for zhpan's viewpagerindicator (not served): a row of dots, the current page's dot in
// the checked colour.
package com.zhpan.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

interface IIndicator {
    fun setPageSize(pageSize: Int)
    fun setSliderColor(normalColor: Int, checkedColor: Int)
    fun onPageSelected(position: Int)
}

class IndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs), IIndicator {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dot = 8 * resources.displayMetrics.density
    private var pageSize = 0
    private var current = 0
    private var normalColor = 0x72000000
    private var checkedColor = -0x1

    override fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
        requestLayout()
        invalidate()
    }

    override fun setSliderColor(normalColor: Int, checkedColor: Int) {
        this.normalColor = normalColor
        this.checkedColor = checkedColor
        invalidate()
    }

    override fun onPageSelected(position: Int) {
        current = position
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension((pageSize * dot * 2).toInt(), dot.toInt())
    }

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until pageSize) {
            paint.color = if (i == current) checkedColor else normalColor
            canvas.drawCircle(dot * (2 * i + 1), dot / 2, dot / 2, paint)
        }
    }
}
