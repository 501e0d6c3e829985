/*
 * Adapts BaseQuickAdapter to view bindings. The layout id passed up is 0, so each default holder
 * is built from the binding a subclass inflates.
 */
package com.evlatro.common.base.view

import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import android.view.LayoutInflater
import android.view.ViewGroup

@Deprecated("使用[onViewAttachedToWindow]时就不要使用此类，否则会crash")
abstract class BaseAdapter<T, V : ViewBinding>(data: MutableList<T>? = null) : BaseQuickAdapter<T, BaseHolder<V>>(0, data) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<V> {
        val inflater = LayoutInflater.from(parent.context)
        // False is passed for attachToRoot because the list adds the item view to the parent
        // itself.
        return BaseHolder(onCreateViewBinding(inflater, parent, viewType, false))
    }

    /**
     * 创建view的回调
     */
    abstract fun onCreateViewBinding(
            inflater: LayoutInflater,
            root: ViewGroup?,
            viewType: Int,
            attachToRoot: Boolean
    ): V
}
