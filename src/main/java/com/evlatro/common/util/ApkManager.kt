/*
 * Wraps package-manager and intent work for APK files and other apps: reading an archive's version
 * code, installing an APK, checking whether a package is installed, opening an app-store page and
 * opening this app's settings page. A single instance is reached through the companion's instance,
 * which the private InstanceHolder object creates. installApk is the entry point for installs: on
 * Android O and later it checks the unknown-sources grant and either starts the install intent or
 * opens the settings screen for that grant, while earlier versions start the install intent
 * directly. Calls that start activities from CommonManager.applicationContext add
 * FLAG_ACTIVITY_NEW_TASK because that context is not an activity.
 */
package com.evlatro.common.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.evlatro.common.CommonManager
import com.evlatro.common.bean.ResultBean
import java.io.File

class ApkManager private constructor() {

    private val tag = "ApkManager"

    private fun installApkOrRequestPermission(activity: Activity, path: String) {
        // canRequestPackageInstalls exists only from API 26, which is why installApk routes here
        // only on O and later.
        val isPermission = activity.packageManager.canRequestPackageInstalls()
        if (isPermission) {
            startInstallIntent(activity, path)
        } else {
            openUnknownSourcesSettings(activity)
        }
    }

    /**
     * getUriForFile throws IllegalArgumentException if the file lies outside the paths configured
     * for that provider authority.
     */
    private fun startInstallIntent(context: Context, path: String) {
        // 获取Uri
        val uri =
            FileProvider.getUriForFile(context, "com.zentelio.miniaixue.fileProvider", File(path))
        // 获取Intent
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK
        // The read grant lets the system installer open the content URI, because it cannot read
        // the file path itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(uri, "application/vnd.android.package-archive")
        context.startActivity(intent)
    }

    private fun openUnknownSourcesSettings(activity: Activity) {
        val packageUri = Uri.parse("package:" + activity.packageName)
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri)
        activity.startActivityForResult(intent, 100)
    }

    /**
     * Returns "0" when the path is null or empty or the archive cannot be parsed; a parsed APK
     * with versionCode 42 gives "42", and on P and later longVersionCode also carries any major
     * version in its high 32 bits.
     */
    fun getApkVersionCode(absPath: String?): String {
        var result = "0"
        if (!TextUtils.isEmpty(absPath)) {
            val pm = CommonManager.applicationContext.packageManager
            val pi = pm.getPackageArchiveInfo(absPath!!, PackageManager.GET_ACTIVITIES)
            if (pi != null) {
                result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    pi.longVersionCode.toString()
                } else {
                    pi.versionCode.toString()
                }
            }
        }
        return result
    }

    fun installApk(activity: Activity, absPath: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            installApkOrRequestPermission(activity, absPath)
        } else {
            startInstallIntent(activity, absPath)
        }
    }

    private var installedPackages: List<PackageInfo>? = null

    /**
     * Returns false for an empty name, an empty package list, no match, or any exception.
     */
    fun isAppInstalled(appPackageName: String?): Boolean {
        try {
            if (TextUtils.isEmpty(appPackageName)) {
                return false
            }
            // The package list is fetched on every call, so apps installed or removed since the
            // last check are seen.
            val context = CommonManager.applicationContext
            installedPackages = context.packageManager.getInstalledPackages(0)

            if (installedPackages == null || installedPackages!!.isEmpty()) {
                return false
            }

            for (index in installedPackages!!.indices) {
                if (appPackageName == installedPackages!![index].packageName) {
                    return true
                }
            }
        } catch (ex: Exception) {
            DLog.e(tag, "isAppInstalled >> e = " + ex.localizedMessage)
        }
        return false
    }

    /**
     * Result codes: -1 when appPkg is empty, -2 with the exception message when starting fails,
     * and 999999 once the intent has been started.
     */
    fun launchAppMarket(appPkg: String, marketPkg: String): ResultBean<Any> {
        return try {
            if (TextUtils.isEmpty(appPkg)) {
                ResultBean(-1, "appPkg is empty")
            } else {
                val uri = Uri.parse("market://details?id=$appPkg")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // With no market package, the system may offer any app that handles market URIs.
                if (!TextUtils.isEmpty(marketPkg)) {
                    intent.setPackage(marketPkg);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                CommonManager.applicationContext.startActivity(intent)
                ResultBean(999999)
            }
        } catch (ex: Exception) {
            ResultBean(-2, ex.message ?: "");
        }
    }

    fun toOpenSettings() {
        try {
            val intent = Intent()
            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val uri = Uri.fromParts("package", CommonManager.packageName, null)
            intent.data = uri
            CommonManager.applicationContext.startActivity(intent)
        } catch (e: Exception) {
            DLog.e(tag, "toOpenSettings >> e = " + e.localizedMessage)
        }
    }

    private object InstanceHolder {
        private val apkManager = ApkManager()

        fun getInstance(): ApkManager {
            return apkManager
        }
    }

    companion object {

        val instance: ApkManager = InstanceHolder.getInstance()

    }
}
