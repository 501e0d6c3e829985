/*
 * Runs Google One Tap sign-in through the Play services Identity API behind the ThirdLoginImpl
 * contract. initSDK builds the SignInClient and a request for a Google ID token bound to a fixed
 * server client id. The request shows all accounts rather than only ones already authorised, and
 * it allows automatic selection. login must follow initSDK: it starts the flow and launches the
 * returned pending intent with REQ_ONE_TAP. The result comes back through onActivityResult, which
 * reads the credential and hands the listener a JSON string with id_token and client_id.
 */
package thirdlogin

import android.content.Intent
import android.content.IntentSender
import androidx.fragment.app.FragmentActivity
import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.auth.api.identity.SignInClient
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.evlatro.common.util.DLog
import com.evlatro.socialmimi.login.third.util.ThirdLoginImpl
import com.evlatro.socialmimi.login.third.util.ThirdLoginImpl.ThirdLoginListener
import org.json.JSONObject

class GoogleLogin : ThirdLoginImpl {
    private var signInClient: SignInClient?=null
    private var signInRequest: BeginSignInRequest?=null
    private var loginListener: ThirdLoginListener?=null
    override fun initSDK(activity: FragmentActivity) {
        signInClient = Identity.getSignInClient(activity)
        signInRequest = BeginSignInRequest.builder()
            .setGoogleIdTokenRequestOptions(
                BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                    .setSupported(true)
                    .setServerClientId("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                    .setFilterByAuthorizedAccounts(false)
                    .build()
            )
            .setAutoSelectEnabled(true)
            .build()
    }

    override fun login(activity: FragmentActivity, loginListener: ThirdLoginListener) {
        this.loginListener = loginListener
        // The non-null assertions throw if initSDK has not run. Both listeners are bound to the
        // activity, so Play services drops them when the activity stops.
        signInClient!!.beginSignIn(signInRequest!!)
            .addOnSuccessListener(activity) { result ->
                try {
                    // REQ_ONE_TAP is the request code that onActivityResult later matches to pick
                    // out this sign-in result.
                    activity.startIntentSenderForResult(
                        result.pendingIntent.intentSender,
                        REQ_ONE_TAP, null, 0, 0, 0
                    )
                } catch (e: IntentSender.SendIntentException) {
                    DLog.e(
                        "GoogleLoginSDK",
                        "[addOnSuccessListener] # Couldn't start One Tap UI: ${e.localizedMessage}"
                    )
                    loginListener.loginFail(-1, "")
                }
            }
            .addOnFailureListener(activity) { e ->
                DLog.e("GoogleLoginSDK", "login >> [addOnFailureListener] e = ${e.localizedMessage}")
                loginListener.loginFail(-1, "")
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        data?.extras?.apply {
            for (key in keySet()) { // 遍历所有键并打印值
                val value = get(key)
                DLog.d("GoogleLoginSDK", "onActivityResult >> Key: $key, Value: $value")
            }
        } ?: DLog.d("GoogleLoginSDK", "onActivityResult >> No extras in the Intent") // 没有包含额外数据
        // ThirdLoginManager forwards every activity result to each implementation, so results with
        // any other request code pass through here with only the logging above.
        when (requestCode) {
            REQ_ONE_TAP -> try {
                // getSignInCredentialFromIntent throws ApiException when the intent holds no
                // usable credential, which leads to the status handling below.
                val credential = signInClient!!.getSignInCredentialFromIntent(data)
                val idToken = credential.googleIdToken
                DLog.v(
                    "GoogleLoginSDK",
                    "onActivityResult >> id = ${credential.id}"
                )
                val bean = JSONObject()
                bean.put("id_token", idToken)
                // client_id repeats the server client id set in initSDK; ThirdLoginManager reads
                // both keys back by exactly these names.
                bean.put("client_id", "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                loginListener?.loginSuccess(bean.toString())
            } catch (e: ApiException) {
                when (e.statusCode) {
                    // Closing the dialog reports code 0, the same cancel code FacebookLogin uses;
                    // network and all other errors report -1.
                    CommonStatusCodes.CANCELED -> {
                        DLog.e("GoogleLoginSDK", "onActivityResult >> One-tap dialog was closed.")
                        loginListener?.loginFail(0, "${e}:${e.status.statusMessage}")
                    }
                    CommonStatusCodes.NETWORK_ERROR -> {
                        DLog.e("GoogleLoginSDK", "onActivityResult >> One-tap encountered a network error.")
                        loginListener?.loginFail(-1, "$e")
                    }
                    else -> {
                        DLog.e(
                            "GoogleLoginSDK",
                            "onActivityResult >> Couldn't get credential from result.${e.localizedMessage}"
                        )
                        loginListener?.loginFail(-1, "$e")
                    }
                }
            }
        }
    }

    override fun unInit() {
        // This class holds no registration to undo, so it only runs the interface's default
        // unInit.
        super.unInit()
    }

    companion object {
        /**
         * Request code used by startIntentSenderForResult in login and checked in
         * onActivityResult.
         */
        private const val REQ_ONE_TAP = 1002011
    }
}
