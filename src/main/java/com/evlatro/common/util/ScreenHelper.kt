/*
 * Provides a process-wide source of screen facts and system-bar settings. Screen width and height
 * come from the system display metrics, raised to the configured minimums and, on two hard-coded
 * device models, to fixed sizes that initModelScreenInfo stores; all size helpers derive from
 * these two getters. Unit conversions use the application context's density. Notch detection runs
 * once through initBang and caches its answer for isBang. Status and navigation bar changes are
 * built with ImmersionBar, and on pads all bars are hidden instead of shown.
 */
package com.evlatro.common.util

import android.app.Activity
import android.app.Dialog
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics

import androidx.fragment.app.Fragment

import com.gyf.immersionbar.ImmersionBar
import com.evlatro.common.CommonManager
import com.evlatro.common.R

import java.lang.reflect.InvocationTargetException
import java.util.Locale

import com.gyf.immersionbar.BarHide

object ScreenHelper {

    /**
     * Resources.getSystem() gives the system-wide display metrics, not the application context's;
     * the object is fetched once, on first access.
     */
    private val systemDisplayMetrics: DisplayMetrics by lazy {
        Resources.getSystem().displayMetrics
    }

    /**
     * Lower bounds applied to the reported pixel size; the default 0 leaves real sizes unchanged.
     */
    var minScreenWidth = 0
    var minScreenHeight = 0

    // 首页实际宽度，未设置时取屏幕宽度
    var homePageRealWidth: Int = 0
        get() = if (field <= 0) getScreenWidth() else field

    // 是否已经记录过宽高最大值，防止多次输出
    private var maxWhLogged = false

    /**
     * Fixed size used for specific models; it can only raise the measured size, never lower it.
     */
    data class ScreenInfo(val width: Int, val height: Int)
    private var screenInfoOverride: ScreenInfo? = null

    /**
     * Replaces the override on every call, so an unlisted model resets it to null. Call it before
     * the size getters if the fixed sizes should apply.
     */
    fun initModelScreenInfo() {
        val model = DeviceManager.MODEL
        DLog.d("ScreenHelper", "当前设备情况：dcModel = $model, Android ${Build.VERSION.RELEASE}")

        val newScreenInfo = when (model) {
            "EEBBK S6" -> {
                DLog.w("ScreenHelper", "特定机型：EEBBK S6，固定(w,h) = (2176,1600）")
                ScreenInfo(2176, 1600)
            }
            "Xiaomi M2105K81C" -> {
                DLog.w("ScreenHelper", "特定机型：Xiaomi M2105K81C，固定(w,h) = (2560,1600）")
                ScreenInfo(2560, 1600)
            }
            else -> null
        }

        screenInfoOverride = newScreenInfo
    }

    fun getScreenWidth(): Int {
        // Example: metrics report 2000 px with override 2176, so max(2176, 2000) = 2176; if
        // metrics report 2600, the result stays 2600.
        val info = systemDisplayMetrics.widthPixels.coerceAtLeast(minScreenWidth)
        return screenInfoOverride?.width?.coerceAtLeast(info) ?: info
    }

    fun getScreenHeight(): Int {
        val info = systemDisplayMetrics.heightPixels.coerceAtLeast(minScreenHeight)
        return screenInfoOverride?.height?.coerceAtLeast(info) ?: info
    }

    /**
     * The shorter side, whatever the current orientation.
     */
    fun getScreenMinWH(): Int {
        return getScreenWidth().coerceAtMost(getScreenHeight())
    }

    // 最大值的作用是横屏可用最大值，竖屏也可以
    fun getScreenMaxWH(): Int {
        // The log flag is set before logging, so only the first call writes the sizes.
        val w = getScreenWidth()
        val h = getScreenHeight()

        // 只记录一次
        if (!maxWhLogged) {
            maxWhLogged = true
            DLog.w(
                "ScreenHelper",
                "当前设备屏幕：宽度的最大值 = $w, 高度的最大值 = $h, 1dp = ${dp2px(1)}"
            )
        }
        return w.coerceAtLeast(h)
    }

    /**
     * Pad 上页面的宽度是屏幕宽度的 2/5
     */
    fun getPadPageWidth(): Int {
        // The multiply comes before the divide so integer truncation happens once: 2560 * 2 =
        // 5120, then / 5 = 1024.
        val width = getScreenMaxWH() * 2 / 5
        DLog.d("ScreenHelper", "getPadPageWidth >> width = $width")
        return width
    }

