// Stand-in for the Facebook SDK core (a sign-in service, not served): no Facebook account unless
// a test's own call gives one with FacebookStandIn.account; the "me" request answers with it.
package com.facebook

import android.content.Intent
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

object FacebookStandIn {
    /** Test-only: the account that signs in, as (user id, token, name); null means none. */
    @Volatile
    var account: Triple<String, String, String>? = null
}

object FacebookSdk {
    @JvmStatic fun setAutoInitEnabled(enabled: Boolean) {}
    @JvmStatic fun fullyInitialize() {}
}

open class FacebookException(message: String? = null) : RuntimeException(message)

class FacebookAuthorizationException(message: String? = null) : FacebookException(message)

interface FacebookCallback<T> {
    fun onSuccess(result: T)
    fun onCancel()
    fun onError(error: FacebookException)
}

class AccessToken(val token: String, val userId: String) {
    companion object {
        @Volatile
        private var current: AccessToken? = null

        @JvmStatic fun getCurrentAccessToken(): AccessToken? = current
        @JvmStatic fun setCurrentAccessToken(token: AccessToken?) {
            current = token
        }
    }
}

/** Activity results go to the login's callbacks; the stand-in's login answers without one. */
interface CallbackManager {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean

    object Factory {
        @JvmStatic fun create(): CallbackManager = object : CallbackManager {
            // This always returns false here, while the SDK's returns true when a registered login
            // callback took the result.
            override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = false
        }
    }
}

class GraphResponse internal constructor()

class GraphRequest private constructor(private val accessToken: AccessToken?, private val callback: GraphJSONObjectCallback) {

    fun interface GraphJSONObjectCallback {
        fun onCompleted(obj: JSONObject?, response: GraphResponse?)
    }

    /** Answers on the main thread with the signed-in account's id and name, or null. */
    fun executeAsync() {
        // No network call is made: the object is null unless the token's user id matches
        // FacebookStandIn.account, while a real request asks Facebook's servers.
        val account = FacebookStandIn.account?.takeIf { it.first == accessToken?.userId }
        val obj = account?.let { JSONObject().put("id", it.first).put("name", it.third) }
        Handler(Looper.getMainLooper()).post { callback.onCompleted(obj, GraphResponse()) }
    }

    companion object {
        @JvmStatic fun newMeRequest(accessToken: AccessToken?, callback: GraphJSONObjectCallback) = GraphRequest(accessToken, callback)
    }
}
