/*
 * Walks the login page through the AppHarness, which clicks views, waits on conditions and records
 * server state. app.server holds registered accounts, third-party logins keyed by provider and
 * token, and requests with bad signatures. The third-party sign-in results come from the static
 * fields FacebookStandIn.account and SignInStandIn.account. Because those fields are shared across
 * tests, stop clears them before stopping the harness. Each test asserts both where the navigation
 * ends and what the server recorded.
 */
package com.evlatro.socialmimi

import android.view.View
import android.app.Activity
import com.facebook.FacebookStandIn
import com.google.android.gms.auth.api.identity.SignInStandIn
import org.robolectric.Shadows.shadowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LoginFlowTest {
    private val app = AppHarness().start()

    @After
    fun stop() {
        // Static fields outlive the test, so they are cleared before the next test runs.
        FacebookStandIn.account = null
        SignInStandIn.account = null
        app.stop()
    }

    @Test
    fun guestLoginRegistersAndOpensRoleScreen() {
        // Ticking the agreement first lets the guest click log in directly, without the dialog the
        // next test goes through.
        app.click(R.id.login_agreement_check)
        app.click(R.id.login_guest_group)
        app.until { app.destination == R.id.nav_role }
        assertEquals(R.id.nav_role, app.destination)
        assertEquals(1, app.server.accounts.size)
        // The server checks each request's signature and keeps the failures; none are allowed.
        assertTrue(app.server.badSignatures.isEmpty())
    }

    @Test
    fun agreeingInTheDialogTicksTheBoxAndLogsIn() {
        // With the box unticked, the guest click opens a dialog and registers nothing until it is
        // confirmed.
        app.click(R.id.login_guest_group)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(0, app.server.accounts.size)
        assertEquals(app.activity.getString(com.evlatro.common.R.string.agree), dialog.findViewById<android.widget.TextView>(R.id.confirm_btn).text)
        // The click target is the button group, not the TextView whose label was checked above.
        dialog.findViewById<View>(R.id.confirm_btn_group).performClick()
        app.until { app.destination == R.id.nav_role }
        assertEquals(R.id.nav_role, app.destination)
        assertEquals(1, app.server.accounts.size)
    }

    @Test
    fun facebookLoginSendsTheAccountToTheServer() {
        // The triple holds id, token and name. The server records the login under "facebook:"
        // followed by the id and the token.
        FacebookStandIn.account = Triple("fb-7", "fb-token", "Ann")
        app.click(R.id.login_agreement_check)
        app.click(R.id.login_facebook_group)
        app.until { app.destination == R.id.nav_role }
        assertTrue(app.server.thirdParty.containsKey("facebook:fb-7:fb-token"))
        assertEquals(R.id.nav_role, app.destination)
    }

    @Test
    fun facebookProfileRequestThatFailsEndsTheLogin() {
        FacebookStandIn.account = Triple("fb-7", "fb-token", "Ann")
        app.click(R.id.login_agreement_check)
        // performClick does not idle the looper, so the account can be swapped before the profile
        // request runs.
        app.activity.findViewById<View>(R.id.login_facebook_group).performClick()
        // The profile request then finds no account for the token: it fails.
        FacebookStandIn.account = Triple("fb-8", "fb-token", "Ann")
        app.idle()
        // A failed profile request must close the loading dialog, stay on the login page and
        // record no third-party login.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(R.id.nav_login, app.destination)
        assertTrue(app.server.thirdParty.isEmpty())
    }

    @Test
    fun googleLoginWithAccountSendsItsTokenToTheServer() {
        SignInStandIn.account = "g-1" to "g-token"
        app.click(R.id.login_agreement_check)
        app.click(R.id.login_google_group)
        val started = shadowOf(app.activity).nextStartedActivityForResult
        // The same intent is passed back as the result data, which is where the sign-in result is
        // read from.
        shadowOf(app.activity).receiveResult(started.intent, Activity.RESULT_OK, started.intent)
        app.until { app.destination == R.id.nav_role }
        assertTrue(app.server.thirdParty.containsKey("google:g-token"))
    }

    @Test
    fun googleLoginWithoutAccountShowsItsMessage() {
        app.click(R.id.login_agreement_check)
        app.click(R.id.login_google_group)
        // With no account set, the only result is the code_google toast: no navigation and no
        // account registered.
        assertEquals(app.activity.getString(R.string.code_google), app.toast())
        assertEquals(R.id.nav_login, app.destination)
        assertEquals(0, app.server.accounts.size)
    }
}
