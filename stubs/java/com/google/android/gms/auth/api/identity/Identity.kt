// Stand-in for Google One Tap sign-in (a sign-in service, not served): the device has no Google
// account unless a test's own call gives one with SignInStandIn.account. With one, beginSignIn
// offers a sign-in whose result intent carries that account's id token.
package com.google.android.gms.auth.api.identity

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task

object SignInStandIn {
    /** Test-only: the signed-in account as (id, id token); null means no account. */
    @Volatile
    var account: Pair<String, String>? = null
    internal const val EXTRA_ID = "standin.id"
    internal const val EXTRA_TOKEN = "standin.id_token"
}

object Identity {
    @JvmStatic
    fun getSignInClient(activity: Activity) = SignInClient(activity)
}

class SignInClient internal constructor(private val activity: Activity) {

    fun beginSignIn(request: BeginSignInRequest): Task<BeginSignInResult> {
        val account = SignInStandIn.account
            ?: return Task.forException(ApiException(Status(CommonStatusCodes.CANCELED, "No Google account on this device")))
        val intent = Intent("standin.SIGN_IN").setPackage(activity.packageName)
            .putExtra(SignInStandIn.EXTRA_ID, account.first).putExtra(SignInStandIn.EXTRA_TOKEN, account.second)
        // The task is already finished here, while the library's task completes later; the pending
        // intent targets this app's own standin.SIGN_IN action, not Google's account chooser.
        return Task.forResult(BeginSignInResult(PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_IMMUTABLE)))
    }

    /** Reads the credential from the sign-in's result; a result with none is a cancel. */
    fun getSignInCredentialFromIntent(data: Intent?): SignInCredential {
        val token = data?.getStringExtra(SignInStandIn.EXTRA_TOKEN)
            ?: throw ApiException(Status(CommonStatusCodes.CANCELED, "Sign-in was cancelled"))
        return SignInCredential(data.getStringExtra(SignInStandIn.EXTRA_ID) ?: "", token)
    }
}

class BeginSignInResult internal constructor(val pendingIntent: PendingIntent)

class SignInCredential internal constructor(val id: String, val googleIdToken: String?)

class BeginSignInRequest private constructor() {

    class Builder internal constructor() {
        /**
         * Every setter in both builders ignores its argument, unlike the library, so the server
         * client id, the account filter and auto-select change nothing.
         */
        fun setGoogleIdTokenRequestOptions(options: GoogleIdTokenRequestOptions): Builder = this
        fun setAutoSelectEnabled(enabled: Boolean): Builder = this
        fun build() = BeginSignInRequest()
    }

    class GoogleIdTokenRequestOptions private constructor() {
        class Builder internal constructor() {
            fun setSupported(supported: Boolean): Builder = this
            fun setServerClientId(id: String): Builder = this
            fun setFilterByAuthorizedAccounts(filter: Boolean): Builder = this
            fun build() = GoogleIdTokenRequestOptions()
        }

        companion object {
            @JvmStatic fun builder() = Builder()
        }
    }

    companion object {
        @JvmStatic fun builder() = Builder()
    }
}
