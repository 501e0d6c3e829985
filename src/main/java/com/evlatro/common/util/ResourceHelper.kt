package com.evlatro.common.util

import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.os.Looper
import android.os.MessageQueue
import android.os.Process
import android.text.TextUtils
import com.evlatro.common.CommonManager
import com.evlatro.common.bean.ResultBean
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

object ResourceHelper {
    private val mainHandler = Handler(Looper.getMainLooper())
    private var ioExecutorService: ExecutorService? = null

    private fun createIoThread(r: Runnable): Thread {
        val t = Thread(r)
        t.name = "IO-Thread"
        return t
    }

    fun getClipboardContent(): String {
        val systemService = CommonManager.applicationContext
            .getSystemService(Context.CLIPBOARD_SERVICE)
        if (systemService is ClipboardManager) {
            val clipboardManager = systemService
            if (clipboardManager.hasPrimaryClip()) {
                val primaryClip = clipboardManager.primaryClip
                // A null clip maps to -1 and fails like an empty one; only the first item is
                // returned, coerced to text so non-text clips still give a string.
                if ((primaryClip?.itemCount ?: -1) > 0) {
                    return clipboardManager.primaryClip!!.getItemAt(0)
                        .coerceToText(CommonManager.applicationContext).toString()
                }
            }
        }
        // Empty string covers a missing service, no clip and zero items alike.
        return ""
    }

    fun setClipboardContent(content: String): ResultBean<Any> {
        val systemService = CommonManager.applicationContext
            .getSystemService(Context.CLIPBOARD_SERVICE)
        var errMsg = ""
        if (systemService is ClipboardManager) {
            try {
                DLog.d("ResourceHelper", "setClipboardContent >> content = $content")
                systemService.setPrimaryClip(ClipData.newPlainText("simple text", content))
                // 999999 marks success; failures return -1 with a message and never throw.
                return ResultBean<Any>(999999)
            } catch (e: Exception) {
                errMsg = e.localizedMessage ?: ""
            }
        } else {
            errMsg = "CLIPBOARD_SERVICE error!"
        }
        return ResultBean<Any>(-1, errMsg)
    }

    fun getCurProcessName(context: Context): String? {
        val pid = Process.myPid()
        val mActivityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningAppProcesses = mActivityManager.runningAppProcesses
        if (runningAppProcesses != null && runningAppProcesses.size > 0) {
            for (appProcess in runningAppProcesses) {
                if (appProcess.pid == pid) {
                    return appProcess.processName
                }
            }
        }
        // Null when the process list is null, empty or has no entry for this pid.
        return null
    }

    val resources: Resources
        get() = CommonManager.applicationContext.resources

    fun getString(id: Int): String {
        return resources.getString(id)
    }

    val isMainProcess: Boolean
        get() {
            try {
                val currentProcessName = getCurProcessName(CommonManager.applicationContext)
                // False when either name is empty or the lookup throws, so a process named
                // differently from the package is never treated as main.
                return !TextUtils.isEmpty(CommonManager.packageName)
                        && !TextUtils.isEmpty(currentProcessName)
                        && CommonManager.packageName == currentProcessName
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }

    fun addIdleHandler(idleHandler: MessageQueue.IdleHandler) {
        // Uses the calling thread's queue, so it must run on a thread that has a Looper.
        Looper.myQueue().addIdleHandler(idleHandler)
    }

    val ioExecutor: ExecutorService?
        get() {
            // Locking on mainHandler lets concurrent first calls create one executor; if
            // construction throws the field stays null and the next call retries.
            synchronized(mainHandler) {
                if (ioExecutorService == null) {
                    var executorService: ExecutorService? = null
                    try {
                        // Core size is 2 * CPU_COUNT + 1, e.g. 9 threads with 4 CPUs; threads
                        // above core exit after 30 s idle.
                        executorService = ThreadPoolExecutor(
                            2 * DeviceManager.CPU_COUNT + 1,
                            Int.MAX_VALUE,
                            30,
                            TimeUnit.SECONDS,
                            LinkedBlockingQueue()
                        ) { r: Runnable -> createIoThread(r) }
                    } catch (e: Exception) {
                        // 创建失败时不使用线程池
                        executorService = null
                    }
                    ioExecutorService = executorService
                }
                return ioExecutorService
            }
        }

    fun removeAllUIThreadCallbacksAndMessages() {
        // The null token clears every pending callback and message on the shared handler,
        // including those posted by other callers.
        mainHandler.removeCallbacksAndMessages(null)
    }

    fun removeCallbacks(r: Runnable) {
        mainHandler.removeCallbacks(r)
    }

    fun runOnIOThread(runnable: Runnable) {
        // Only main-thread calls are handed to the pool; any other thread runs the work
        // synchronously itself.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ioExecutor?.execute(runnable)
        } else {
            runnable.run()
        }
    }

    fun runOnUIThread(runnable: Runnable) {
        mainHandler.post(runnable)
    }

    fun runOnUIThreadDelayed(runnable: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(runnable, delayMillis)
    }

    fun runOnUIThreadImmediate(runnable: Runnable) {
        // On the main thread the work finishes before this returns; elsewhere it is queued.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            runnable.run()
        } else {
            mainHandler.post(runnable)
        }
    }
}
