/*
 * Puts the common library's base fragments, activity, dialog, toast and custom views into a
 * Robolectric AppCompatActivity and checks what users see. The tests cover page states and
 * retries, paging, tabs, dialog buttons, the network banner, the layout of flowing and dragged
 * views, dividers, tab indicators, the keyboard and ViewPager2's touch slop. Fragments are added
 * to the host's content with commitNow, and idle advances the main looper so that posted work
 * finishes before each assertion. Small subclasses defined here extend the base classes the way
 * screens do, without a presenter, and record the loads or pages they are asked for.
 */
package com.evlatro.socialmimi

import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.graphics.Rect
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import com.evlatro.common.util.ViewHelper
import com.evlatro.common.view.MyHorRecyclerView
import com.evlatro.common.view.item.SpaceDividerItemDecoration
import com.evlatro.common.view.keyboard.KeyboardHelper
import com.evlatro.common.view.tab.ImageTabView
import com.evlatro.common.view.tab.TabView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evlatro.common.R
import android.net.ConnectivityManager
import android.widget.RadioGroup
import com.evlatro.common.base.BaseActivity
import com.evlatro.common.base.BaseFragment
import com.evlatro.common.view.DragFloatActionButton
import com.evlatro.common.view.FlowRadioGroup
import org.robolectric.shadows.ShadowNetwork
import com.evlatro.common.base.BaseRefreshFragment
import com.evlatro.common.base.BaseTabFragment
import com.evlatro.common.base.dialog.CommonDialog
import com.evlatro.common.base.dialog.bean.DialogConfig
import com.evlatro.common.base.mvp.IPresenter
import com.evlatro.common.base.view.RefreshConfig
import com.evlatro.common.databinding.BaseEmptyViewBinding
import com.evlatro.common.view.toast.ToastManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The common library's screens, dialogs and views in a host activity, used as their callers use them. */
@RunWith(RobolectricTestRunner::class)
class CommonScreensTest {
    /**
     * setup() takes the host through create, start and resume, and each test gets a new host.
     */
    private val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun show(fragment: androidx.fragment.app.Fragment) {
        // commitNow builds the fragment's view at once, so requireView works as soon as show
        // returns.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
    }