    // Start ---------- dp, px 的转换 ----------
    fun dp2px(dpValue: Int): Int {
        // Adding 0.5f before truncation rounds to the nearest pixel. For example, 2 dp at density
        // 2.75 gives 5.5 + 0.5 = 6.0, which becomes 6.
        val density = CommonManager.applicationContext.resources.displayMetrics.density
        return (dpValue * density + 0.5f).toInt()
    }

    fun dp2pxFloat(dpValue: Int): Float {
        val density = CommonManager.applicationContext.resources.displayMetrics.density
        // No rounding, so callers keep the fractional pixel value.
        return (dpValue * density)
    }

    fun sp2px(sp: Int): Int {
        // scaledDensity includes the user's font scale, and the result is truncated rather than
        // rounded.
        val density = CommonManager.applicationContext.resources.displayMetrics.scaledDensity
        return (sp * density).toInt()
    }

    fun px2dp(pxValue: Int): Int {
        val density = CommonManager.applicationContext.resources.displayMetrics.density
        // Truncates toward zero. A zero density returns the input unchanged instead of dividing by
        // zero.
        return if (density != 0f) (pxValue / density).toInt() else pxValue
    }
    // End ---------- dp, px 的转换 ----------

    fun getDimenInt(id: Int): Int {
        var size = 0
        try {
            // getDimensionPixelSize rounds the dimension to whole pixels; a missing id leaves size
            // at 0.
            size = CommonManager.applicationContext.resources.getDimensionPixelSize(id)
        } catch (e: Resources.NotFoundException) {
            // 资源不存在时返回 0
        }
        return size
    }

    fun getDimenFloat(id: Int): Float {
        return getDimenInt(id).toFloat()
    }

    /**
     * Runs once per process. Later calls return immediately, even with a different activity, so
     * the first call decides the cached result.
     */
    fun initBang(currentActivity: Activity) {
        if (bangInitialized) return

        DLog.i("ScreenHelper", "initBang start")
        var isBangs = false

        if (Build.VERSION.SDK_INT >= 28) {
            // Android P 官方刘海屏适配
            val displayCutout =
                currentActivity.window?.decorView?.rootWindowInsets?.displayCutout
            // On API 28+ a notch counts as present only if the cutout's first bounding rect is
            // non-empty. If the window is not yet attached, rootWindowInsets is null and no notch
            // is recorded.
            if (displayCutout != null && displayCutout.boundingRects.size > 0 && !displayCutout.boundingRects[0].isEmpty) {
                isBangs = true
            }
        } else {
            val brand = Build.BRAND
            DLog.i("ScreenHelper", "Build.BRAND: $brand")
            // Lowercasing with Locale.ROOT keeps the substring checks independent of the device
            // language. Brands are matched by substring, and two brand branches share
            // hasHuaweiNotch.
            val lowerCaseBrand = brand.lowercase(Locale.ROOT)
            if (lowerCaseBrand.contains("vivo")) {
                isBangs = hasVivoNotch()
            } else if (lowerCaseBrand.contains("oppo")) {
                isBangs = hasOppoNotch()
            } else if (lowerCaseBrand.contains("huawei")) {
                isBangs = hasHuaweiNotch()
            } else if (lowerCaseBrand.contains("honor")) {
                isBangs = hasHuaweiNotch()
            } else if (lowerCaseBrand.contains("xiaomi")) {
                isBangs = hasXiaomiNotch()
            }
        }

        // Marked as initialized whether or not a notch was found, so an unmatched brand caches
        // false.
        bangInitialized = true
        bangDetected = isBangs
        DLog.i("ScreenHelper", "initBang end, isBangs: $isBangs")
    }

    fun hasOppoNotch(): Boolean {
        val context = CommonManager.applicationContext
        val packageManager = context.packageManager
        // A plain system-feature query with no reflection, so it has no exception handling.
        return packageManager.hasSystemFeature("com.oppo.feature.screen.heteromorphism")
    }

    /**
     * Passed as the integer argument to isFeatureSupport.
     */
    val VIVO_NOTCH = 0x00000020

    fun hasVivoNotch(): Boolean {
        var ret = false
        try {
            val classLoader = CommonManager.applicationContext.classLoader
            val ftFeature = classLoader.loadClass("android.util.FtFeature")
            val method = ftFeature.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
            // The method is invoked on the class object, the receiver used for a static call.
            // Because of the return in finally, any failure during lookup or invocation yields
            // false.
            ret = method.invoke(ftFeature, VIVO_NOTCH) as Boolean
        } catch (e: ClassNotFoundException) {
            DLog.e("ScreenHelper", "hasNotchAtVoio ClassNotFoundException")
        } catch (e: NoSuchMethodException) {
            DLog.e("ScreenHelper", "hasNotchAtVoio NoSuchMethodException")
        } catch (e: Exception) {
            DLog.e("ScreenHelper", "hasNotchAtVoio Exception")
        } finally {
            return ret
        }
    }

