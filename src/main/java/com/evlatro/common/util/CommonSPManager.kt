/*
 * Keeps string values and the log write level in a private SharedPreferences file, reached through
 * a single instance. The file opens lazily on first access through
 * CommonManager.applicationContext, so that context must be set before any getter or setter runs.
 */
package com.evlatro.common.util

import android.content.Context
import android.content.SharedPreferences
import com.evlatro.common.CommonManager

class CommonSPManager private constructor() {

    private val preferencesLazy = lazy {
        CommonManager.applicationContext
            .getSharedPreferences("mimi_config", Context.MODE_PRIVATE)
    }

    private val preferences: SharedPreferences
        get() = preferencesLazy.value

    fun getValue(key: String): String? {
        return preferences.getString(key, null)
    }

    /**
     * -1 means no level was ever saved; DLog.initLog turns that into WARN.
     */
    fun getWriteLogLevel(): Int {
        return preferences.getInt("logWriteLevel", -1)
    }

    /**
     * apply updates memory at once and writes to disk in the background.
     */
    fun saveValue(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun saveWriteLogLevel(level: Int) {
        preferences.edit().putInt("logWriteLevel", level).apply()
    }

    private object InstanceHolder {
        private val commonSPManager = CommonSPManager()

        fun getInstance(): CommonSPManager {
            return commonSPManager
        }
    }

    companion object {

        const val TAG = "CommonSPManager"

        val instance: CommonSPManager = InstanceHolder.getInstance()

    }
}
