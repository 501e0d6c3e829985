/*
 * Base activity that runs a fixed startup sequence over a ViewBinding: host hook, system bar
 * setup, binding creation, content view, subclass initView, then network registration. Its
 * lifecycle callbacks keep ActivityManager informed, adding the activity on each resume and
 * removing it on finish, back press and destroy. When network registration is on, onNetworkChanged
 * shows or hides a tips view that is created on first need and laid over the content area. On pads
 * the bars are hidden and a screen check runs on create and on every resume, unless
 * shouldSkipPadCheck returns true.
 */
package com.evlatro.common.base

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.evlatro.common.R
import com.evlatro.common.image.ImageHelper
import com.evlatro.common.network.NetworkManager
import com.evlatro.common.network.core.Network
import com.evlatro.common.util.DLog
import com.evlatro.common.util.DeviceManager
import com.evlatro.common.util.ResourceHelper
import com.evlatro.common.util.ScreenHelper

abstract class IBaseActivity<T : ViewBinding> : AppCompatActivity() {

    companion object {

        /**
         * 带出Activity
         */
        fun action(context: Context, clazz: Class<out IBaseActivity<*>>) {
            // Does nothing when no ActivityManager interface is set.
            ActivityManager.`interface`?.action(context, clazz)
        }
    }

    /**
     * 当前显示的 Toast Tips View.
     *
     * 检测到网络断开, 显示.
     *
     * 检测到网络恢复, 隐藏.
     */
    private var tipsView: View? = null

    /**
     * 是否 `Light` 状态.
     */
    open val isLightStatusBar: Boolean get() = true

    /**
     * 是否注册网络广播.
     */
    open val needRegisterNetwork: Boolean get() = true

    open val statusBarColor: Int get() = R.color.white

    lateinit var mBinding: T

    /**
     * 跳过 ViewBinding 设置.
     */
    open val isSkipSetContentView: Boolean
        get() {
            // Reading this property runs the pad screen check as a side effect, and onCreate reads
            // it once before setContentView; an override that does not call super loses that
            // check.
            checkPadScreen()
            return false
        }

    abstract fun getViewBinding(): T

    abstract fun initView(viewBinding: T)

    open fun updatePage() {
        ActivityManager.`interface`?.onUpdatePage()
    }

    override fun attachBaseContext(newBase: Context) {
        // The hook may return a replacement context; when the hook is absent or returns null, the
        // platform's context is used unchanged.
        val app = ActivityManager.`interface`?.attachBaseContext(newBase)
        super.attachBaseContext(app ?: newBase)
    }

    override fun finish() {
        super.finish()
        DLog.v("ActivityManager", "执行了 ${javaClass.simpleName}.finish()")
        // removeActivity can run more than once for one instance, for example finish followed
        // later by onDestroy.
        ActivityManager.instance.removeActivity(this)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        super.onBackPressed()
        DLog.v("ActivityManager", "执行了 ${javaClass.simpleName}.onBackPressed()")
        ActivityManager.instance.removeActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and before any view is built.
        ActivityManager.`interface`?.onCreate(javaClass.simpleName, savedInstanceState)

        super.onCreate(savedInstanceState)

        // Bars are styled before the content is set, and initView receives the binding only after
        // its root is attached, unless isSkipSetContentView is true.
        setupSystemBars()
        mBinding = getViewBinding()

        if (!isSkipSetContentView) {
            setContentView(mBinding.root)
        }
        initView(mBinding)
        // Registration comes last, so network callbacks follow initView; the same flag guards
        // unRegister in onDestroy, so it should not change over the activity's life or the two
        // calls fall out of step.
        if (needRegisterNetwork) {
            NetworkManager.instance.register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        DLog.v("ActivityManager", "onDestroy >>  ${javaClass.simpleName}")
        if (needRegisterNetwork) {
            NetworkManager.instance.unRegister(this)
        }
        ImageHelper.clear(this)
        ActivityManager.instance.removeActivity(this)
    }

    /**
     * 监测网络变化
     *
     * @param isAvailable 网络是否可用
     */
    @Network
    open fun onNetworkChanged(isAvailable: Boolean) {
        DLog.d("CommonNetwork", "【${javaClass.simpleName}】收到网络状态的变化：isAvailable = $isAvailable")
        // The view work is handed to ResourceHelper.runOnUIThread, since views may only be changed
        // on the main thread.
        ResourceHelper.runOnUIThread {
            if (isAvailable) {
                tipsView?.visibility = View.GONE
            } else {
                // The tips view is created and added to the content frame only the first time the
                // network is lost, full width (-1) and wrapped height (-2); later losses just make
                // it visible again.
                tipsView ?: run {
                    tipsView = NetworkManager.instance.obtainTipsView(layoutInflater)
                    window?.decorView?.findViewById<ViewGroup>(android.R.id.content)
                        ?.addView(tipsView, ViewGroup.LayoutParams(-1, -2))
                }
                tipsView!!.visibility = View.VISIBLE
            }
        }
    }

    override fun onPause() {
        super.onPause()
        DLog.v("ActivityManager", "onPause >>  ${javaClass.simpleName}")
    }

    override fun onResume() {
        super.onResume()
        DLog.v("ActivityManager", "onResume >>  ${javaClass.simpleName}")
        // Re-added on every resume so the manager's record follows the visible activity;
        // updatePage then notifies the hook.
        ActivityManager.instance.putActivity(this)

        updatePage()

        if (DeviceManager.IS_PAD) {
            checkPadScreen()
        }
    }

    /**
     * 适配 PAD 进行初始化屏幕尺寸
     */
    fun checkPadScreen() {
        if (!shouldSkipPadCheck()) {
            ScreenHelper.toCheckPADScreen(this)
        }
    }

    open fun shouldSkipPadCheck(): Boolean = false

    /**
     * 设置系统状态栏.
     */
    open fun setupSystemBars() {
        if (DeviceManager.IS_PAD) {
            ScreenHelper.hideSystemBar(this)
        } else {
            ScreenHelper.statusNavBarColor(this, isLightStatusBar, statusBarColor)
        }
    }
}
