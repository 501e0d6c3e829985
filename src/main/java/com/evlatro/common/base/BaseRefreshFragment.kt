/*
 * A template fragment for a pull-to-refresh list. initView reads the RefreshConfig from
 * obtainRefreshConfig and wires the SmartRefreshLayout, the adapter's empty, header, footer and
 * load-more hooks, the RecyclerView, and the optional header, bottom and top views. Loading runs
 * loadData, then resetPage, then loadMoreData(page); the subclass fetches and reports back through
 * updateData, updateDataDown or updateMoreData. Each update finishes the refresh, sets requestIdle
 * to true, replaces or appends adapter rows depending on page, marks whether more rows remain, and
 * advances page, which all these calls share.
 */
package com.evlatro.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evlatro.common.R
import com.evlatro.common.base.mvp.IPresenter
import com.evlatro.common.base.view.LoadPullRefreshView
import com.evlatro.common.base.view.RefreshConfig
import com.evlatro.common.databinding.BaseErrorViewBinding
import com.evlatro.common.databinding.BaseRefreshLayBinding
import com.evlatro.common.util.DLog
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 带下拉刷新模板的fragment基类
 */
abstract class BaseRefreshFragment<T, P : IPresenter> : BaseFragment<BaseRefreshLayBinding, P>() {

    var refreshLayout: SmartRefreshLayout? = null
    private var refreshConfig: RefreshConfig<T>? = null
    protected var errorViewBinding: BaseErrorViewBinding? = null

    /**
     * startPage is the first page in the current list; updateDataDown may move it later, and a
     * pull refresh passes startPage - 1 to onPageChange.
     */
    var startPage = 1
    var page = 1
    var pageSize = 0
    /**
     * A pull refresh goes ahead only while this is true; finishRefreshing and the update methods
     * set it back to true.
     */
    private var requestIdle = true

