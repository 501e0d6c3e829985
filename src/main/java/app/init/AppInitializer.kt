/*
 * Sets up the app's shared libraries, logging, event tracking, payment SDK and activity lifecycle
 * hooks, and routes SDK and payment callbacks to account, Crashlytics and server code. One lazily
 * created instance is reached through `instance`. `initSdk` must run first, since it stores the
 * application in AppConfig. Only the main process goes past the common component setup. On app
 * exit the lifecycle hook calls `releaseResources`. `startDelayedReport` reports the account and
 * then schedules `uploadPayUin`, which reads the current uin from UserAccountStore, as the payment
 * callbacks do.
 */
package app.init

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.account.AccountManager
import app.account.UserAccountStore
import app.config.AppConfig
import appconfig.AppConfigManager
import app.pay.bean.PayReportBean
import tracking.EventTracker
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.evlatro.api.AppPlayConfig
import com.evlatro.api.client.OnClientMethodInterface
import com.evlatro.api.log.ILogImpl
import com.evlatro.common.CommonManager
import com.evlatro.common.ICommonInterface
import com.evlatro.common.base.ActivityManager
import com.evlatro.common.base.IBaseActivity
import com.evlatro.common.base.listener.IActivityInterface
import com.evlatro.common.bean.ResultBean
import com.evlatro.common.network.NetworkManager
import com.evlatro.common.util.DLog
import com.evlatro.common.util.ResourceHelper
import com.evlatro.socialmimi.MainActivity
import com.evlatro.socialmimi.http.AccountServerHelper
import com.evlatro.socialmimi.sdk.pay.GooglePayManager

class AppInitializer private constructor() {
    companion object {
        /**
         * The holder object is only initialized by JVM class loading when it is first read, so the
         * single AppInitializer is created lazily and exactly once.
         */
        val instance: AppInitializer
            get() {
                return AppInitializerInstance.appInitializer
            }

        /**
         * Lives in the companion so the delayed task in startDelayedReport can call it; the uin is
         * read when the method runs, not when it was scheduled.
         */
        fun uploadPayUin() {
            GooglePayManager.instance.checkPayments(
                UserAccountStore.getInstance().getUinString()
            )
        }
    }

    private object AppInitializerInstance {
        val appInitializer: AppInitializer = AppInitializer()
    }

    /**
     * Called from onExitAppBefore; it shuts down the network layer first and then the payment SDK.
     */
    fun releaseResources() {
        NetworkManager.instance.onDestroy()
        GooglePayManager.instance.release() // 释放支付SDK
    }

    fun initSdk(application: Application) {
        AppConfig.application = application
        // This common component setup runs in every process, before the main-process check.
        CommonManager.instance
            .initApplication(application, AppConfig.packageName)//初始化公共组件
            .enableWebViewDataDirectoryForProcess()
        // Secondary processes return here and skip the lifecycle callbacks, logging, SDK config,
        // event tracking and payment init below.
        if (!ResourceHelper.isMainProcess) return
        //------------------------以下为主进程部分-------------------------------//
        registerActivityCallbacks(application)
        // 公共库初始化
        CommonManager.instance
            .initLogcat(false, false)
            .addLogPrettyTag("HttpHelper")
            .addLogWriteIgnoreTag("HttpHelper")
            .initCommonSDK(CommonConfig()) // 初始化公共库并设置配置参数
            .enableHookReportSizeConfigurations() // 启用报告大小配置
        // SDK 初始化与设置
        AppPlayConfig.getInstance()
            .setIds(12, 120020100)
            .setDebug(false) //测试环境
            .setLogImpl(createLogger()) //设置日志打印
            .setClientMethodInterface(SdkClientCallbacks())
        // 事件上报
        EventTracker.getInstance().start()
        // 支付SDK 初始化
        GooglePayManager.instance.init(application, PayInitCallbacks())
    }

    // 日志实现类
    fun createLogger(): ILogImpl {
        // Each call returns a new bridge; initSdk passes it to setLogImpl.
        return LogBridge()
    }

    /**
     * Forwards each log level to the matching DLog method, passing module and message through
     * unchanged.
     */
    private class LogBridge : ILogImpl {
        override fun d(module: String, info: String) {
            DLog.d(module, info)
        }

        override fun w(module: String, info: String) {
            DLog.w(module, info)
        }

        override fun v(module: String, info: String) {
            DLog.v(module, info)
        }

        override fun e(module: String, info: String) {
            DLog.e(module, info)
        }

        override fun i(module: String, info: String) {
            DLog.i(module, info)
        }
    }

    // CommonSDK 配置
    private class CommonConfig : ICommonInterface {
        /**
         * The default uncaught exception handling is always turned on.
         */
        override fun enableDefaultUncaughtException(): Boolean {
            return true
        }

