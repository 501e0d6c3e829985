/*
 * Wraps each subclass's view binding inside a common root layout with a blank side area and a
 * content container sized for tablets, and re-applies system bar setup whenever the window gains
 * focus.
 */
package com.evlatro.common.base

import android.view.View
import androidx.annotation.ColorInt
import androidx.viewbinding.ViewBinding
import com.evlatro.common.R
import com.evlatro.common.databinding.BaseActivityBinding
import com.evlatro.common.util.DeviceManager
import com.evlatro.common.util.ScreenHelper

abstract class BaseActivity<T: ViewBinding>: IBaseActivity<T>(){

    lateinit var rootBinding: BaseActivityBinding

    /** 内容区域宽度 */
    var contentWidth = ScreenHelper.getScreenWidth()

    override val needRegisterNetwork: Boolean get() {
        return false
    }

    /**
     * Reading this property inflates the root layout, places mBinding's root in the content
     * container, sets the content view and reports true. Unless shouldSkipPadCheck is true,
     * tapping the blank area calls closeActivity, and the container width becomes the pad page
     * width on a pad or the screen width otherwise. When the check is skipped, the blank area is
     * hidden.
     */
    override val isSkipSetContentView: Boolean get() {
        rootBinding = BaseActivityBinding.inflate(layoutInflater)
        if (!shouldSkipPadCheck()){
            ScreenHelper.toCheckPADScreen(this)
            rootBinding.padBlankView.setOnClickListener {
                closeActivity()
            }
            contentWidth = if(DeviceManager.IS_PAD){
                ScreenHelper.getPadPageWidth()
            } else {
                ScreenHelper.getScreenWidth()
            }
            rootBinding.padContentView.layoutParams.width = contentWidth
        } else {
            rootBinding.padBlankView.visibility = View.GONE
        }
        rootBinding.padContentView.setBackgroundColor(getContentBackgroundColor())
        rootBinding.padContentView.addView(mBinding.root)
        setContentView(rootBinding.root)
        return true
    }

    @ColorInt
    open fun getContentBackgroundColor(): Int {
        return resources.getColor(R.color.bg_def_color)
    }

    /** 关闭Activity */
    open fun closeActivity(){
        finish()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus){
            setupSystemBars()
        }
    }

}
