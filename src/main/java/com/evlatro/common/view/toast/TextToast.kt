/*
 * Text-only toast with a custom layout, placed above the screen center; makeText fills in the text
 * and the duration.
 */
package com.evlatro.common.view.toast

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.evlatro.common.CommonManager
import com.evlatro.common.R
import com.evlatro.common.util.ScreenHelper

class TextToast(context: Context) : Toast(context) {
    companion object {
        fun makeText(context: Context, text: CharSequence?, duration: Int): TextToast {
            val textToast = TextToast(context)
            textToast.setText(text)
            textToast.duration = duration
            return textToast
        }
    }

    private var textView: TextView? = null

    init {
        val root = LayoutInflater.from(CommonManager.applicationContext)
            .inflate(R.layout.toast_text, null)
        textView = root.findViewById(R.id.text)
        // Offset from screen height plus status-bar height: for 2000 + 80 the sum is 2080, and
        // -(1040 - 693) gives a y of -347, so the toast sits that far above the center.
        val offsetY = context.resources.displayMetrics.heightPixels + ScreenHelper.getStatusBarHeight()
        setGravity(Gravity.CENTER, 0, -(offsetY / 2 - offsetY / 3));
        view = root
    }

    /**
     * Writes into the custom layout's text view; super is not called.
     */
    override fun setText(s: CharSequence?) {
        textView?.text = s
    }

    override fun setText(resId: Int) {
        textView?.setText(resId)
    }
}