    /**
     * Runs 100 ms of main-looper time by default, so delayed posts due within that window run too.
     */
    private fun idle(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** A page with one plain view and a count of the loads it was asked for. */
    class PlainPage : BaseFragment<BaseEmptyViewBinding, IPresenter>() {
        // Counts loadData calls, which the tests use to see when the base class asks for a load.
        var loads = 0
        override fun createPresenter(): IPresenter? = null
        override fun getViewBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            BaseEmptyViewBinding.inflate(inflater, parent, attachToParent)
        override fun initView(viewBinding: BaseEmptyViewBinding, savedInstanceState: android.os.Bundle?) {}
        override fun loadData() { loads++ }
    }

    @Test
    fun pageStatesSwitchAndRetryLoadsAgain() {
        val page = PlainPage()
        show(page)
        val root = page.requireView()
        // Data loads once when the view is made, and the content stays hidden until showContent is
        // called.
        assertEquals(1, page.loads)
        assertEquals(View.GONE, root.findViewById<View>(R.id.base_common_content).visibility)
        page.showContent()
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.base_common_content).visibility)
        // true selects the no-network text, and the content is hidden again.
        page.showError(true)
        assertEquals(host.getString(R.string.base_common_no_network), root.findViewById<TextView>(R.id.base_common_tv).text.toString())
        assertEquals(View.GONE, root.findViewById<View>(R.id.base_common_content).visibility)
        // The retry button calls loadData again, which makes the count 2.
        root.findViewById<View>(R.id.base_common_btn).performClick()
        assertEquals(2, page.loads)
        // A new view, as when the page comes back from the back stack, loads its data again.
        host.supportFragmentManager.beginTransaction().detach(page).commitNow()
        host.supportFragmentManager.beginTransaction().attach(page).commitNow()
        assertEquals(3, page.loads)
    }

    class Rows : BaseQuickAdapter<Any, BaseViewHolder>(0) {
        /**
         * Rows are plain TextViews built here, so no layout resource is needed and 0 is passed for
         * it.
         */
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int) = BaseViewHolder(TextView(parent.context))
        override fun convert(holder: BaseViewHolder, item: Any) {
            (holder.itemView as TextView).text = item.toString()
        }
    }

    /** A list page that records the pages it is asked for. */
    class ListPage : BaseRefreshFragment<Any, IPresenter>() {
        val asked = ArrayList<Int>()
        val rows = Rows()
        override fun createPresenter(): IPresenter? = null
        /**
         * Both pull-to-refresh and load-more are on.
         */
        override fun obtainRefreshConfig() = RefreshConfig(rows, isCanRefresh = true, isHasLoadMore = true)
        override fun loadMoreData(currentPage: Int) { asked.add(currentPage) }
        override fun initRecyclerView(recyclerView: RecyclerView) {}
    }

    @Test
    fun listPageRefreshesAndLoadsMore() {
        val page = ListPage()
        show(page)
        // Pages are numbered from 1, and the first page is requested as soon as the page is shown.
        assertEquals(listOf(1), page.asked)
        // 10 rows out of a total of 25 leave more to load.
        page.updateData((1..10).map { "row $it" }, total = 25)
        assertEquals(10, page.rows.data.size)
        // Scrolling to the end asks for the next page.
        val recycler = page.requireView().findViewById<RecyclerView>(R.id.base_refresh_recycler)
        // A list 4000 pixels tall shows all ten rows at once, so its end is reached and page 2 is
        // asked for.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 400, 4000)
        idle()
        assertEquals(listOf(1, 2), page.asked)
        page.updateData((11..20).map { "row $it" }, total = 25)
        assertEquals(20, page.rows.data.size)
        // Pulling down reloads from the first page.
        page.refreshLayout!!.autoRefresh()
        idle(2000)
        assertEquals(1, page.asked.last())
        // One row with a total of 1 leaves nothing more to load, and the refresh ends.
        page.updateData(listOf("fresh"), total = 1)
        assertEquals(listOf<Any>("fresh"), page.rows.data)
        assertFalse(page.refreshLayout!!.isRefreshing)
    }

    /** Tabs over plain pages. */
    class TabsPage : BaseTabFragment<IPresenter>() {
        override fun createPresenter(): IPresenter? = null
        /**
         * Three titles with three pages, where the last argument, 1, makes the second tab the
         * first one shown.
         */
        override fun requestTabData() = tabLoadListener.onSuccess(listOf("One", "Two", "Three"), listOf(PlainPage(), PlainPage(), PlainPage()), 1)
    }

    @Test
    fun tabsPageTheirPages() {
        val page = TabsPage()
        show(page)
        // Gives the tab data and the pager time to settle before they are read.
        idle(500)
        val tabs = page.requireView().findViewById<com.google.android.material.tabs.TabLayout>(R.id.base_common_tab_scroll_tabs)
        assertEquals(3, tabs.tabCount)
        assertEquals(1, page.mViewPager.currentItem)
        // Selecting tab 2 moves the pager and updates selectedPosition.
        tabs.getTabAt(2)!!.select()
        idle(500)
        assertEquals(2, page.mViewPager.currentItem)
        assertEquals(2, page.selectedPosition)
    }

    @Test
    fun dialogShowsAndReportsItsButtonsAndToastsShow() {
        val clicks = ArrayList<String>()
        // The left button has isCanDismiss false, so pressing it runs its listener and leaves the
        // dialog open; the right button keeps the default and closes the dialog.
        val dialog = CommonDialog.newInstance(host, DialogConfig(title = "Leave?", description = "Your match ends.",
            leftBtn = DialogConfig.ButtonBean("Stay", listener = { clicks.add("stay") }, isCanDismiss = false),
            rightBtn = DialogConfig.ButtonBean("Leave", listener = { clicks.add("leave") })))
        dialog.show()
        idle()
        assertTrue(dialog.isShowing)
        assertEquals("Your match ends.", dialog.findViewById<TextView>(R.id.content).text.toString())
        // cancelBtn is the left button and confirmBtn the right, as the clicks recorded show.
        dialog.findViewById<View>(R.id.cancelBtn).performClick()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.confirmBtn).performClick()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("stay", "leave"), clicks)
        ToastManager.instance.showToast("Saved", host)
        idle()
        // ToastManager shows its toasts in a custom view whose text sits in R.id.text.
        assertEquals("Saved", org.robolectric.shadows.ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.text).text.toString())
    }

    /** A library screen that shows the network-loss banner. */
    class NetworkPage : BaseActivity<BaseEmptyViewBinding>() {
        /**
         * Turning this on makes the base activity listen for network changes and show the banner.
         */
        override val needRegisterNetwork: Boolean get() = true
        override fun getViewBinding() = BaseEmptyViewBinding.inflate(layoutInflater)
        override fun initView(viewBinding: BaseEmptyViewBinding) {}
    }

    @Test
    fun screenShowsTheNetworkBannerWhileOffline() {
        val page = Robolectric.buildActivity(NetworkPage::class.java).setup().get()
        val connectivity = shadowOf(page.getSystemService(ConnectivityManager::class.java))
        val network = ShadowNetwork.newInstance(3)
        // Keeps the connected info Robolectric starts with, so it can be put back later.
        val connected = page.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        connectivity.networkCallbacks.forEach { it.onAvailable(network) }
        idle(1000)
        // The only network goes.
        connectivity.setActiveNetworkInfo(null)
        connectivity.networkCallbacks.forEach { it.onLost(network) }
        idle()
        val banner = page.findViewById<View>(R.id.network_tip_view_name)
        assertTrue(banner.isShown)
        // Putting the info back and reporting the network available again hides the banner within
        // a second.
        connectivity.setActiveNetworkInfo(connected)
        connectivity.networkCallbacks.forEach { it.onAvailable(network) }
        idle(1000)
        assertFalse(banner.isShown)
    }

    @Test
    fun flowingRadioGroupWrapsAFullRow() {
        // A flowing radio group wraps to a new row when a row is full.
        val group = FlowRadioGroup(host, Robolectric.buildAttributeSet().build())
        // Two children of 150 make 300 wide, which fits in 400, but a third would reach 450; so it
        // wraps to a second row, giving a height of 2 × 40 = 80.
        repeat(3) { group.addView(View(host), RadioGroup.LayoutParams(150, 40)) }
        group.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        group.layout(0, 0, 400, group.measuredHeight)
        assertEquals(80, group.measuredHeight)
        assertEquals(listOf(0 to 0, 150 to 0, 0 to 40), (0..2).map { group.getChildAt(it).let { v -> v.left to v.top } })
    }

    @Test
    fun draggedButtonStaysInsideItsParent() {
        val parent = android.widget.FrameLayout(host)
        val button = DragFloatActionButton(host, Robolectric.buildAttributeSet().build())
        parent.addView(button, android.widget.FrameLayout.LayoutParams(50, 50))
        host.setContentView(parent, ViewGroup.LayoutParams(300, 400))
        parent.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        parent.layout(0, 0, 300, 400)
        // The finger stays over the button: (x, y) is where it is on the screen.
        fun touch(action: Int, x: Float, y: Float) = button.onTouchEvent(android.view.MotionEvent.obtain(0, 0, action, x, y, 0).apply { setLocation(10f, 10f) })
        touch(android.view.MotionEvent.ACTION_DOWN, 10f, 10f)
        // One drag far past the bottom right corner stops at the parent's edges.
        touch(android.view.MotionEvent.ACTION_MOVE, 1000f, 1000f)
        assertEquals(250f to 350f, button.x to button.y)
        // A last move under a pixel before lifting still ends a drag, not a click.
        var clicks = 0
        button.setOnClickListener { clicks++ }
        // A move of 0.4 pixels on each axis, after the drag has already happened.
        touch(android.view.MotionEvent.ACTION_MOVE, 1000.4f, 1000.4f)
        touch(android.view.MotionEvent.ACTION_UP, 1000.4f, 1000.4f)
        idle()
        assertEquals(0, clicks)
    }

    /** Lays the view out in the host's window at the given size. */
    private fun layOut(view: View, width: Int, height: Int) {
        // setContentView attaches the view to the window, and the explicit measure and layout then
        // fix its size exactly.
        host.setContentView(view, ViewGroup.LayoutParams(width, height))
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, width, height)
    }

    @Test
    fun listsMeasureTheirItemsInTheirOwnBounds() {
        // A short horizontal list set in from its parent's left edge has nothing to scroll.
        val parent = FrameLayout(host)
        val list = MyHorRecyclerView(host, Robolectric.buildAttributeSet().build())
        list.layoutManager = LinearLayoutManager(host, LinearLayoutManager.HORIZONTAL, false)
        list.adapter = Rows().apply { setNewInstance(mutableListOf("a")) }
        // A list 300 wide with a left margin of 50 spans 50 to 350 inside a 400-wide parent, and
        // its one item fits.
        parent.addView(list, FrameLayout.LayoutParams(300, 100).apply { leftMargin = 50 })
        layOut(parent, 400, 100)
        assertTrue(list.isContentWithinBounds())

        // With end dividers on, every item, the last too, keeps room for its divider.
        val rows = RecyclerView(host)
        rows.layoutManager = LinearLayoutManager(host)
        rows.adapter = Rows().apply { setNewInstance(mutableListOf("a", "b")) }
        val divider = SpaceDividerItemDecoration(host, mShowEndDivider = true)
        rows.addItemDecoration(divider)
        layOut(rows, 300, 400)
        val offsets = Rect()
        // The offsets are asked for the second child, which is the last item.
        divider.getItemOffsets(offsets, rows.getChildAt(1), rows, RecyclerView.State())
        // The bottom offset equals the drawable's intrinsic height, so the last item keeps room
        // for its divider.
        assertEquals(divider.getDrawable()!!.intrinsicHeight, offsets.bottom)
        assertTrue(offsets.bottom > 0)
    }

    @Test
    fun hiddenTabIndicatorStaysHiddenWhenTheTabIsSelected() {
        // With isShowBottom false, the indicator starts hidden and must stay hidden once the tab
        // is selected.
        val tab = TabView(host, "One", TabView.ConfigBean(isShowBottom = false))
        tab.selected()
        assertEquals(View.GONE, tab.obtainBinding().baseCommonTabAnim.visibility)
        val imageTab = ImageTabView(host, ImageTabView.ConfigBean(isShowBottom = false))
        imageTab.selected()
        assertEquals(View.GONE, imageTab.obtainBinding().baseCommonTabAnim.visibility)
    }

    @Test
    fun keyboardShowsOnceAskedTwiceAndHidesForTheActivity() {
        val edit = EditText(host)
        layOut(edit, 300, 100)
        val keyboard = shadowOf(host.getSystemService(InputMethodManager::class.java))
        // Asking twice, with the looper run after each request, ends with the keyboard shown.
        KeyboardHelper.showKeyboard(edit)
        idle()
        KeyboardHelper.showKeyboard(edit)
        idle()
        assertTrue(keyboard.isSoftInputVisible)
        // Hiding takes the activity rather than the view.
        KeyboardHelper.hideKeyboard(host)
        assertFalse(keyboard.isSoftInputVisible)
    }

    @Test
    fun pagerNeedsALongerDragAfterDesensitizing() {
        val pager = ViewPager2(host)
        val inner = pager.getChildAt(0) as RecyclerView
        // mTouchSlop is private in RecyclerView, so it is read through reflection.
        val slop = RecyclerView::class.java.getDeclaredField("mTouchSlop").apply { isAccessible = true }
        val before = slop.getInt(inner)
        ViewHelper.desensitizationViewpager2(pager)
        // The slop is tripled; for example, a slop of 8 becomes 24.
        assertEquals(before * 3, slop.getInt(inner))
    }
}