    fun hasHuaweiNotch(): Boolean {
        var ret = false
        try {
            val classLoader = CommonManager.applicationContext.classLoader
            val mHwNotchSizeUtilClazz = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val getNotchSizeMethod = mHwNotchSizeUtilClazz.getMethod("hasNotchInScreen")
            // Same pattern as hasVivoNotch: a static method is reached by reflection, and false is
            // returned whenever it cannot be loaded or called.
            ret = getNotchSizeMethod.invoke(mHwNotchSizeUtilClazz) as Boolean
        } catch (e: ClassNotFoundException) {
            DLog.e("ScreenHelper", "hasNotchInScreen ClassNotFoundException")
        } catch (e: NoSuchMethodException) {
            DLog.e("ScreenHelper", "hasNotchInScreen NoSuchMethodException")
        } catch (e: Exception) {
            DLog.e("ScreenHelper", "hasNotchInScreen Exception")
        } finally {
            return ret
        }
    }

    fun hasXiaomiNotch(): Boolean {
        var ret = false
        try {
            val systemPropertiesClass = Class.forName("android.os.SystemProperties")
            val getIntMethod = systemPropertiesClass.getMethod(
                "getInt", String::class.java, Int::class.javaPrimitiveType
            )
            // Reads an integer system property with default 0. Only the exact value 1 counts as a
            // notch.
            val notch = getIntMethod.invoke(systemPropertiesClass, "ro.miui.notch", 0) as Int
            ret = notch == 1
        } catch (e: ClassNotFoundException) {
            DLog.e("ScreenHelper", "hasNotchInScreen ClassNotFoundException")
        } catch (e: NoSuchMethodException) {
            DLog.e("ScreenHelper", "hasNotchInScreen NoSuchMethodException")
        } catch (e: IllegalAccessException) {
            DLog.e("ScreenHelper", "hasNotchInScreen IllegalAccessException")
        } catch (e: InvocationTargetException) {
            DLog.e("ScreenHelper", "hasNotchInScreen InvocationTargetException")
        } finally {
            return ret
        }
    }

