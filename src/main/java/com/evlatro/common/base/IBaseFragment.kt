/*
 * Base fragment that pairs a ViewBinding with an optional presenter, each tied to a different
 * lifecycle span. The presenter lives from onCreate to onDestroy, and the binding lives from
 * onCreateView to onDestroyView. initView receives the binding once the view exists.
 */
package com.evlatro.common.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.evlatro.common.base.mvp.IFragment
import com.evlatro.common.base.mvp.IPresenter

/**
 * 基类.
 */
abstract class IBaseFragment<V : ViewBinding, P : IPresenter> : Fragment(), IFragment<V> {

    protected var presenter: P? = null
    var binding: V? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // May be null; every presenter use here goes through a safe call.
        presenter = createPresenter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = getViewBinding(inflater, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        presenter = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no views while its view is destroyed but the fragment
        // itself survives, for example on the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The !! relies on onCreateView having set the binding.
        initView(binding!!, savedInstanceState)
    }

    abstract fun createPresenter(): P?
}
