/*
 * Defines how a fragment builds its typed view binding and sets up views from it. Refreshing
 * content and loading data are optional and do nothing by default.
 */
package com.evlatro.common.base.mvp

import androidx.viewbinding.ViewBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

interface IFragment<V : ViewBinding> {

    /**
     * 获取ViewBinding对象
     */
    fun getViewBinding(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): V

    /**
     * 初始化View
     */
    fun initView(viewBinding: V, savedInstanceState: Bundle?)

    /**
     * 刷新内容数据
     */
    fun updateContentData(viewBinding: V) {

    }

    /**
     * 加载数据
     */
    fun loadData() {

    }
}