    /**
     * 获取布局
     */
    override fun getViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): BaseRefreshLayBinding {
        return BaseRefreshLayBinding.inflate(inflater, parent, attachToParent)
    }

    /**
     * 初始化数据
     */
    override fun initView(viewBinding: BaseRefreshLayBinding, savedInstanceState: Bundle?) {
        refreshConfig = obtainRefreshConfig()
        viewBinding.baseRefreshSwipe.apply {
            // Pull-to-refresh is enabled only when a config exists and isCanRefresh is true.
            setEnabled(refreshConfig?.isCanRefresh == true)
            refreshLayout = this
            setRefreshHeader(LoadPullRefreshView(context))
            setOnRefreshListener { layout ->
                if (requestIdle) {
                    layout.autoRefresh()
                    // The default onPageChange ignores its argument and calls loadData, which
                    // restarts at page 1; with startPage 3 the argument is 2, but loading still
                    // starts at 1.
                    onPageChange(startPage - 1)
                }
            }
        }

        refreshConfig?.adapter?.apply {
            // Whether the adapter header stays visible next to the empty view follows the config,
            // and defaults to false.
            headerWithEmptyEnable = refreshConfig?.headerWithEmptyEnable ?: false
            setEmptyView(createEmptyView())
            createAdapterHeaderView(layoutInflater)?.let {
                setHeaderView(it)
            }
            createAdapterFooterView(layoutInflater)?.let {
                setFooterView(it)
            }

            refreshConfig?.run {
                if (isHasLoadMore) {
                    loadMoreModule.setOnLoadMoreListener {
                        // page has already been advanced by the last update, so this asks for the
                        // next unloaded page.
                        loadMoreData(page)
                    }
                }
            }
        }

        viewBinding.baseRefreshRecycler.apply {
            layoutManager = LinearLayoutManager(this@BaseRefreshFragment.context)
            adapter = refreshConfig?.adapter
            // initRecyclerView runs after the layout manager and adapter are set, so a subclass
            // can override either one.
            initRecyclerView(this)
        }

        createHeaderView()?.let {
            viewBinding.baseRefreshHeader.addView(it)
        }

        createFloatBottomView()?.let {
            viewBinding.baseRefreshFloatBottom.addView(it)
        }

        viewBinding.baseRefreshFloatTop.apply {
            setupFloatTopView(this)
        }
    }

    open fun setupFloatTopView(viewStub: ViewStub) {}

    open fun createAdapterHeaderView(layoutInflater: LayoutInflater): View? {
        return null
    }

    open fun createAdapterFooterView(layoutInflater: LayoutInflater): View? {
        return null
    }

    /**
     * 构建列表顶部的header view
     */
    open fun createHeaderView(): View? {
        return null
    }


    open fun createFloatBottomView(): View? = null

    /**
     * 构建空视图
     */
    fun createEmptyView(): View {
        // The binding is kept so subclasses can adjust the empty view later; each call replaces
        // the stored reference.
        errorViewBinding = BaseErrorViewBinding.inflate(layoutInflater).apply {
            root.visibility = View.VISIBLE
            baseCommonBtn.visibility = View.GONE
            baseCommonTv.setText(getString(R.string.base_common_load_empty))
            setEmptyTextColor(baseCommonTv)
        }
        return errorViewBinding?.root!!
    }

    override fun updateContentData(viewBinding: BaseRefreshLayBinding) {

    }

    /**
     * 触发翻页
     */
    open fun onPageChange(currentPage: Int) {
        loadData()
    }

    /**
     * 重置分页
     */
    open fun resetPage(): Int {
        startPage = 1
        page = startPage
        return page
    }

    /**
     * 构建refresh config
     */
    abstract fun obtainRefreshConfig(): RefreshConfig<T>?

    /**
     * refresh view 完成刷新
     */
    fun finishRefreshing() {
        // Only a layout that is refreshing is finished, and only then does this method reset
        // requestIdle.
        if (refreshLayout != null && refreshLayout!!.isRefreshing) {
            refreshLayout?.finishRefresh(true)
            requestIdle = true
        }
    }

    /**
     * 更新列表 通常用于非分页
     */
    fun updateData(datas: List<Any>?, total: Int = 0) {
        finishRefreshing()
        requestIdle = true
        val config = refreshConfig
        if (config != null && config.isHasLoadMore) {
            // page > 1 means a later page arrived, so rows are appended; otherwise the list is
            // replaced.
            if (page > 1) {
                datas?.run {
                    config.adapter.addData(rows())
                }
            } else {
                config.adapter.setNewInstance(datas?.rows())
            }
            // Load-more stays open while the adapter holds fewer rows than total: 20 rows with
            // total 45 stay open, while 45 rows end it. The default total of 0 always ends it.
            if (config.adapter.data.size < total) {
                config.adapter.loadMoreModule.loadMoreComplete()
            } else {
                config.adapter.loadMoreModule.loadMoreEnd()
            }
            page++
        } else {
            config?.adapter?.setNewInstance(datas?.rows())
        }
    }

    /**
     * 更新列表 通常用于分页
     */
    fun updateDataDown(
        datas: List<Any>?,
        currentPage: Int,
        loadPageSize: Int = 0,
        total: Int = 0
    ) {
        finishRefreshing()
        requestIdle = true
        val config = refreshConfig
        if (config != null && config.isHasLoadMore) {
            if (!datas.isNullOrEmpty()) {
                // Rows are appended only when page matches currentPage; any other page replaces
                // the list and becomes startPage, so jumping to page 4 shows page 4 alone. Null or
                // empty datas leaves the adapter untouched.
                if (page > 1 && page == currentPage) {
                    // When an empty adapter receives page > 1, that page becomes the list's first
                    // page.
                    if (config.adapter.data.isEmpty()) {
                        startPage = currentPage
                    }
                    config.adapter.addData(datas.rows())
                } else {
                    startPage = currentPage
                    config.adapter.setNewInstance(datas?.rows())
                }
            }
            page = currentPage
            // 页大小
            if (loadPageSize > 0) {
                pageSize = loadPageSize
            }
            // 当总数 > 页码x页面总数 开启上拉加载更多
            if (currentPage * pageSize < total) {
                config.adapter.loadMoreModule.loadMoreComplete()
            } else {
                config.adapter.loadMoreModule.loadMoreEnd()
            }
            page++
        } else {
            // Without load-more, the list is only replaced and the page counters stay as they are.
            config?.adapter?.setNewInstance(datas?.rows())
        }
    }

    /**
     * 更新列表
     */
    fun updateMoreData(
        datas: List<Any>?, loadPageSize: Int = 0, total: Int = 0
    ) {
        finishRefreshing()
        requestIdle = true
        // Unlike the other two methods, this one does not check isHasLoadMore before using the
        // load-more module.
        if (page > 1) {
            datas?.run {
                refreshConfig?.adapter?.addData(rows())
            }
        } else {
            refreshConfig?.adapter?.setNewInstance(datas?.rows())
        }
        //页大小
        if (loadPageSize > 0) {
            pageSize = loadPageSize
        }
        //当总数 > 页码x页面总数 开启上拉加载更多
        if (page * pageSize < total) {
            refreshConfig?.adapter?.loadMoreModule?.loadMoreComplete()
        } else {
            refreshConfig?.adapter?.loadMoreModule?.loadMoreEnd()
        }
        page++
    }

    /**
     * 加载数据
     */
    override fun loadData() {
        // Resetting first means loadData always asks for page 1.
        resetPage()
        loadMoreData(page)
    }

    /**
     * 加载更多数据
     */
    abstract fun loadMoreData(currentPage: Int)

    /**
     * 设置recyclerView面板
     */
    abstract fun initRecyclerView(recyclerView: RecyclerView)

    /** The rows as the adapter's list: a copy the adapter may add to. */
    @Suppress("UNCHECKED_CAST")
    private fun List<Any>.rows() = toMutableList() as MutableList<T>

    fun enableRefresh(enableRefresh: Boolean) {
        DLog.d(
            logTag,
            "[" + logTag + "] " + "enableRefresh >> " + enableRefresh
        )
        // Until initView sets refreshLayout, this call does nothing.
        refreshLayout?.setEnabled(enableRefresh)
    }
}
