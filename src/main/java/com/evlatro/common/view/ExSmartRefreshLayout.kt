package com.evlatro.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class ExSmartRefreshLayout(context: Context, attrs: AttributeSet) : SmartRefreshLayout(context, attrs) {
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A disabled layout passes its events on as a plain view group; the kernel's own dispatch
        // already does that once the layout is disabled, so both cases take it.
        return super.dispatchTouchEvent(ev)
    }
}
