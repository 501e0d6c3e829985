// Stand-in for BaseRecyclerViewAdapterHelper 3.x (not served): the load-more view new adapters use.
package com.chad.library.adapter.base.module

import com.chad.library.adapter.base.loadmore.BaseLoadMoreView

object LoadMoreModuleConfig {
    /**
     * This is null by default here, while the library starts with its simple load-more view.
     */
    @JvmStatic
    var defLoadMoreView: BaseLoadMoreView? = null
}
