/*
 * Supplies the list's load-more footer: one layout is inflated per footer row, and each state view
 * is fetched from the holder by ID. This lets the base class switch between the state views.
 */
package com.evlatro.common.base.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.evlatro.common.R

/**
 * The list's load-more row (load_more_lottie_view): loading, complete, end and failed states.
 */
class LoadMoreLottieView : BaseLoadMoreView() {

    /**
     * attachToRoot is false because RecyclerView attaches rows itself; the parent only supplies
     * layout params.
     */
    override fun getRootView(parent: ViewGroup): View =
        LayoutInflater.from(parent.context).inflate(R.layout.load_more_lottie_view, parent, false)

    /**
     * Each of these four IDs must exist in load_more_lottie_view, because every getter looks its
     * view up in the row that getRootView inflated.
     */
    override fun getLoadingView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_loading_view)

    override fun getLoadComplete(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_complete_view)

    override fun getLoadEndView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_end_view)

    override fun getLoadFailView(holder: BaseViewHolder): View = holder.getView(R.id.load_more_load_fail_view)
}
