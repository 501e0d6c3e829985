// Stand-in for BannerViewPager's ScrollDurationManger (the library is not served): a
// ViewPager2's linear layout manager whose smooth scrolls to a page take the given duration.
package com.zhpan.bannerview.provider

import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

class ScrollDurationManger(
    viewPager2: ViewPager2,
    private val duration: Int,
    linearLayoutManager: LinearLayoutManager
) : LinearLayoutManager(viewPager2.context, linearLayoutManager.orientation, false) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            override fun calculateTimeForDeceleration(dx: Int) = duration

            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics) =
                duration.toFloat() / maxOf(1, recyclerView.width)
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }
}
