/*
 * Shows a debug entry point only in test mode. attachTo shows or hides a trigger view and
 * remembers the activity weakly. Tapping the view opens a DebugWindow whose callbacks save a map
 * ID to shared preferences, open the shop or log out. mapId reads that saved ID once and caches it
 * until reset clears the cache, so a newly saved ID only takes effect after that.
 */
package app.debug

import android.view.Gravity
import android.view.View

import app.account.AccountManager
import app.config.AppConfig

import com.evlatro.common.util.CommonSPManager
import com.evlatro.common.view.toast.ToastManager
import com.evlatro.socialmimi.MainActivity
import com.evlatro.socialmimi.debug.view.DebugWindow

import java.lang.ref.WeakReference

class DebugManager private constructor() {

    companion object {
        /**
         * Single shared instance, created by the private holder object the first time it is
         * accessed.
         */
        val instance: DebugManager = SingletonHolder.instance
    }

    /**
     * Evaluated once on first use, so this instance never sees a later change to the test-mode
     * flag.
     */
    private val enabledLazy: Lazy<Boolean> = lazy { AppConfig.isTestMode }

    private val spKeyLazy: Lazy<String> = lazy { "debugMapID" }

    private val spKey: String get() = spKeyLazy.value

    private var activityRef: WeakReference<MainActivity>? = null

    /**
     * Null means preferences have not been read yet; -1 records a missing or unparsable value so
     * they are not read again.
     */
    private var cachedMapId: Long? = null

    // Map ID stored in preferences, or null when debugging is off or no valid ID is saved
    val mapId: Long?
        get() {
            return if (isEnabled.not()) {
                null
            } else {
                val cached = cachedMapId
                if (cached == null) {
                    // A saved "42" caches 42. A missing or non-numeric value caches -1. Both -1
                    // and a saved "0" make mapId return null.
                    cachedMapId = CommonSPManager.instance.getValue(spKey)?.toLongOrNull() ?: -1L
                }

                if (cachedMapId!! <= 0L) {
                    null
                } else {
                    cachedMapId
                }
            }
        }

    private val isEnabled: Boolean
        get() = enabledLazy.value

    fun attachTo(mainActivity: MainActivity, view: View) {
        if (isEnabled) {
            activityRef = WeakReference(mainActivity)
            // showDebugWindow dereferences the stored activity without a check, so it must still
            // be alive when the view is tapped.
            view.setOnClickListener { showDebugWindow(view) }
            view.visibility = View.VISIBLE
        } else {
            view.visibility = View.GONE
        }
    }

    fun reset() {
        if (isEnabled) {
            activityRef = null
            cachedMapId = null
        }
    }

    fun showDebugWindow(view: View) {
        val window = DebugWindow(
            activityRef!!.get()!!, activityRef!!.get()!!.getCurrentMapId()
        )
        window.listener = object : DebugWindow.OnDebugListener {
            override fun onMap(input: Long?) {
                if (input != null) {
                    window.dismiss()
                    // Only preferences change here; mapId keeps returning the cached value until
                    // reset clears it.
                    CommonSPManager.instance.saveValue(spKey, input.toString())
                    ToastManager.instance.showToast("新ID已更新，重启生效~")
                } else {
                    ToastManager.instance.showToast("输入的地图ID不合法~")
                }
            }

            override fun onClose() {
                window.dismiss()
                // The trigger view stays hidden until attachTo runs again.
                view.visibility = View.GONE
            }

            override fun onShop() {
                window.dismiss()
                activityRef?.get()?.showShopView(null)
            }

            override fun onLogout() {
                window.dismiss()
                AccountManager.getInstance().logout(false)
                ToastManager.instance.showToast("登录信息已清空，重启生效~")
            }
        }
        window.showAtLocation(view, Gravity.END, 0, 0)
    }

    private object SingletonHolder {
        val instance: DebugManager = DebugManager()
    }
}
