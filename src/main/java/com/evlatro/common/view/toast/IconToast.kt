/*
 * Toast with a custom layout holding an icon and a line of text, centered on screen; makeTextOk
 * builds one with the ok icon, the given text and the given duration. Both setText overloads write
 * into the layout's text view instead of the platform default.
 */
package com.evlatro.common.view.toast

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.evlatro.common.CommonManager
import com.evlatro.common.R

class IconToast(context: Context) : Toast(context) {
    companion object {
        fun makeTextOk(context: Context, text: CharSequence?, duration: Int): IconToast {
            val iconToast = IconToast(context)
            iconToast.setIconResource(R.drawable.ic_toast_ok)
            iconToast.setText(text)
            iconToast.duration = duration
            return iconToast
        }
    }

    private var textView: TextView? = null
    private var iconView: ImageView? = null

    /**
     * Inflated from the application context with no parent; this view replaces the platform
     * layout, so every text and icon call goes through the two views found here.
     */
    init {
        val root = LayoutInflater.from(CommonManager.applicationContext)
            .inflate(R.layout.toast_icon, null)
        textView = root.findViewById(R.id.text)
        iconView = root.findViewById(R.id.icon)
        setGravity(Gravity.CENTER, 0, 0);
        view = root
    }

    fun setIconResource(resId: Int) {
        if (iconView != null) {
            iconView!!.setImageResource(resId)
        }
    }

    /**
     * super is not called; the text goes only to the custom layout's text view.
     */
    override fun setText(s: CharSequence?) {
        textView?.text = s
    }

    override fun setText(resId: Int) {
        textView?.setText(resId)
    }
}
