/*
 * Click listener that calls onMultiClick only when count clicks fall within duration seconds. It
 * keeps the most recent click times in a sliding window.
 */
package com.evlatro.common.base.listener

import android.os.SystemClock
import android.view.View

abstract class OnMultiClickListener(val count: Int = 5, val duration: Int = 1) : View.OnClickListener {
    private val clickTimes: LongArray = LongArray(count)

    /**
     * count次的点击，同时间跨度不能超过duration秒
     *
     * @param v
     */
    override fun onClick(v: View) {
        // Moves the times one slot left and drops the oldest, so the newest time goes in the last
        // slot.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.size - 1)
        clickTimes[clickTimes.size - 1] = SystemClock.uptimeMillis()
        // For example, with count 5 and duration 1, it fires when the fifth-last click came within
        // 1000 ms.
        if (clickTimes[0] >= SystemClock.uptimeMillis() - duration * 1000L) {
            onMultiClick(v)
            // 复原
            for (i in clickTimes.indices) {
                // Zeroing the times means a whole new series of clicks is needed before it fires
                // again.
                clickTimes[i] = 0
            }
        }
    }

    abstract fun onMultiClick(v: View)


}
