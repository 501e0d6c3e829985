/*
 * Collects Android view and window adjustments: WebView data-directory setup per process, Material
 * bottom-navigation tweaks, a wider ViewPager2 swipe threshold, popup dimming and a translucency
 * check. Several helpers change private or internal fields through reflection and catch the
 * resulting exceptions, so a missing field only logs and leaves the view as it was.
 * initWebViewDataDirectoryForProcess picks a directory suffix and then calls clearWebViewLock,
 * which relies on recreateIfDeleted after deleting a stuck lock file. showMashWithPopView and
 * dismissMashWithPopView form a pair that sets and then restores the same window attributes.
 */
package com.evlatro.common.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.evlatro.common.CommonManager
import com.evlatro.common.R

import java.io.File
import java.io.RandomAccessFile

object ViewHelper {
    /**
     * 文件已被删除且不存在时重新创建
     */
    fun recreateIfDeleted(file: File, deleted: Boolean) {
        try {
            // Only a successful delete followed by an absent file leads to a new, empty file.
            // Exceptions from createNewFile are printed and swallowed.
            if (deleted && !file.exists()) {
                file.createNewFile()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 调整navigation icon ImageView宽高
     */
    @SuppressLint("RestrictedApi")
    fun adjustNavigationIcoSize(navigation: BottomNavigationView) {
        // The cast sits outside any try, so a bar whose first child is not a
        // BottomNavigationMenuView throws to the caller.
        val menuView = navigation.getChildAt(0) as BottomNavigationMenuView
        for (i in 0 until menuView.childCount) {
            val iconView = menuView.getChildAt(i).findViewById<View>(R.id.icon)
            val layoutParams = iconView.layoutParams
            val displayMetrics = CommonManager.applicationContext.resources.displayMetrics
            // 24dp is converted to pixels with the current density, for example 72 px at density
            // 3.0.
            layoutParams.height =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, displayMetrics).toInt()
            layoutParams.width =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, displayMetrics).toInt()
            iconView.layoutParams = layoutParams
        }
    }

    /**
     * 检查WebView数据目录锁文件，无法获取锁时删除并重建
     */
    fun clearWebViewLock(context: Context, suffix: String) {
        // dataDir requires API 24 or later. The path matches the directory that a WebView
        // data-directory suffix produces, so with suffix "_pkg:web" it points into
        // app_webview_pkg:web.
        val path = "${context.dataDir.absolutePath}/app_webview${suffix}/webview_data.lock"
        val lockFile = File(path)
        if (lockFile.exists()) {
            try {
                // The file is closed once the check is done.
                RandomAccessFile(lockFile, "rw").use { randomAccessFile ->
                val fileLock = randomAccessFile.channel.tryLock()
                if (fileLock != null) {
                    // The lock was free, so it is released at once and the file is kept.
                    fileLock.close()
                } else {
                    // file is locked by another process, delete it
                    recreateIfDeleted(lockFile, lockFile.delete())
                }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // On any failure an existing lock file is deleted and recreated empty. If the file
                // no longer exists, recreateIfDeleted is passed false and creates nothing.
                if (lockFile.exists()) {
                    recreateIfDeleted(lockFile, lockFile.delete())
                } else {
                    recreateIfDeleted(lockFile, false)
                }
            }
        }
    }

    /**
     * 取消BottomNavigationView大标签padding
     *
     * @param navigationView  navigationView
     */
    @SuppressLint("RestrictedApi")
    fun cancelLargePadding(navigationView: BottomNavigationView) {
        try {
            val menuView = navigationView.getChildAt(0) as BottomNavigationMenuView
            for (mIndex in 0 until menuView.childCount) {
                val item = menuView.getChildAt(mIndex) as BottomNavigationItemView
                // getDeclaredField looks only at the item's exact runtime class. If that class
                // lacks "largeLabel", NoSuchFieldException is caught and the remaining items are
                // skipped.
                val declaredField = item.javaClass.getDeclaredField("largeLabel")
                declaredField.isAccessible = true
                // The safe cast leaves the padding untouched when the field holds something other
                // than a TextView.
                val view = declaredField[item] as? TextView
                view?.setPadding(0, 0, 0, 0)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 脱敏viewpager2（将内部RecyclerView的touchSlop放大3倍）
     */
    fun desensitizationViewpager2(viewPager: ViewPager2) {
        try {
            val recyclerViewFiled = ViewPager2::class.java.getDeclaredField("mRecyclerView")
            recyclerViewFiled.isAccessible = true
            val touchSlopFiled = RecyclerView::class.java.getDeclaredField("mTouchSlop")
            touchSlopFiled.isAccessible = true
            val mRecyclerView = recyclerViewFiled.get(viewPager) as RecyclerView
            val touchSlop = touchSlopFiled.get(mRecyclerView) as Int
            // Tripling makes a swipe start only after three times the default distance, for
            // example 8 px becomes 24 px. The change affects only this ViewPager2 instance, and
            // reflection failures are logged through DLog with the "ViewHelper" tag.
            touchSlopFiled.set(mRecyclerView, touchSlop * 3)
        } catch (e: Exception) {
            DLog.e("ViewHelper", "desensitizationViewpager2 >> e = ${e.localizedMessage}")
        }
    }

    /**
     * 全面禁用[BottomNavigationView]的ShiftMode
     */
    @SuppressLint("RestrictedApi")
    fun disableShiftMode(navigationView: BottomNavigationView) {
        val menuView = navigationView.getChildAt(0) as BottomNavigationMenuView
        try {
            // If this field is missing, the exception is raised before the loop, so no item is
            // changed.
            val shiftingMode = menuView::class.java.getDeclaredField("mShiftingMode")
            shiftingMode.isAccessible = true
            shiftingMode.setBoolean(menuView, false)
            shiftingMode.isAccessible = false
            for (i in 0 until menuView.childCount) {
                val itemView = menuView.getChildAt(i) as BottomNavigationItemView
                itemView.setShifting(false)
                // set once again checked value, so view will be updated
                val item = itemView.itemData
                // Re-applying the current checked state makes each item refresh after shifting is
                // turned off.
                itemView.setChecked(item.isChecked)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun dismissMashWithPopView(activity: Activity?) {
        // A null activity does nothing. Reassigning window.attributes is what applies the changed
        // alpha to the window.
        activity?.run {
            val lp = window.attributes
            lp.alpha = 1.0f
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes = lp
        }
    }

    /**
     * android 9.0+版本以上多进程+webView化. 注意：在WebView实例被创建之前执行!!!
     */
    fun initWebViewDataDirectoryForProcess() {
        // setDataDirectorySuffix exists only from Android P, so older versions skip both the
        // suffix and the lock check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                var suffix = ""
                val processName = ResourceHelper.getCurProcessName(CommonManager.applicationContext)
                // only processes other than the main one get a data directory suffix
                if (!TextUtils.equals(CommonManager.packageName, processName)) {
                    // A null or empty process name falls back to the package name, so the !! is
                    // reached only with a non-empty name. Calling setDataDirectorySuffix after
                    // WebView has started throws IllegalStateException, which the catch below
                    // prints.
                    val process = if (TextUtils.isEmpty(processName)) CommonManager.packageName
                    else processName!!
                    WebView.setDataDirectorySuffix(process)
                    suffix = "_$process"
                }
                // The main process checks the unsuffixed app_webview lock. Every other process
                // checks its own suffixed directory.
                clearWebViewLock(CommonManager.applicationContext, suffix)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    fun isTranslucent(activity: Activity?): Boolean {
        return activity?.run {
            try {
                // Looks up the internal styleable index for windowIsTranslucent and reads it from
                // the window's style. Any reflection failure, or a null activity, yields false.
                val styleCls = Class.forName("com.android.internal.R\$styleable")
                val translucentStyle = styleCls.getField("Window_windowIsTranslucent")
                val typedArray = window.windowStyle
                typedArray.getBoolean(translucentStyle.getInt(null), false)
            } catch (e: java.lang.Exception) {
                false
            }

        } ?: false
    }

    fun showMashWithPopView(activity: Activity?) {
        activity?.run {
            val lp = window.attributes
            // The 0.5 alpha and the dim-behind flag set here are the values that
            // dismissMashWithPopView resets to 1.0 and cleared.
            lp.alpha = 0.5f
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            window.attributes = lp
        }
    }
}
