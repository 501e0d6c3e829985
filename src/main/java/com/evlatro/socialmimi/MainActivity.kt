/*
 * Hosts the app's navigation graph and responds to engine callbacks from AppPlayBaseActivity.
 * initContentView builds the layout, wires up the debug button, third-party login and the EventBus
 * subscription, and starts a loading timer. When onLiteInitFinished fires, it reports the elapsed
 * seconds, tries a quick login, hides the splash image, and then either calls onLoginSuccess or
 * opens nav_login. onLoginSuccess saves login data, passes a map id to notifyEnterLite and moves
 * to nav_lite; every page change made in this class goes through navigatePage. The third-party
 * login set up in initContentView is torn down in onDestroy, and activity results are forwarded to
 * it.
 */
package com.evlatro.socialmimi

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.account.AccountManager
import app.account.UserAccountStore
import app.debug.DebugManager
import app.dialog.TipDialog
import account.LoginType
import com.evlatro.api.AppPlayBaseActivity
import com.evlatro.api.view.GameLoadingBaseView
import com.evlatro.common.base.ActivityManager
import com.evlatro.common.base.dialog.BaseDialog
import com.evlatro.common.bean.MessageEvent
import com.evlatro.common.util.DLog
import com.evlatro.common.util.ResourceHelper
import com.evlatro.common.util.ScreenHelper
import com.evlatro.common.view.toast.ToastManager
import databinding.MainLayBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import tracking.EventTracker
import thirdlogin.ThirdLoginManager
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch
import java.util.HashMap

class MainActivity : AppPlayBaseActivity() {

    private lateinit var navController: NavController
    /**
     * Set at the end of initContentView. onLiteInitFinished subtracts it from the current time and
     * integer-divides by 1000, so 4500 ms elapsed is reported as "4".
     */
    private var startTime: Long = 0L

    /**
     * Confirming the dialog exits the whole app through ActivityManager with the message this
     * listener was built with; cancelling does nothing.
     */
    class ExitDialogListener(private val msg: String) : BaseDialog.OnDialogListener {
        override fun onConfirm() {
            com.evlatro.common.base.ActivityManager.instance.exitApp(msg)
        }

        override fun onCancel() {}
    }

    /**
     * Splash image that is visible from initContentView until the quick-login attempt in
     * onLiteInitFinished returns; it is then set to GONE whether login succeeded or not.
     */
    private var loadingView: ImageView? = null

