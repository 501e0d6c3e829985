/*
 * Hosts one page fragment under a shared title bar. initView sets up the title, lets subclasses
 * style it, adds an optional custom content view to the content container, then adds the fragment
 * from createFragment to that same container. The title's back button finishes the activity unless
 * shouldInterceptBack returns true.
 */
package com.evlatro.common.base

import android.view.View
import com.evlatro.common.R
import com.evlatro.common.databinding.BaseFragmentLayBinding
import com.evlatro.common.util.DeviceManager
import com.evlatro.common.view.PageTitleView

/**
 * FragmentActivity基类
 */
abstract class BaseFragmentActivity : BaseActivity<BaseFragmentLayBinding>() {


    /**
     * 构建页面fragment
     */
    abstract fun createFragment(): IBaseFragment<*, *>?

    override fun getViewBinding(): BaseFragmentLayBinding {
        return BaseFragmentLayBinding.inflate(layoutInflater)
    }

    /**
     * 创建自定义内容View
     */
    open fun createContentView(): View? {
        return null
    }

    override fun initView(viewBinding: BaseFragmentLayBinding) {
        val pageTitle = viewBinding.baseFragmentTitle.apply {
            // The status bar area of the title is shown only when DeviceManager.IS_PAD is false.
            setShowStatusBar(!DeviceManager.IS_PAD)
            setOnPageTitleListener(object : PageTitleView.OnPageTitleListener {
                override fun onBackClick() {
                    // When shouldInterceptBack returns true, the activity stays open and the
                    // subclass handles back itself.
                    if (!shouldInterceptBack()) {
                        finish()
                    }
                }
            })
        }
        applyTitleStyle(pageTitle)

        // The custom view and the fragment share base_fragment_content, so the custom view is
        // added before the fragment's view.
        createContentView()?.let {
            viewBinding.baseFragmentContent.addView(it)
        }

        createFragment()?.let {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.base_fragment_content, it)
            // commit() schedules the add, so the fragment's view is attached after initView
            // returns.
            transaction.commit()
        }
    }

    /**
     * 设置页面title样式
     */
    open fun applyTitleStyle(pageTitleView: PageTitleView) {
        pageTitleView.setBackgroundColor(resources.getColor(R.color.bg_def_color))
    }

    open fun shouldInterceptBack(): Boolean {
        return false
    }

}
