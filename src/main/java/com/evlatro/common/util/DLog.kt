/*
 * Routes logging through the Logger library: logcat output uses a custom format, and optional file
 * output is filtered by a level kept in CommonSPManager across restarts. initLog must run first;
 * it builds the logcat strategy and, when file logging is on, passes the saved level to
 * enableWriteLevel. enableWriteLevel rebuilds the adapter list, so it can change the file level at
 * run time, and finish flushes pending file output. v, d, i, w, e and json go through Logger with
 * the module as tag, while the log* calls write straight to android Log only when
 * CommonManager.DEBUG is set.
 */
package com.evlatro.common.util

import android.util.Log
import com.evlatro.common.CommonManager
import com.evlatro.common.util.log.DiskFormatStrategy
import com.evlatro.common.util.log.LogFormatStrategy
import com.evlatro.common.util.log.LogLevel
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.DiskLogAdapter
import com.orhanobut.logger.Logger

object DLog {

    private var initialized: Boolean = false

    private var diskStrategy: DiskFormatStrategy? = null
    private var logcatStrategy: LogFormatStrategy? = null

    /**
     * Has no effect until enableWriteLevel has created a disk strategy with a level other than NO;
     * returns this for chaining.
     */
    internal fun addLogWriteIgnoreTag(tag: String): DLog {
        diskStrategy?.let { it.addIgnoreTag(tag) }
        return this
    }

    /**
     * Has no effect unless initLog ran with logcat enabled.
     */
    internal fun addLogPrettyTag(tag: String): DLog {
        logcatStrategy?.let { it.addLogPrettyTag(tag) }
        return this
    }

    internal fun enableWriteLevel(level: LogLevel) {
        // Clearing first keeps repeated calls from stacking adapters; the logcat adapter is then
        // re-added from the kept strategy.
        Logger.clearLogAdapters()//清空已存放的策略,如:printers等
        logcatStrategy?.let {
            Logger.addLogAdapter(AndroidLogAdapter(it))//添加控制台日志打印策略
        }

        // Saved before the file adapter is built, so the next initLog restores the choice,
        // including NO.
        CommonSPManager.instance.saveWriteLogLevel(level.value)

        if (level != LogLevel.NO) {
            diskStrategy = DiskFormatStrategy(FileManager.instance.logDir)
            Logger.addLogAdapter(object :
                DiskLogAdapter(diskStrategy!!) {

                // With level INFO, Log.INFO, WARN and ERROR priorities reach the file and DEBUG or
                // VERBOSE are dropped.
                override fun isLoggable(priority: Int, tag: String?): Boolean {
                    return when (level) {
                        LogLevel.VERBOSE -> priority >= Log.VERBOSE
                        LogLevel.DEBUG -> priority >= Log.DEBUG
                        LogLevel.INFO -> priority >= Log.INFO
                        LogLevel.WARN -> priority >= Log.WARN
                        LogLevel.ERROR -> priority >= Log.ERROR
                        else -> false
                    }
                }
            })//添加写入到磁盘日志策略
        }
    }

    internal fun initLog(enableLogcat: Boolean, enableLogFile: Boolean) {
        // A second call returns at once, so its flags are ignored.
        if (initialized) {
            return
        }
        initialized = true

        if (enableLogcat) {
            logcatStrategy = LogFormatStrategy.newBuilder()
                .methodCount(0)
                .build()
            Logger.addLogAdapter(AndroidLogAdapter(logcatStrategy!!))
        }

        if (enableLogFile) {
            // -1 (nothing saved) becomes WARN; any value that matches no case becomes NO, which
            // leaves only logcat output.
            val logLevel = CommonSPManager.instance.getWriteLogLevel()
            enableWriteLevel(
                when (logLevel) {
                    Log.VERBOSE -> LogLevel.VERBOSE
                    Log.DEBUG -> LogLevel.DEBUG
                    Log.INFO -> LogLevel.INFO
                    Log.WARN -> LogLevel.WARN
                    Log.ERROR -> LogLevel.ERROR
                    -1 -> LogLevel.WARN

                    else -> LogLevel.NO
                }
            )
        }
    }

    internal fun finish() {
        diskStrategy?.flush()
    }

    fun json(module: String, json: String?) {
        try {
            // Any exception thrown while formatting the JSON is swallowed.
            Logger.t(module).json(json)
        } catch (ex: Exception) {
        }
    }

    fun v(module: String, info: String) {
        Logger.t(module).v(info)
    }

    fun d(module: String, info: Any?) {
        Logger.t(module).d(info)
    }

    fun i(module: String, info: String) {
        Logger.t(module).i(info)
    }

    fun e(module: String, info: String) {
        Logger.t(module).e(info)
    }

    fun w(module: String, info: String) {
        Logger.t(module).w(info)
    }

    fun logD(module: String, info: String) {
        if (CommonManager.DEBUG) {
            Log.d(module, info)
        }
    }

    fun logW(module: String, info: String) {
        if (CommonManager.DEBUG) {
            Log.w(module, info)
        }
    }

    fun logE(module: String, info: String) {
        if (CommonManager.DEBUG) {
            Log.e(module, info)
        }
    }

    fun logI(module: String, info: String) {
        if (CommonManager.DEBUG) {
            Log.i(module, info)
        }
    }

    /**
     * Logs every frame of the current thread's stack at verbose priority, which includes the
     * getStackTrace and logTrace frames themselves.
     */
    fun logTrace(module: String, info: String = "") {
        if (CommonManager.DEBUG) {
            val traceBuilder = java.lang.StringBuilder()
            for (item in Thread.currentThread().stackTrace) {
                traceBuilder.append(item.toString()).append("\n")
            }
            Log.v(module, "$info >>>> $traceBuilder")
        }
    }
}