        /**
         * Test toasts are shown only when the region is not the primary one.
         */
        override fun enableTestToast(): Boolean {
            return !AppConfig.isPrimaryRegion
        }
    }

    // ActivityManager 回调
    fun registerActivityCallbacks(application: Application) {
        // 注册Activity生命周期监听
        ActivityManager.instance.initActivityLifecycle(application, object : IActivityInterface{
            override fun onUpdatePage() {
                super.onUpdatePage()
                // Runs the interface's default behavior first, then passes -1 as the page to the
                // tracker.
                EventTracker.getInstance().updatePage(-1)
            }

            override fun registerMainActivity(): String {
                // The main activity is identified by its simple class name string, not by its
                // Class object.
                return MainActivity::class.java.simpleName
            }

            override fun attachBaseContext(newBase: Context?): Context {
                // Every activity's base context is swapped for the language context built by
                // AppConfigManager.
                return AppConfigManager.getInstance().newLanguageContext(newBase)
            }

            override fun onAppBackground() {}

            override fun onAppForeground() {}

            // Activity 重建时调用，恢复状态
            override fun onCreate(module: String, savedInstanceState: Bundle?) {
                // 如果 重建参数 不为null
                if (savedInstanceState != null) {
                    // 恢复账户信息
                    DLog.w("ActivityManager", "执行了 $module.onCreate() rebuild()")
                    // A non-null bundle arrives only when an activity is recreated, so a fresh
                    // launch skips the account restore.
                    AccountManager.getInstance().restoreState(savedInstanceState)
                }
            }

            override fun onExitAppBefore() {
                // Exiting the app releases the network and payment resources.
                releaseResources()
            }

            override fun action(context: Context, clazz: Class<out IBaseActivity<*>>) {
                if (context != null) {
                    val intent = Intent(context, clazz)
                    // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                    // non-Activity context such as the Application.
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                }
            }
        })
    }

    // SDK 客户端方法接口
    private class SdkClientCallbacks : OnClientMethodInterface {
        /**
         * After the default behavior, it sends the product, support mode and current uin to
         * GooglePayManager.toPay.
         */
        override fun pay(activity: Activity, productId: String, customerSupportMode: Int) {
            super.pay(activity, productId, customerSupportMode)
            // 去支付页面
            GooglePayManager.instance.toPay(
                activity, productId, customerSupportMode, UserAccountStore.getInstance().getUinString()
            )
        }

        override fun setFirebaseLog(log: String) {
            super.setFirebaseLog(log)
            // Adds the SDK's message to the Crashlytics breadcrumb log.
            FirebaseCrashlytics.getInstance().log(log)
        }

        override fun setFirebaseUserId(userId: String) {
            super.setFirebaseUserId(userId)
            // Tags later Crashlytics reports with this user id.
            FirebaseCrashlytics.getInstance().setUserId(userId)
        }
    }

    private class PayInitCallbacks : GooglePayManager.IPayInitListener {
        override fun getCurrentUin(): String {
            // Reads the uin fresh on each call, so it follows account switches.
            return UserAccountStore.getInstance().getUinString()
        }

        override suspend fun onPayReport(payReport: PayReportBean): ResultBean<*> {
            // Builds the body as plain key=value pairs joined by '&', with no encoding; e.g. uin
            // 1001 and orderId 55 start it with "Uin=1001&orderid=55&transaction_id=".
            val sb = StringBuilder()
            sb.append("Uin=").append(payReport.uin)
            sb.append("&orderid=").append(payReport.orderId)
            sb.append("&transaction_id=")
            sb.append("7")
            sb.append("&product_id=").append(payReport.paymentData)
            sb.append("&trade_id=").append(payReport.paymentOrderId)
            sb.append("&apiid=").append("120020100")
            sb.append("&client_version=").append(payReport.clientVersion)
            // Suspends until the server replies; the result is returned whether or not it
            // succeeded, so the caller sees failures.
            val resultBean = AccountServerHelper.notifyOrder(sb.toString())
            if (resultBean.isSuccess) {
                // The purchase is tracked only after the server accepts the order.
                EventTracker.getInstance().trackEvent(10011, "buy", payReport.paymentOrderId, payReport.orderId.toString())
            }
            return resultBean
        }
    }

    // 上报账号信息，5000ms 后检查支付
    fun startDelayedReport() {
        // The uin, token, sign and auth are all read now, at call time.
        val uin = UserAccountStore.getInstance().getUinString()
        val accountManager = AccountManager.getInstance()
        AppPlayConfig.getInstance().reportEvent(
            uin, accountManager.getToken(), accountManager.getSign(), accountManager.getMiniAuth()
        )
        // 5s后检查支付
        ResourceHelper.runOnUIThreadDelayed({
            // Runs on the UI thread after 5000 ms and reads the uin again then.
            uploadPayUin()
        }, 5000)
    }
}
