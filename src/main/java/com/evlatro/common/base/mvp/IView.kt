/*
 * Exposes a view's Lifecycle plus optional message, loading, content and error display hooks, each
 * doing nothing unless overridden.
 */
package com.evlatro.common.base.mvp

import androidx.lifecycle.Lifecycle

interface IView {

    fun lifecycle(): Lifecycle

    fun showMessage(message: String?) {

    }

    /** 开启加载进度条 */
    fun showLoadingView() {

    }

    /** 停止加载进度条 */
    fun showContentView() {

    }

    /** 加载出错 */
    fun showErrorView(isNoNetwork: Boolean) {

    }
}
