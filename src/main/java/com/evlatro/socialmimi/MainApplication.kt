/*
 * Application entry point: it initializes the SDK after the base onCreate and installs MultiDex in
 * attachBaseContext. It also supplies the AppPlayApplication base class with fixed identifiers and
 * the advertising id, and passes memory-pressure callbacks on to ImageHelper.
 */
package com.evlatro.socialmimi

import android.content.Context
import app.config.AppConfig
import app.init.AppInitializer
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.evlatro.api.AppPlayApplication
import com.evlatro.common.image.ImageHelper
import com.evlatro.common.util.DLog
import androidx.multidex.MultiDex
import java.io.IOException
import kotlin.jvm.Throws

class MainApplication : AppPlayApplication() {
    override fun onCreate() {
        super.onCreate()
        // 初始化相关
        AppInitializer.instance.initSdk(this)
    }

    override fun getAppId(): Int {
        return 120020100
    }

    override fun getNativeLibIds(): IntArray? {
        return intArrayOf(1, 2, 3, 10)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        MultiDex.install(base)
    }

    @Throws(
        GooglePlayServicesNotAvailableException::class,
        GooglePlayServicesRepairableException::class,
        IOException::class
    )
    /**
     * A blocking Play services call that can throw the declared exceptions; a null id is returned
     * as an empty string.
     */
    override fun getAdId(): String? {
        val adInfo =
            AdvertisingIdClient.getAdvertisingIdInfo(this)
        return adInfo.id ?: ""
    }

    /**
     * Returns only the final character of the configured package name; for example, a name ending
     * in "mimi" gives "i".
     */
    override fun getDeviceKey(): String? {
        val packageName = AppConfig.packageName
        return packageName.last().toString()
    }

    /**
     * Both memory callbacks let the base class react first, then forward to ImageHelper.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        DLog.e(
            "ActivityManager",
            "内存严重不足了，已经没有后台进程了！！"
        )
        ImageHelper.onLowMemory()
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        ImageHelper.onTrimMemory(level)
    }
}
