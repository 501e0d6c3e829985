// Stand-in for Facebook Login (a sign-in service, not served): logging in succeeds with the
// account a test set in FacebookStandIn, and is cancelled without one.
package com.facebook.login

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookStandIn

class LoginResult(val accessToken: AccessToken)

class LoginManager private constructor() {

    private val callbacks = LinkedHashMap<CallbackManager, FacebookCallback<LoginResult>>()

    fun registerCallback(callbackManager: CallbackManager?, callback: FacebookCallback<LoginResult>) {
        if (callbackManager != null) callbacks[callbackManager] = callback
    }

    fun unregisterCallback(callbackManager: CallbackManager?) {
        callbacks.remove(callbackManager)
    }

    /**
     * No login screen opens: each registered callback is answered directly on the main thread, not
     * through CallbackManager.onActivityResult as in the SDK.
     */
    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>) {
        val account = FacebookStandIn.account
        Handler(Looper.getMainLooper()).post {
            for (callback in callbacks.values.toList()) {
                if (account == null) {
                    callback.onCancel()
                } else {
                    val token = AccessToken(account.second, account.first)
                    AccessToken.setCurrentAccessToken(token)
                    callback.onSuccess(LoginResult(token))
                }
            }
        }
    }

    fun logOut() {
        AccessToken.setCurrentAccessToken(null)
    }

    companion object {
        private val instance = LoginManager()

        @JvmStatic fun getInstance() = instance
    }
}
