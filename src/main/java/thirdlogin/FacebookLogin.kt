/*
 * Wraps the Facebook SDK login behind the ThirdLoginImpl contract. initSDK must run first: it
 * creates the CallbackManager and registers the result callback with the shared LoginManager.
 * login then stores the listener and starts a public_profile permission request. The SDK reports
 * back only after onActivityResult passes the activity result into the CallbackManager. On success
 * an asynchronous Graph "me" request runs, and onProfileResponse combines its reply with the token
 * data into a JSON string for the listener, while unInit unregisters the callback from the shared
 * LoginManager.
 */
package thirdlogin

import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentActivity
import app.config.AppConfig
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookAuthorizationException
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.evlatro.common.util.DLog
import com.evlatro.socialmimi.login.third.util.ThirdLoginImpl
import com.evlatro.socialmimi.login.third.util.ThirdLoginImpl.ThirdLoginListener
import org.json.JSONObject

class FacebookLogin : ThirdLoginImpl {

    /**
     * Created in initSDK and the only link between activity results and the registered callback,
     * so while it is null onActivityResult and unInit do nothing.
     */
    private var callbackManager: CallbackManager?=null
    /**
     * Set only by login, so outcomes that arrive before any login call are dropped by the safe
     * calls.
     */
    private var loginListener: ThirdLoginListener?=null
    override fun initSDK(activity: FragmentActivity) {
        FacebookSdk.setAutoInitEnabled(true)
        FacebookSdk.fullyInitialize()
        DLog.d(
            "FaceBookSDK",
            "FaceBookLoginSDK::initSDK: "
        )
        callbackManager = CallbackManager.Factory.create()
        LoginManager.getInstance().registerCallback(
            callbackManager,
            object : FacebookCallback<LoginResult> {
                override fun onSuccess(loginResult: LoginResult) {
                    DLog.d(
                        "FaceBookSDK",
                        "FacebookCallback::onSuccess: "
                    )
                    // The Graph request needs this token, so success reaches the listener only
                    // after the profile reply arrives, not here.
                    fetchProfile(loginResult?.accessToken)
                }

                override fun onCancel() {
                    DLog.d(
                        "FaceBookSDK",
                        "FacebookCallback::onCancel: "
                    )
                    // Code 0 marks a user cancel and -1 a failure, the same split GoogleLogin
                    // uses.
                    loginListener?.loginFail(0, "onCancel")
                }

                override fun onError(error: FacebookException) {
                    DLog.d(
                        "FaceBookSDK",
                        "FacebookCallback::onError: $error"
                    )
                    loginListener?.loginFail(-1, "onError exception: $error")
                    // 若有授权错误，取消当前授权
                    if (error is FacebookAuthorizationException) {
                        // Logging out clears the SDK's current access token so the next login
                        // request starts without it.
                        if (AccessToken.getCurrentAccessToken() != null) {
                            LoginManager.getInstance().logOut()
                        }
                    }
                }
            })
    }

    /**
     * 获取用户配置文件信息
     *
     * @param accessToken AccessToken
     */
    private fun fetchProfile(accessToken: AccessToken?) {
        // userId and token are read now and captured by the lambda, so the reply handler uses the
        // values from this login.
        val userId = accessToken?.userId
        val token = accessToken?.token
        val profileTracker: GraphRequest = GraphRequest.newMeRequest(
            accessToken
        ) { `object`, response ->
            onProfileResponse(
                userId,
                token,
                `object`,
                response
            )
        }
        profileTracker.executeAsync()
    }

    private fun onProfileResponse(
        userId: String?,
        token: String?,
        `object`: JSONObject?,
        response: GraphResponse?
    ) {
        // A failed request (null object) is reported as a failure like missing data.
        `object`?.apply {
            // optString returns an empty string when name is absent, which the check below treats
            // as missing data.
            val name = optString("name")
            if (userId == null || userId.isEmpty() || token == null || token.isEmpty() || name.isEmpty()) {
                // callback on fail
                loginListener?.loginFail(-1, "data error")
            } else {
                val bean = JSONObject()
                bean.put("name", name)
                bean.put("user_id", userId)
                bean.put("token", token)
                // The keys name, user_id, token and third_id must match what ThirdLoginManager's
                // callback reads back with getString.
                bean.put(
                    "third_id",
                    getAppId()
                )
                loginListener?.loginSuccess(bean.toString())
            }
        } ?: loginListener?.loginFail(-1, "data error")
    }

    /**
     * 读取 meta-data 中的 AppId，并去掉头部的 2 个字符
     *
     * @return AppId
     */
    private fun getAppId(): String {
        val appConfig = AppConfig
        // If the package lookup throws, appInfo stays null, metaData is null and an empty id is
        // returned.
        var appInfo: ApplicationInfo? = null
        try {
            appInfo = appConfig.application.packageManager.getApplicationInfo(
                appConfig.packageName,
                PackageManager.GET_META_DATA
            )
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val metaData = appInfo?.metaData
        var appId = ""
        if (metaData != null) {
            appId = appInfo!!.metaData.getString("com.facebook.sdk.ApplicationId") ?: ""
            // Drops the first two characters: for example, a 17-character meta-data value yields a
            // 15-character id.
            appId = appId.substring(2, appId.length)
        }
        return appId
    }

    override fun login(activity: FragmentActivity, loginListener: ThirdLoginListener) {
        this.loginListener = loginListener
        // Nothing comes back from this call; the outcome arrives later through onActivityResult
        // and the callback registered in initSDK.
        LoginManager.getInstance().logInWithReadPermissions(activity, mutableListOf("public_profile"))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    override fun unInit() {
        callbackManager?.apply {
            // Unregistering stops the shared LoginManager from calling into this instance after it
            // is discarded.
            LoginManager.getInstance().unregisterCallback(this)
        }
    }
}
