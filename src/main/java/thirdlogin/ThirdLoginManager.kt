/*
 * Keeps one process-wide registry of third-party login implementations, keyed by login type, and
 * routes calls to them. initAll creates implementations for the requested types and initialises
 * them with the activity. login looks up the matching implementation and wraps the caller's
 * ApiCallback in a ThirdLoginCallback. dispatchActivityResult has to be called from the host's
 * activity-result handling, because it is the only way SDK results reach the implementations. On
 * provider success the callback sends the provider data to the account server and reports the
 * server's answer to the caller.
 */
package thirdlogin

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import account.LoginType
import com.evlatro.socialmimi.http.AccountServerHelper
import com.evlatro.socialmimi.http.core.ApiCallback
import com.evlatro.socialmimi.http.core.ErrorHandler
import com.evlatro.socialmimi.login.bean.LoginParamBean
import com.evlatro.socialmimi.login.bean.LoginResponseBean
import com.evlatro.socialmimi.login.third.util.ThirdLoginImpl
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

class ThirdLoginManager private constructor() {

    private object InstanceHolder {
        /**
         * Both instance and DEFAULT_INSTANCE return this one object, so every caller shares the
         * same registry.
         */
        val instance = ThirdLoginManager()
    }

    companion object {
        val instance: ThirdLoginManager
            get() = DEFAULT_INSTANCE
        private val DEFAULT_INSTANCE = InstanceHolder.instance
    }

    /**
     * ConcurrentHashMap iterators do not throw ConcurrentModificationException; each type maps to
     * at most one implementation.
     */
    private val implsByType = ConcurrentHashMap<LoginType.ThirdLoginType, ThirdLoginImpl>()

    fun unInitAll() {
        implsByType.forEach {
            it.value.unInit()
        }
        // After clearing, login reports the not-found failure until initAll runs again.
        implsByType.clear()
    }

    fun initAll(activity: FragmentActivity, needInitTypes: List<LoginType.ThirdLoginType>) {
        needInitTypes.forEach {
            when (it) {
                LoginType.ThirdLoginType.FACEBOOK -> {
                    implsByType[it] = FacebookLogin()
                }
                LoginType.ThirdLoginType.GOOGLE -> {
                    implsByType[it] = GoogleLogin()
                }
                else -> {}
            }
        }
        // This loop covers the whole map, so implementations left from an earlier initAll are
        // initialised again, and a type listed twice keeps only its last created instance.
        implsByType.forEach {
            it.value.initSDK(activity)
        }

    }

    fun login(activity: FragmentActivity, thirdLoginType: LoginType.ThirdLoginType, apiCallback: ApiCallback<LoginResponseBean>) {
        fun notFind() {
            apiCallback.onFail(
                ErrorHandler.ApiException(
                    RuntimeException("not find sdk,please check if it has been initialized"),
                    -1,
                    "not find sdk,please check if it has been initialized"
                )
            )
        }
        // A type that was never initialised fails at once with code -1 rather than doing nothing.
        if (!implsByType.containsKey(thirdLoginType)) {
            notFind()
            return
        }
        implsByType[thirdLoginType]?.login(
            activity,
            ThirdLoginCallback(
                activity,
                thirdLoginType,
                apiCallback
            )
        )
    }


    /**
     * Every implementation sees every result and picks out its own: Google by request code,
     * Facebook through its CallbackManager.
     */
    fun dispatchActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        implsByType.forEach {
            it.value.onActivityResult(requestCode, resultCode, data)
        }
    }


    class ThirdLoginCallback(
        private val activity: FragmentActivity,
        private val loginType: LoginType.ThirdLoginType,
        private val callback: ApiCallback<LoginResponseBean>,
    ) : ThirdLoginImpl.ThirdLoginListener {
        /**
         * Provider failures and server failures both arrive here; code 0 from a provider means the
         * user cancelled.
         */
        override fun loginFail(code: Int, msg: String?) {
            callback.onFail(
                ErrorHandler.ApiException(
                    RuntimeException(msg),
                    code,
                    msg ?: ""
                )
            )
        }

        override fun loginSuccess(data: String?) {
            // The server call runs in the activity's lifecycleScope, so it is cancelled when the
            // activity is destroyed and then no callback fires.
            activity.lifecycleScope.launch {
                val bean: LoginParamBean = when (loginType) {
                    LoginType.ThirdLoginType.GOOGLE -> {
                        // data must be the JSON written by the matching implementation; the keys
                        // read here mirror those set in GoogleLogin and FacebookLogin.
                        val json = JSONObject(data)
                        LoginParamBean(
                            LoginType.GOOGLE,
                            googleIdToken = json.getString("id_token"),
                            googleClientId = json.getString("client_id")
                        )
                    }
                    LoginType.ThirdLoginType.FACEBOOK -> {
                        val json = JSONObject(data)
                        LoginParamBean(
                            LoginType.FACEBOOK,
                            fbThirdId = json.getString("third_id"),
                            fbUserId = json.getString("user_id"),
                            fbNickName = json.getString("name"),
                            fbToken = json.getString("token")
                        )
                    }
                }
                val loginResult = AccountServerHelper.login(bean)
                if (loginResult.isSuccess) {
                    callback.onSuccess(loginResult.data)
                } else {
                    // A server-side failure goes through loginFail, so the caller sees a single
                    // failure path carrying the server's code and message.
                    loginFail(loginResult.code, loginResult.msg ?: "")
                }
            }

        }
    }

}
