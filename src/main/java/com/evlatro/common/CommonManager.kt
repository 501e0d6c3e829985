/*
 * Holds one shared setup object for the library, configured through a chain of calls that each
 * return the same instance. The companion fields hold the application context, the package name
 * and the callback interface. Later library code reads them, so the order of calls matters.
 * initApplication must run before initCommonSDK. Otherwise the download step reads
 * applicationContext before it is set and throws UninitializedPropertyAccessException.
 * initCommonSDK then reads flags from the interface to decide which subsystems to start.
 */
package com.evlatro.common

import android.app.Application
import android.content.Context
import com.evlatro.common.download.DownloadManager
import com.evlatro.common.network.NetworkManager
import com.evlatro.common.util.DLog
import com.evlatro.common.util.ScreenHelper
import com.evlatro.common.util.ViewHelper
import com.evlatro.common.util.log.LogLevel
import com.evlatro.common.util.system.HookHelper
import com.evlatro.common.view.toast.ToastManager

class CommonManager private constructor() {

    companion object {
        const val TAG: String = "CommonManager"

        internal var DEBUG = false

        /**
         * Set only by initApplication, and reading it before that call throws
         * UninitializedPropertyAccessException.
         */
        internal lateinit var applicationContext: Context

        internal lateinit var packageName: String

        /**
         * Set by initCommonSDK, and reading it before that call throws.
         */
        internal lateinit var mInterface: ICommonInterface

        /**
         * Every access returns the single object held by SingletonHolder.
         */
        val instance: CommonManager = SingletonHolder.manager
    }

    private object SingletonHolder {
        val manager = CommonManager()
    }

    fun addLogPrettyTag(tag: String): CommonManager {
        DLog.addLogPrettyTag(tag)
        return this
    }

    fun addLogWriteIgnoreTag(tag: String): CommonManager {
        DLog.addLogWriteIgnoreTag(tag)
        return this
    }

    fun enableHookReportSizeConfigurations(): CommonManager {
        HookHelper.hookReportSizeConfigurations()
        return this
    }

    fun enableLogWriteLevel(level: LogLevel): CommonManager {
        DLog.enableWriteLevel(level)
        return this
    }

    fun enableWebViewDataDirectoryForProcess(): CommonManager {
        ViewHelper.initWebViewDataDirectoryForProcess()
        return this
    }

    /**
     * Stores the Application itself as the context, so the stored value lives as long as the
     * process.
     */
    fun initApplication(application: Application, packageName: String): CommonManager {
        applicationContext = application
        Companion.packageName = packageName
        return this
    }

    /**
     * Takes each optional step only when the interface's matching flag is true, so the interface
     * decides what starts.
     */
    fun initCommonSDK(iInterface: ICommonInterface): CommonManager {
        mInterface = iInterface
        if (iInterface.enableDefaultUncaughtException()) {
            // The earlier handler is captured before it is replaced, so the new one forwards to it
            // instead of calling itself; if there was none, the exception is dropped.
            val previous = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler { thread, e ->
                previous?.uncaughtException(thread, e)
            }
        }
        ToastManager.ENABLE_TEST = iInterface.enableTestToast()
        ScreenHelper.initModelScreenInfo()
        if (iInterface.enableDownload()) {
            // Uses the context stored by initApplication.
            DownloadManager.getInstance().initDown(applicationContext)
            DLog.d(
                CommonManager.TAG,
                "initCommonSDK  >> DownloadManager finished !"
            )
        }
        if (iInterface.enableNetwork()) {
            NetworkManager.instance.initNetworkListener()
            DLog.d(
                CommonManager.TAG,
                "initCommonSDK  >> NetworkManager finished !"
            )
        }
        return this
    }

    fun initLogcat(enableLogcat: Boolean, enableLogFile: Boolean): CommonManager {
        DLog.initLog(enableLogcat, enableLogFile)
        return this
    }

}
