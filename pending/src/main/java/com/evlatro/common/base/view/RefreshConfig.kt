package com.evlatro.common.base.view

import app.animation.a_2

/**
 * Every flag defaults to false, so only the adapter must be given.
 */
data class RefreshConfig<T>(
    val adapter: a_2<T, *>,
    val isCanRefresh: Boolean = false,
    val isHasLoadMore: Boolean = false,
    val isUseAdapterStatus: Boolean = false,
    val headerWithEmptyEnable: Boolean = false,
)
