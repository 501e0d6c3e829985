/*
 * Pairs a list adapter with refresh, load-more, status and empty-header flags, each defaulting to
 * false.
 */
package com.evlatro.common.base.view

import com.chad.library.adapter.base.BaseQuickAdapter

data class RefreshConfig<T>(
    val adapter: BaseQuickAdapter<T, *>,
    val isCanRefresh: Boolean = false,
    val isHasLoadMore: Boolean = false,
    val isUseAdapterStatus: Boolean = false,
    val headerWithEmptyEnable: Boolean = false,
)
