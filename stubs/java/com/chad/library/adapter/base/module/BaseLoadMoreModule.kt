// Stand-in for BaseRecyclerViewAdapterHelper 3.x (not served): load-more state of an adapter.
package com.chad.library.adapter.base.module

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus

class BaseLoadMoreModule(private val adapter: BaseQuickAdapter<*, *>) {

    private var listener: (() -> Unit)? = null

    var loadMoreStatus = LoadMoreStatus.Complete
        private set

    /** A load-more row is shown once a listener is set and a load-more view is configured. */
    val isEnableLoadMore: Boolean
        get() = listener != null && LoadMoreModuleConfig.defLoadMoreView != null

    /**
     * The library enables load-more on this call alone; here the row also needs
     * LoadMoreModuleConfig.defLoadMoreView to be set.
     */
    fun setOnLoadMoreListener(listener: () -> Unit) {
        this.listener = listener
        adapter.notifyDataSetChanged()
    }

    /** Called when the load-more row is bound: asks the listener for the next page once. */
    internal fun autoLoadMore() {
        if (loadMoreStatus == LoadMoreStatus.Complete) {
            loadMoreStatus = LoadMoreStatus.Loading
            listener?.invoke()
        }
    }

    fun loadMoreComplete() {
        loadMoreStatus = LoadMoreStatus.Complete
        adapter.notifyDataSetChanged()
    }

    fun loadMoreEnd() {
        loadMoreStatus = LoadMoreStatus.End
        adapter.notifyDataSetChanged()
    }
}
