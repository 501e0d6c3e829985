/*
 * Draws text with an outline by keeping a second, unattached TextView whose paint strokes the
 * glyphs in the stroke color, and painting it just before this view's own filled text. The
 * overridden setters copy background, gravity, padding, text, typeface and layout params to that
 * copy. onMeasure and onLayout keep the copy's size and bounds in step, so both views render the
 * same glyphs in the same place. Stroke color and width come from the StrokeTextView attributes.
 */
package com.evlatro.common.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.evlatro.common.R

class StrokeTextView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    /**
     * Null while the superclass constructor runs, because this initializer runs afterwards; the
     * setters called during construction are why each override checks for null.
     */
    private var strokeView: TextView? = null

    override fun setBackground(background: Drawable?) {
        super.setBackground(background)
        strokeView?.let {
            it.background = background
        }
    }

    override fun setBackgroundResource(resid: Int) {
        super.setBackgroundResource(resid)
        strokeView?.let {
            it.setBackgroundResource(resid)
        }
    }

    override fun setGravity(gravity: Int) {
        super.setGravity(gravity)
        strokeView?.let {
            it.gravity = gravity
        }
    }

    override fun setIncludeFontPadding(includepad: Boolean) {
        super.setIncludeFontPadding(includepad)
        strokeView?.let {
            it.includeFontPadding = includepad
        }
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        strokeView?.let {
            it.layoutParams = params
        }
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(left, top, right, bottom)
        strokeView?.let {
            it.setPadding(left, top, right, bottom)
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        super.setText(text, type)
        strokeView?.let {
            it.setText(text, type)
        }
    }

    override fun setTypeface(tf: Typeface?) {
        super.setTypeface(tf)
        strokeView?.let {
            it.typeface = tf
        }
    }

    /**
     * The stroke copy is drawn first so this view's fill lands on top and covers the inner part of
     * each stroke.
     */
    override fun onDraw(canvas: Canvas) {
        strokeView?.let {
            it.draw(canvas)
        }
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        strokeView?.let {
            it.layout(left, top, right, bottom)
        }
    }

    /**
     * Copies the text over when the two differ and asks for a redraw, then measures the copy with
     * the same specs so its layout matches.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (strokeView?.text == null || strokeView!!.text != text) {
            strokeView?.let {
                it.text = text
            }
            postInvalidate()
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        strokeView?.let {
            it.measure(widthMeasureSpec, heightMeasureSpec)
        }
    }

    init {
        // get styledattribute
        context.obtainStyledAttributes(attrs, R.styleable.StrokeTextView).apply {
            val strokeColor: Int = getColor(R.styleable.StrokeTextView_strokeColor, Color.parseColor("#000000"))
            val strokeWidth: Float = getDimension(R.styleable.StrokeTextView_strokeWidth, 1f)
            recycle()
            // Built from the same attrs with the default text view style, so it picks up text size
            // and other XML attributes; when unset, the stroke defaults to black and 1 px wide.
            strokeView = TextView(context, attrs, android.R.attr.textViewStyle).apply {
                paint.apply {
                    this.strokeWidth = strokeWidth
                    style = Paint.Style.STROKE
                }
                setTextColor(strokeColor)
            }
        }
    }
}
