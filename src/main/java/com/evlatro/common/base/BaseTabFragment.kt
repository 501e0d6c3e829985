/*
 * Hosts a collapsing app bar, optional pull-to-refresh and a TabLayout bound to a ViewPager2 whose
 * pages a subclass supplies. initView wires the header stubs, the tab strip, the tab listeners and
 * a FragmentStateAdapter that reads the shared fragments and fragmentIds lists, then attaches the
 * mediator. loadData installs tabLoadListener before calling requestTabData, and the subclass
 * reports its result through that listener. onSuccess swaps in new titles and pages and notifies
 * the adapter. Tab callbacks index mTitles by tab position, so titles and fragments are expected
 * to be the same size.
 */
package com.evlatro.common.base

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout
import com.evlatro.common.R
import com.evlatro.common.base.mvp.IPresenter
import com.evlatro.common.base.view.LoadPullRefreshView
import com.evlatro.common.databinding.BaseTabLayBinding
import com.evlatro.common.util.DLog
import com.evlatro.common.util.ResourceHelper
import com.evlatro.common.util.ScreenHelper
import com.google.android.material.tabs.TabLayoutMediator
import com.evlatro.common.view.tab.TabView
import com.evlatro.common.view.tab.TabViewAction

abstract class BaseTabFragment<P : IPresenter>
    : BaseFragment<BaseTabLayBinding, P>() {
    lateinit var mViewPager: ViewPager2
    lateinit var mTitles: List<String>
    /**
     * Starts empty, so getItemCount is 0 and the mediator builds no tabs until onSuccess supplies
     * pages.
     */
    var fragments: List<BaseFragment<*, *>> = ArrayList()
    /**
     * Holds one stable item id per entry of fragments, at the same index, taken from that
     * fragment's hashCode.
     */
    var fragmentIds = mutableListOf<Long>()
    lateinit var mMediator: TabLayoutMediator
    /**
     * Holds the index of the last tab the TabLayout reported as selected; onResume reads it.
     */
    var selectedPosition = 0

    interface OnLoadTabListener {
        fun onError(isNoNetwork: Boolean)
        fun onSuccess(titles: List<String>, fragments: List<BaseFragment<*, *>>, defPosition: Int = 0)
    }

    /**
     * Read in initView to enable the refresh layout; a later change only affects the check inside
     * the refresh listener.
     */
    var refreshEnabled = false
    /**
     * Passed to TabLayoutMediator as its autoRefresh flag, so tabs are rebuilt when the adapter
     * reports data changes.
     */
    var autoRefreshTabs = true
    lateinit var tabLoadListener: OnLoadTabListener
    /**
     * Subclasses report the outcome by calling onSuccess or onError on tabLoadListener, which is
     * assigned just before this call.
     */
    abstract fun requestTabData()

    override fun loadData() {
        tabLoadListener = object : OnLoadTabListener {
            @SuppressLint("NotifyDataSetChanged")
            override fun onSuccess(
                titles: List<String>,
                fragments: List<BaseFragment<*, *>>,
                defPosition: Int,
            ) {
                showContent()
                this@BaseTabFragment.mTitles = titles
                this@BaseTabFragment.fragments = fragments
                // Ids are rebuilt in the same order as fragments, so getItemId(position) matches
                // createFragment(position).
                fragmentIds.clear()
                fragments.forEach { fragmentIds.add(it.hashCode().toLong()) }
                mViewPager.apply {
                    // ViewPager2's first child is its internal RecyclerView; caching titles.size
                    // item views keeps every page's view, e.g. five tabs cache five.
                    val recyclerView = getChildAt(0) as? RecyclerView
                    if (recyclerView != null) {
                        recyclerView.setItemViewCacheSize(titles.size)
                        recyclerView.layoutManager?.isItemPrefetchEnabled = false
                    } else {
                        // 设置预加载上限
                        setOffscreenPageLimit(titles.size)
                    }
                    // containsItem checks the rebuilt id list, so after this notify the adapter
                    // can remove pages whose ids are gone.
                    adapter?.notifyDataSetChanged()
                }
                // Position 0 and out-of-range values are ignored, e.g. defPosition 3 with three
                // fragments leaves the current page unchanged.
                if (defPosition in 1 until fragments.size) {
                    mViewPager.setCurrentItem(defPosition, false)
                }
            }

            override fun onError(isNoNetwork: Boolean) {
                showError(isNoNetwork)
            }
        }
        requestTabData()
    }

    open fun onTabSelect(title: String, position: Int) {}
    open fun onTabReselect(title: String, position: Int) {}
    override fun updateContentData(viewBinding: BaseTabLayBinding) {}
    override fun onResume() {
        super.onResume()
        if (isDataLoaded) {
            // The position is copied before posting, so the posted block uses the value held at
            // resume time.
            val position = selectedPosition
            // Re-apply the last selected page on the UI thread
            ResourceHelper.runOnUIThread {
                mViewPager.beginFakeDrag()
                mViewPager.fakeDragBy(0f)
                mViewPager.endFakeDrag()
                mViewPager.setCurrentItem(position, false)
            }
        }
    }

    override fun getViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean,
    ): BaseTabLayBinding =
        BaseTabLayBinding.inflate(inflater, parent, attachToParent)

    open fun initBgHeader(viewStub: ViewStub) {}
    open fun initCollapsingToolbar(collapsingToolbarLayout: CollapsingToolbarLayout) {}
    open fun hideTabToolbar(toolBar: Toolbar, toolBarView: ViewGroup) {
        toolBar.setVisibility(View.GONE)
    }

    open fun initTabHeader(viewStub: ViewStub) {}
    open fun initFloatView(viewStub: ViewStub) {}
    open fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {}
    open fun onRefreshStarted() {}
    open fun initLeftView(leftViewStub: ViewStub) {}
    open fun initRightView(rightViewStub: ViewStub) {}
    open fun onTabLayoutReady(tabLayout: TabLayout, tabParent: LinearLayout, tabRightFloat: FrameLayout) {}
    /**
     * The mediator calls this once for each tab; the default ignores position.
     */
    open fun createTabView(context: Context, position: Int, name: String): View {
        return TabView(context, name).apply {
            setConfigBean(createTabConfig(this))
        }
    }

    /**
     * The default shows the bottom part only when more than one page exists, judged from fragments
     * when the tab view is created.
     */
    open fun createTabConfig(tabView: TabView): TabView.ConfigBean {
        return TabView.ConfigBean(
            isShowBottom = fragments.size > 1
        )
    }

    override fun initView(viewBinding: BaseTabLayBinding, savedInstanceState: Bundle?) {
        viewBinding.baseCommonRefresh.apply {
            setEnableRefresh(refreshEnabled)
            isEnabled = refreshEnabled
            setRefreshHeader(LoadPullRefreshView(context))
            // refreshEnabled is checked again here, so pulling does nothing if the flag is false
            // when the pull happens.
            setOnRefreshListener {
                if (refreshEnabled) {
                    it.autoRefresh()
                    onRefreshStarted()
                }
            }
        }

        initBgHeader(viewBinding.baseCommonBgHeader)
        initCollapsingToolbar(viewBinding.baseCommonCollapsingToolbar)
        hideTabToolbar(viewBinding.baseCommonTabToolbar, viewBinding.baseCommonTabToolbarView)
        initTabHeader(viewBinding.baseCommonTabHeader)
        initFloatView(viewBinding.baseCommonFloat)

        viewBinding.baseCommonTabAppbar.setBackgroundColor(Color.TRANSPARENT)
        viewBinding.baseCommonTabAppbar.addOnOffsetChangedListener(
            AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
                onAppBarOffsetChanged(appBarLayout, verticalOffset)
            }
        )

        mViewPager = viewBinding.baseCommonTabViewpager
        initLeftView(viewBinding.baseCommonTabLeft)
        initRightView(viewBinding.baseCommonTabRight)
        val tabLayout = viewBinding.baseCommonTabScrollTabs
        val tabParent = viewBinding.baseCommonTabViews
        val tabRightFloat = viewBinding.baseCommonTabRightFloat
        onTabLayoutReady(tabLayout, tabParent, tabRightFloat)

        tabLayout.layoutParams.apply {
            // Tab strip height is the top and bottom padding plus the sw_dp_18 dimension plus 20dp
            // converted to pixels.
            height = tabLayout.paddingTop + tabLayout.paddingBottom +
                    ScreenHelper.getDimenInt(R.dimen.sw_dp_18) + ScreenHelper.dp2px(20)
        }

        // mTitles[position] throws if there are fewer titles than fragments.
        mMediator = TabLayoutMediator(tabLayout, mViewPager, autoRefreshTabs) { tab, position ->
            tab.customView = createTabView(tabLayout.context, position, mTitles[position])
        }

        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
                onTabReselect(mTitles[tab.position], tab.position)
                DLog.d(
                    logTag,
                    "onTabReselected position: ${tab.position}, title: ${mTitles[tab.position]}"
                )
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // selectedPosition is updated before the subclass hook runs, so onTabSelect sees
                // the new value.
                selectedPosition = tab.position
                (tab.customView as? TabViewAction)?.selected()
                DLog.d(
                    logTag,
                    "onTabSelected position: ${tab.position}, title: ${mTitles[tab.position]}"
                )
                onTabSelect(mTitles[tab.position], tab.position)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                (tab.customView as? TabViewAction)?.unselected()
                DLog.d(
                    logTag,
                    "onTabUnselected position: ${tab.position}, title: ${mTitles[tab.position]}"
                )
            }

        })
        mViewPager.apply {
            // Pages are created under this fragment, and item counts and ids come from the shared
            // lists replaced in onSuccess.
            adapter = object : FragmentStateAdapter(this@BaseTabFragment) {
                override fun getItemCount() = fragments.size

                // Returns the instance held in fragments rather than building a new one.
                override fun createFragment(position: Int) = fragments[position] as Fragment

                override fun containsItem(itemId: Long): Boolean = fragmentIds.contains(itemId)

                override fun getItemId(position: Int): Long = fragmentIds[position]
            }
        }
        // Must come after the adapter is set, because TabLayoutMediator.attach throws if the
        // ViewPager2 has no adapter.
        mMediator.attach()
    }
}
