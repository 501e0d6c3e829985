// Stand-in for BaseRecyclerViewAdapterHelper 3.x (not served): a list adapter binding one layout
// per item, with an optional header, footer, empty view and load-more row.
package com.chad.library.adapter.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModuleConfig
import com.chad.library.adapter.base.viewholder.BaseViewHolder

abstract class BaseQuickAdapter<T, VH : BaseViewHolder>(
    private val layoutResId: Int,
    data: MutableList<T>? = null
) : RecyclerView.Adapter<VH>() {

    companion object {
        private const val HEADER = 0x10000111
        private const val FOOTER = 0x10000333
        private const val EMPTY = 0x10000555
        private const val LOAD_MORE = 0x10000222
    }

    var data: MutableList<T> = data ?: arrayListOf()
        internal set

    var headerWithEmptyEnable = false

    val loadMoreModule: BaseLoadMoreModule by lazy { BaseLoadMoreModule(this) }

    private var headerView: View? = null
    private var footerView: View? = null
    private var emptyView: View? = null

    protected abstract fun convert(holder: VH, item: T)

    protected open fun convert(holder: VH, item: T, payloads: List<Any>) {}

    @Suppress("UNCHECKED_CAST")
    protected open fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false)) as VH

    fun setHeaderView(view: View) {
        headerView = view
        notifyDataSetChanged()
    }

    fun setFooterView(view: View) {
        footerView = view
        notifyDataSetChanged()
    }

    fun setEmptyView(view: View) {
        emptyView = view
        notifyDataSetChanged()
    }

    fun setNewInstance(list: MutableList<T>?) {
        // Unlike BaseRecyclerViewAdapterHelper, this stub neither skips a list that is already the
        // data nor resets the load-more state here.
        data = list ?: arrayListOf()
        notifyDataSetChanged()
    }

    fun addData(newData: Collection<T>) {
        data.addAll(newData)
        notifyDataSetChanged()
    }


    private fun showEmpty() = emptyView != null && data.isEmpty()

    private fun headerCount() = if (headerView != null && (!showEmpty() || headerWithEmptyEnable)) 1 else 0

    private fun footerCount() = if (footerView != null) 1 else 0

    private fun loadMoreCount() = if (loadMoreModule.isEnableLoadMore && data.isNotEmpty()) 1 else 0

    /** The rows in order: header, then the empty view or the items, then footer and load-more. */
    override fun getItemCount(): Int =
        headerCount() + if (showEmpty()) 1 else data.size + footerCount() + loadMoreCount()

    /** What stands at a position: HEADER, EMPTY, FOOTER, LOAD_MORE or the index of an item. */
    private fun rowAt(position: Int): Int {
        val p = position - headerCount()
        return when {
            p < 0 -> HEADER
            showEmpty() -> EMPTY
            p < data.size -> p
            p == data.size && footerView != null -> FOOTER
            else -> LOAD_MORE
        }
    }

    override fun getItemViewType(position: Int): Int {
        val row = rowAt(position)
        return if (row in arrayOf(HEADER, FOOTER, EMPTY, LOAD_MORE)) row else 0
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = when (viewType) {
            HEADER -> headerView
            FOOTER -> footerView
            EMPTY -> emptyView
            LOAD_MORE -> LoadMoreModuleConfig.defLoadMoreView!!.getRootView(parent)
            else -> return onCreateDefViewHolder(parent, viewType)
        }!!
        (view.parent as? ViewGroup)?.removeView(view)
        return BaseViewHolder(FrameLayout(parent.context).apply { addView(view) }) as VH
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        when (val row = rowAt(position)) {
            LOAD_MORE -> {
                LoadMoreModuleConfig.defLoadMoreView!!.convert(holder, position, loadMoreModule.loadMoreStatus)
                loadMoreModule.autoLoadMore()
            }
            HEADER, FOOTER, EMPTY -> {}
            else -> convert(holder, data[row])
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int, payloads: MutableList<Any>) {
        val row = rowAt(position)
        if (payloads.isEmpty() || row in arrayOf(HEADER, FOOTER, EMPTY, LOAD_MORE)) {
            onBindViewHolder(holder, position)
        } else {
            convert(holder, data[row], payloads)
        }
    }
}