    override fun initContentView() {
        DLog.d(
            TAG,
            "[MainActivity] >> initContentView..."
        )
        ScreenHelper.hideSystemBar(this)
        val binding = MainLayBinding.inflate(
            layoutInflater
        )
        loadingView = binding.splashImg
        loadingView?.visibility = View.VISIBLE
        val debugBtn = binding.debugBtn
        debugBtn.enableMove(false)
        DebugManager.instance.attachTo(this, debugBtn)
        setContentView(binding.root)

        // The non-null assertion throws if no fragment is found at container_view, so
        // setContentView has to run before this lookup.
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.container_view)!!
        navController = navHostFragment.findNavController()
        val platformTypes = arrayListOf(
            LoginType.ThirdLoginType.GOOGLE,
            LoginType.ThirdLoginType.FACEBOOK
        )
        // Paired with unInitAll in onDestroy; onActivityResult forwards results to this manager.
        ThirdLoginManager.instance.initAll(this, platformTypes)
        // Registers this activity for the @Subscribe handler below; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this)
        startTime = System.currentTimeMillis()
        EventTracker.getInstance().startEvent(10000, "AppLoading")
    }

    override fun addGameLoadingView(): GameLoadingBaseView? {
        return null
    }

    override fun onResume() {
        super.onResume()
        ActivityManager.instance.putActivity(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        AccountManager.getInstance().saveState(outState)
    }

    override fun onBackPressed() {
        val currentDestination = navController.currentDestination
        // On nav_login and nav_lite, back never leaves the activity; any other destination, or a
        // null one, gets the default handling.
        when (currentDestination?.id) {
            R.id.nav_login, R.id.nav_lite -> {
                // Send the app to the background by opening the home screen
                val intent = Intent("android.intent.action.MAIN")
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.addCategory("android.intent.category.HOME")
                startActivity(intent)
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Restores what onSaveInstanceState stored through saveState, before super.onCreate runs.
        if (savedInstanceState != null) {
            DLog.w(
                TAG,
                "[MainActivity] >> onCreate() rebuild"
            )
            AccountManager.getInstance().restoreState(savedInstanceState)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        ThirdLoginManager.instance.unInitAll()
        DebugManager.instance.reset()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the navigation triggered through onLoginSuccess also runs
     * there; message codes other than the two below are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusMessage(event: MessageEvent) {
        when (event.message) {
            2000 -> {
                onLoginSuccess(1)
            }
            2001 -> {
                onSessionExpired()
            }
        }
    }

    fun getCurrentMapId(): Long {
        // Uses the map id set in DebugManager when there is one, otherwise a fixed default.
        return DebugManager.instance.mapId ?: 65989183230452L
    }

    /**
     * type appears only in the log line. The call sends notifyEnterLite a map shaped like
     * {type=onlineGame, data={mapId=...}} before switching to nav_lite.
     */
    private fun onLoginSuccess(type: Int) {
        DLog.i(
            TAG,
            "[MainActivity] >> loginSuccess # " + type + "... to nav_lite"
        )
        AccountManager.getInstance().saveLoginData()
        val param: HashMap<String, Any> = HashMap()
        param["type"] = "onlineGame"
        val data: MutableMap<String, Any> = HashMap()
        data["mapId"] = getCurrentMapId()
        param["data"] = data
        notifyEnterLite(param)
        navigatePage(R.id.nav_lite)
    }

    private fun onSessionExpired() {}

    /**
     * Returns early when already on the target. Otherwise popBackStack(id, false) goes back to an
     * existing entry for id and keeps it; only when no such entry exists does it navigate forward,
     * and for nav_lite that case is only logged. Example: on nav_shop with nav_login below it,
     * navigatePage(nav_login) pops nav_shop.
     */
    private fun navigatePage(id: Int) {
        val currentDestinationId = navController.currentDestination
        if (currentDestinationId != null && currentDestinationId.id == id) {
            DLog.d(
                TAG,
                "[MainActivity] >> navigatePage # current is already destination"
            )
            return
        }
        if (!navController.popBackStack(id, false)) {
            if (id == R.id.nav_lite) {
                DLog.v(
                    TAG,
                    "[MainActivity] >> navigatePage # nav_lite"
                )
            } else {
                navController.navigate(id)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Third-party login sees the result before the base class handles it.
        ThirdLoginManager.instance.dispatchActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onLiteInitFinished() {
        // Launched in lifecycleScope, so the suspending quickLogin is cancelled if the activity is
        // destroyed first.
        lifecycleScope.launch {
            EventTracker.getInstance().report(
                10000,
                "AppLoading",
                ((System.currentTimeMillis() - startTime) / 1000).toString()
            )
            val loginResult = AccountManager.getInstance().quickLogin()
            loadingView?.visibility = View.GONE

            // A successful login with a complete profile goes to nav_lite through onLoginSuccess
            // and returns; a success without a complete profile, or any failure, ends at
            // nav_login.
            if ( loginResult.isSuccess) {
                EventTracker.getInstance().report(
                    10000,
                    "Login",
                    "6",
                    if ( AccountManager.getInstance().isNewUser()) "1" else "2"
                )
                if ( UserAccountStore.getInstance().hasCompleteProfile()) {
                    onLoginSuccess(0)
                    return@launch
                }
            } else if ( loginResult.code != -1000 ){
                try {
                    EventTracker.getInstance().reportJson(
                        10000,
                        "Login",
                        "6",
                        json = JSONObject().put("error_code", loginResult.code)
                    )
                } catch (e: Exception){ }
            }
            navigatePage(R.id.nav_login)
        }
    }

    override fun onLiteEnterFailed(uiTypeStyle: Int, msg: String, map: HashMap<String, Any>?) {
        // Shows the failure message in a dialog whose confirm exits the app with the same message.
        val dialog = TipDialog(this)
        dialog.setDescription(msg)
            .setConfirmText(null)
            .setOnDialogListener(ExitDialogListener(msg))
            .show()
    }

    override fun onLiteExit(msg: String?) {
        // A null message is replaced with "onLiteExit" before exiting.
        com.evlatro.common.base.ActivityManager.instance.exitApp(msg ?: "onLiteExit")
    }

    override fun restartApp() {
        com.evlatro.common.base.ActivityManager.instance.restartApp()
    }

    override fun showShopView(data: Any?) {
        navigatePage(R.id.nav_shop)
    }

    override fun copyContent(content: String) {
        // Picks the success or failure toast based on the result of the clipboard write.
        if (ResourceHelper.setClipboardContent(content).isSuccess) {
            ToastManager.instance.showToast(getString(R.string.copy_success), this)
        } else {
            ToastManager.instance.showToast(getString(R.string.copy_failed), this)
        }
    }
}
