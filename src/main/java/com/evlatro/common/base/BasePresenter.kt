/*
 * An MVP presenter that holds its view only through a WeakReference, so getView returns null once
 * the view is collected or onDestroy has run.
 */
package com.evlatro.common.base

import com.evlatro.common.base.mvp.IPresenter
import com.evlatro.common.base.mvp.IView
import java.lang.ref.WeakReference

/**
 * MVP基类Presenter
 */
open class BasePresenter<V : IView>() : IPresenter {

    private var viewRef: WeakReference<V>? = null

    init {
        // This runs before the secondary constructor stores the view.
        onStart()
    }

    constructor(view: V) : this() {
        viewRef = WeakReference(view)
    }

    final override fun onStart() {}

    override fun onDestroy() {
        viewRef?.clear()
        viewRef = null
    }

    /**
     * 获取V层
     */
    fun getView(): V? {
        return viewRef?.get()
    }

}