    // start ---------- 跟虚拟导航栏相关 ----------
    // Activity 页面关闭 Dialog 时调用
    fun destroyImmersionBar(activity: Activity?, dialog: Dialog?) {
        if (activity == null || dialog == null) {
            return
        }
        try {
            // Exceptions from the library are printed and swallowed, so teardown never throws to
            // the caller.
            ImmersionBar.destroy(activity, dialog)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getNavBarHeight(activity: Activity?): Int {
        if (activity == null) {
            return 0
        }
        // A null activity gives 0; otherwise the value is whatever ImmersionBar reports.
        return ImmersionBar.getNavigationBarHeight(activity)
    }

    // 隐藏底部导航栏
    fun hideNavigationBar(activity: Activity?) {
        if (activity == null) {
            return
        }
        try {
            ImmersionBar.with(activity)
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 隐藏所有bar
    fun hideSystemBar(activity: Activity?) {
        if (activity == null) {
            return
        }
        try {
            ImmersionBar.with(activity)
                .hideBar(BarHide.FLAG_HIDE_BAR)
                .init()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 显示所有bar
    fun showSystemBar(activity: Activity?) {
        try {
            // On pads this does nothing, which matches statusNavBarColor keeping all bars hidden
            // there.
            if (activity != null && !DeviceManager.IS_PAD) {
                ImmersionBar.with(activity)
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .init()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 状态栏和底部导航栏颜色。Pad 上隐藏所有系统栏，其他设备显示
     *
     * @param isDarkFont      状态栏字体深色(true)，反而言之为白色(false)
     * @param navColorResId   导航栏颜色
     * @param isNavDarkIcon   底部导航栏图标深色(true)，反而言之为白色(false)
     */
    fun statusNavBarColor(
        activity: Activity?,
        isDarkFont: Boolean = true,
        navColorResId: Int = R.color.white,
        isNavDarkIcon: Boolean = true
    ) {
        if (activity == null) {
            return
        }

        // Dark status text is paired with a black status bar color and light text with white. Only
        // the dark branch passes the extra 0.2f argument.
        val statusBar = if (isDarkFont) {
            ImmersionBar.with(activity)
                .statusBarDarkFont(isDarkFont, 0.2f)
                .statusBarColor(R.color.black)
        } else {
            ImmersionBar.with(activity)
                .statusBarDarkFont(isDarkFont)
                .statusBarColor(R.color.white)
        }
        // These calls only configure the same builder; nothing takes effect until init.
        statusBar.navigationBarColor(navColorResId)
        statusBar.navigationBarDarkIcon(isNavDarkIcon)

        // Pad 上隐藏所有系统栏
        if (DeviceManager.IS_PAD) {
            statusBar.hideBar(BarHide.FLAG_HIDE_BAR)
        } else {
            statusBar.hideBar(BarHide.FLAG_SHOW_BAR)
        }
        statusBar.init()
    }

    /**
     * 状态栏和底部导航栏颜色。Pad 上隐藏所有系统栏，其他设备显示
     *
     * @param isDarkFont      状态栏字体深色(true)，反而言之为白色(false)
     * @param navColorResId   导航栏颜色
     * @param isNavDarkIcon   底部导航栏图标深色(true)，反而言之为白色(false)
     */
    fun statusNavBarColor(
        fragment: Fragment?,
        isDarkFont: Boolean = true,
        navColorResId: Int = R.color.white,
        isNavDarkIcon: Boolean = true
    ) {
        // A fragment with no activity is skipped, so the builder is never created for a detached
        // fragment.
        if (fragment == null || fragment.activity == null) {
            return
        }

        val statusBar = if (isDarkFont) {
            // Same settings as the activity overload, but the builder is bound to the fragment.
            ImmersionBar.with(fragment)
                .statusBarDarkFont(isDarkFont, 0.2f)
                .statusBarColor(R.color.black)
        } else {
            ImmersionBar.with(fragment)
                .statusBarDarkFont(isDarkFont)
                .statusBarColor(R.color.white)
        }
        statusBar.navigationBarColor(navColorResId) // 底部导航栏颜色
        statusBar.navigationBarDarkIcon(isNavDarkIcon) // 底部导航栏图标深色

        // Pad 上隐藏所有系统栏
        if (DeviceManager.IS_PAD) {
            statusBar.hideBar(BarHide.FLAG_HIDE_BAR)
        } else {
            statusBar.hideBar(BarHide.FLAG_SHOW_BAR)
        }
        statusBar.init()
    }

    fun hideNavigationBar(activity: Activity?, dialog: Dialog?) {
        if (activity == null || dialog == null) {
            return
        }
        // Unlike the single-activity overload, there is no try/catch, so library exceptions reach
        // the caller.
        ImmersionBar.with(activity, dialog)
            .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
            .init()
    }
    // End ---------- 跟虚拟导航栏相关 ----------
    /**
     * 输入法弹出时的布局调整
     */
    fun fixEditKeyboard(activity: Activity?) {
        if (activity == null) {
            return
        }
        // Enables ImmersionBar's keyboard handling so the layout adjusts when the input method
        // appears.
        ImmersionBar.with(activity).keyboardEnable(true).init()
    }

    /**
     * 状态栏高度
     */
    fun getStatusBarHeight(): Int {
        var statusBarHeight = 0
        try {
            val systemResources = Resources.getSystem()
            // Looks up the platform's status_bar_height dimension by name. A result of 0 means not
            // found, and the method then returns 0.
            val resourceId = systemResources.getIdentifier(
                "status_bar_height", "dimen", "android"
            )
            if (resourceId > 0) {
                statusBarHeight = systemResources.getDimensionPixelSize(resourceId)
            }
            DLog.i("ScreenHelper", "当前设备获取到的状态栏高度为$statusBarHeight")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return statusBarHeight
    }

    fun toLandScreen(activity: Activity?, isLand: Boolean) {
        // On API 26 exactly, a translucent activity is returned early before any orientation is
        // set. This check runs before the null check below.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (ViewHelper.isTranslucent(activity)) {
                return
            }
        }
        if (activity == null) {
            return
        }
        // Sensor landscape allows either landscape direction, while the portrait choice is fixed.
        activity.requestedOrientation = if (isLand) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                                        else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    fun toCheckPADScreen(activity: Activity?) {
        // Pads are forced to landscape and every other device to portrait.
        toLandScreen(activity, DeviceManager.IS_PAD)
    }

    // 手机版--小屏幕适配
    fun isMiniHeightScreen(): Boolean {
        // Compares height in dp. Example: 1600 px at density 2.0 is 800 dp, above 533, so the
        // result is false.
        return px2dp(getScreenHeight()) <= 533
    }

    /**
     * Both flags are written only by initBang.
     */
    private var bangInitialized = false // 是否已初始化判断过
    private var bangDetected = false    // 是否检测到刘海

    /**
     * Returns false until initBang has run.
     */
    fun isBang(): Boolean {
        return bangDetected
    }
}
