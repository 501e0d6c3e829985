/*
 * Puts the subclass's binding inside a shared layout holding content, loading, error and empty
 * areas, and the show methods switch between them. onViewCreated binds and styles that layout and
 * starts in preload state. loadData runs on resume until showContent marks the data as loaded, and
 * the error area's button shows loading and loads again. Destroying the view drops the layout
 * binding and the loaded flag, so a recreated view loads anew.
 */
package com.evlatro.common.base

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.evlatro.common.CommonManager
import com.evlatro.common.R
import com.evlatro.common.base.mvp.IPresenter
import com.evlatro.common.base.view.LoadMoreLottieView
import com.evlatro.common.databinding.BaseLayBinding
import com.evlatro.common.util.DLog
import com.chad.library.adapter.base.module.LoadMoreModuleConfig

abstract class BaseFragment<V: ViewBinding,P: IPresenter>: IBaseFragment<V,P>(){

    /**
     * Becomes true only in showContent and false again with the view. While false, onResume keeps
     * calling loadData.
     */
    private var hasLoaded = false
    val isDataLoaded: Boolean
        get() = hasLoaded
    /** 是否需要在onResume时重新加载数据 */
    protected var reloadOnResume = false
    /** 是否是黑色主题 */
    protected var isDark = false
    val logTag = javaClass.simpleName
    private var baseBinding: BaseLayBinding? = null
    private lateinit var errorTextView: TextView
    private lateinit var inflater: LayoutInflater

    /**
     * Only inflates the shared layout; the subclass binding is created later in onViewCreated from
     * the stored inflater.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.inflater = inflater
        return inflater.inflate(R.layout.base_lay, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this the show methods do nothing until the next onViewCreated, and the new view
        // loads its data again.
        baseBinding = null
        hasLoaded = false
    }

    private var firstResume = true

    /**
     * onFirstLoad runs once per fragment instance, on the first resume. loadData then runs only
     * while checkFragmentLoadStatus returns true and either nothing is loaded yet or
     * reloadOnResume is set. Example: after showContent with reloadOnResume false, a later resume
     * does not reload.
     */
    override fun onResume() {
        super.onResume()
        if (firstResume) {
            onFirstLoad()
            firstResume = false
        }
        DLog.d(logTag, "Fragment = ${javaClass.simpleName}, isHasLoadData = $hasLoaded")
        if (CommonManager.mInterface.checkFragmentLoadStatus()) {
            if (!hasLoaded || reloadOnResume) {
                loadData()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Sets the library's global default load-more view; once one fragment has replaced it,
        // later fragments find it already set and leave it.
        if (LoadMoreModuleConfig.defLoadMoreView !is LoadMoreLottieView) {
            LoadMoreModuleConfig.defLoadMoreView = LoadMoreLottieView()
        }

        val base = BaseLayBinding.bind(view)
        baseBinding = base
        initRootBackground(base)
        setLoadingStyle(base.baseCommonLoading.getLoadingTv())

        // The error and empty areas are view stubs whose inner views are styled when first
        // inflated. Making the error stub visible in showError inflates it, which assigns
        // errorTextView just before its text is set.
        base.baseCommonError.setOnInflateListener { stub, inflated ->
            inflated.findViewById<TextView>(R.id.base_common_btn).setOnClickListener {
                this@BaseFragment.showLoading()
                loadData()
            }
            errorTextView = inflated.findViewById<TextView>(R.id.base_common_tv)
            setErrorStyle(errorTextView, inflated.findViewById<TextView>(R.id.base_common_btn))
        }

        base.baseCommonEmpty.setOnInflateListener { stub, inflated ->
            setEmptyTextColor(inflated.findViewById<TextView>(R.id.base_common_empty_tv))
        }

        // The subclass binding is attached inside the content container and exists before
        // super.onViewCreated runs.
        binding = getViewBinding(inflater, base.baseCommonContent, true)
        super.onViewCreated(view, savedInstanceState)
        // Starts in preload state; on the first resume, onFirstLoad switches to the loading area.
        showPreload()
    }

    open fun onFirstLoad() {
        showLoading()
    }

    /**
     * Hides content, error and empty and shows the loading area; like the other show methods, it
     * does nothing while no view exists.
     */
    fun showLoading() {
        baseBinding?.apply {
            baseCommonContent.visibility = View.GONE
            baseCommonError.visibility = View.GONE
            baseCommonEmpty.visibility = View.GONE
            baseCommonLoading.showLoading()
        }
    }

    fun showPreload() {
        baseBinding?.apply {
            baseCommonContent.visibility = View.GONE
            baseCommonError.visibility = View.GONE
            baseCommonEmpty.visibility = View.GONE
            baseCommonLoading.preload()
        }
    }

    /**
     * Sets the loaded flag even when the view is gone, then shows content and passes the binding
     * to updateContentData when it is not null.
     */
    fun showContent() {
        hasLoaded = true
        baseBinding?.apply {
            baseCommonContent.visibility = View.VISIBLE
            baseCommonError.visibility = View.GONE
            baseCommonEmpty.visibility = View.GONE
            baseCommonLoading.hideLoading()
        }
        binding?.let { updateContentData(it) }
    }

    /**
     * isNoNetwork picks the no-network message; any other failure shows the generic load error
     * text.
     */
    fun showError(isNoNetwork: Boolean) {
        baseBinding?.apply {
            baseCommonContent.visibility = View.GONE
            baseCommonError.visibility = View.VISIBLE
            baseCommonEmpty.visibility = View.GONE
            baseCommonLoading.hideLoading()
            errorTextView.text = if (isNoNetwork) {
                getString(R.string.base_common_no_network)
            } else {
                getString(R.string.base_common_load_error)
            }
        }
    }

    open fun setEmptyTextColor(emptyTv: TextView) {
        if (isDark) {
            emptyTv.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            emptyTv.setTextColor(Color.parseColor("#8c8c8c"))
        }
    }

    /**
     * In the light theme only the message colour changes, and the button keeps the layout's own
     * styling.
     */
    open fun setErrorStyle(errorTv: TextView, errorBtn: TextView) {
        if (isDark) {
            errorTv.setTextColor((Color.parseColor("#FFFFFF")))
            errorBtn.setTextColor(resources.getColor(R.color.bg_def_color))
            errorBtn.setBackgroundResource(R.drawable.btn_stroke_corner_def_color)
        } else {
            errorTv.setTextColor(Color.parseColor("#8c8c8c"))
        }
    }

    /**
     * These styling hooks run from onViewCreated or when a stub inflates, so isDark must be set
     * before then to take effect; in the light theme the loading text keeps the layout's colour.
     */
    open fun setLoadingStyle(loadingTv: TextView) {
        if (isDark) {
            loadingTv.setTextColor((Color.parseColor("#FFFFFF")))
        }
    }

    open fun initRootBackground(viewBinding: BaseLayBinding) {
        viewBinding.root.setBackgroundColor(resources.getColor(R.color.bg_def_color))
    }
}
