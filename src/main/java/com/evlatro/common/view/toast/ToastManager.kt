/*
 * Single shared entry point for showing toasts. Each show method builds a TextToast, an IconToast
 * or a platform toast, passes it through hookToast, then shows it, printing any exception instead
 * of throwing. On API 24 and 25, hookToast uses reflection to replace the toast's internal handler
 * with a SafeHandler that swallows exceptions during message dispatch; on other versions it does
 * nothing. The reflected fields are looked up once and cached for later calls.
 */
package com.evlatro.common.view.toast

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Message
import android.widget.Toast
import com.evlatro.common.CommonManager
import com.evlatro.common.util.DLog
import java.lang.reflect.Field
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ToastManager private constructor() {
    companion object {
        const val TAG = "ToastManager"
        /**
         * Resolved through SingletonHolder, whose companion holds the one ToastManager created by
         * the private constructor.
         */
        val instance = SingletonHolder.INSTANCE.get()

        private var enableTest = false

        /**
         * Gates showTestLog; it is off by default.
         */
        var ENABLE_TEST: Boolean
            get() = enableTest
            set(value) {
                enableTest = value
            }
    }

    private class SingletonHolder private constructor() {
        companion object {
            private val manager = ToastManager()
            val INSTANCE = SingletonHolder()
        }

        fun get(): ToastManager {
            return manager
        }
    }

    private val tnFieldName = "mTN"
    private var tnField: Field? = null
    private val handlerFieldName = "mHandler"
    private var handlerField: Field? = null
    /**
     * Set only after both fields are found and made accessible; if a lookup throws, it stays false
     * and the lookup is retried on the next call.
     */
    private var hooked = false

    @SuppressLint("SoonBlockedPrivateApi")
    fun hookToast(toast: Toast) {
        when (Build.VERSION.SDK_INT) {
            25, 24 -> try {
                if (!hooked) {
                    // mTN is the toast's internal object; mHandler is looked up on that object's
                    // class, not on Toast.
                    tnField = Toast::class.java.getDeclaredField(tnFieldName)
                    tnField?.isAccessible = true
                    handlerField = tnField?.type?.getDeclaredField(handlerFieldName)
                    handlerField?.isAccessible = true
                    hooked = true
                }
                val tnObject = tnField?.get(toast)
                // A missing handler makes the cast throw, and the catch below only logs it,
                // leaving the toast unhooked.
                val original = handlerField?.get(tnObject) as Handler
                val newHandle = SafeHandler(original)
                // 用新的handle替换原有的
                handlerField!![tnObject] = newHandle
            } catch (e: Exception) {
                DLog.w(TAG, "hookToast exception: ${e.stackTraceToString()}")
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * creates it; handleMessage forwards to the original handler, and dispatchMessage drops any
     * exception instead of letting it propagate.
     */
    class SafeHandler(private val target: Handler?) : Handler() {
        override fun dispatchMessage(msg: Message) {
            try {
                super.dispatchMessage(msg)
            } catch (e: Exception) {
                // 忽略分发消息时抛出的异常
            }
        }

        override fun handleMessage(msg: Message) {
            target?.handleMessage(msg)
        }

    }

    /**
     * Returns a hooked short text toast without showing it; the caller decides when to call
     * show().
     */
    fun createToast(msg: String): Toast {
        val toast = TextToast.makeText(CommonManager.applicationContext, msg, Toast.LENGTH_SHORT)

        // Hook
        hookToast(toast)
        return toast
    }

    fun showLongToast(msg: String?) {
        try {
            val toast = TextToast.makeText(CommonManager.applicationContext, msg, Toast.LENGTH_LONG)
            hookToast(toast)
            toast.duration = Toast.LENGTH_LONG
            toast.setText(msg)
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showOkToast(msg: String?) {
        try {
            val toast = IconToast.makeTextOk(CommonManager.applicationContext, msg, Toast.LENGTH_SHORT)
            hookToast(toast)
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the platform Toast.makeText layout rather than TextToast, and is still hooked.
     */
    fun showSystemToast(msg: String?){
        try {
            val toast = Toast.makeText(CommonManager.applicationContext, msg, Toast.LENGTH_SHORT)
            hookToast(toast)
            toast.duration = Toast.LENGTH_SHORT
            toast.setText(msg)
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showTestLog(msg: String) {
        if(ENABLE_TEST){
            // Runs on the main thread, so the toast and any SafeHandler created for it get the
            // main looper whatever thread the caller is on.
            GlobalScope.launch(Dispatchers.Main) {
                val toast = TextToast.makeText(CommonManager.applicationContext, msg, Toast.LENGTH_SHORT)
                hookToast(toast)
                toast.duration = Toast.LENGTH_SHORT
                toast.setText(msg)
                toast.show()
            }
        }
    }

    fun showToast(msg: String?, context: Context? = null) {
        try {
            // The given context is used for the Toast itself and its screen metrics; the layout is
            // still inflated from the application context.
            val toast = TextToast.makeText(context ?: CommonManager.applicationContext, msg, Toast.LENGTH_SHORT)
            hookToast(toast)
            toast.duration = Toast.LENGTH_SHORT
            toast.setText(msg)
            toast.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun cancelToast() {
    }
}
