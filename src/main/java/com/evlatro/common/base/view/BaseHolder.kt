package com.evlatro.common.base.view

import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * A list row holder that keeps the row's binding.
 */
class BaseHolder<V : ViewBinding>(val binding: V) : BaseViewHolder(binding.root)
