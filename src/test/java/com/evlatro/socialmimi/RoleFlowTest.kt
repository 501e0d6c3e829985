/*
 * Drives the nickname screen under Robolectric. Every test logs in as a guest to reach the screen,
 * then checks one of these: the role banner, the name checks and their messages, the random-name
 * button, or a role creation that moves on to the game screen. Results are read from the screen's
 * views and from the accounts held by app.server, and stop() ends the harness after each test.
 */
package com.evlatro.socialmimi

import android.widget.EditText
import android.widget.TextView
import com.evlatro.socialmimi.ui.RoleFragment
import com.zhpan.bannerview.BannerViewPager
import org.junit.After
import standin.GameServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RoleFlowTest {
    /**
     * JUnit builds a new instance for each test, so each test starts its own app.
     */
    private val app = AppHarness().start()

    private fun toRoleScreen() {
        app.click(R.id.login_agreement_check)
        app.click(R.id.login_guest_group)
        // Waits until the pager can be found as well, not only until the destination changes.
        app.until { app.destination == R.id.nav_role && app.activity.findViewById<BannerViewPager<*>>(R.id.role_viewpager)?.currentItem != null }
    }

    private fun tip(): String? = app.activity.findViewById<TextView>(R.id.role_tip)?.text?.toString()

    /** Types the name, taps start and waits until the role screen answers; returns its tip. */
    private fun submit(name: String): String? {
        app.activity.findViewById<EditText>(R.id.nickNameTv).setText(name)
        // Setting a marker first lets the wait below notice any answer, even when it repeats the
        // previous submit's message.
        app.activity.findViewById<TextView>(R.id.role_tip).text = "?"
        app.click(R.id.role_enter_group)
        app.until { tip() != "?" }
        return tip()
    }

    @After
    fun stop() = app.stop()

    @Test
    fun roleBannerShowsTheServersRoles() {
        toRoleScreen()
        val pager = app.activity.findViewById<BannerViewPager<*>>(R.id.role_viewpager)
        val inner = pager.getChildAt(0) as androidx.viewpager2.widget.ViewPager2
        assertEquals(3, inner.adapter!!.itemCount)
    }

    @Test
    fun nicknameChecksShowTheirMessages() {
        toRoleScreen()
        val activity = app.activity
        assertEquals("*" + activity.getString(R.string.illegal_name_empty), submit(""))
        // The name has thirteen letters, one more than the 12 the message names.
        assertEquals("*" + activity.getString(R.string.illegal_name_count, 12), submit("abcdefghijklm"))
        assertEquals("*" + activity.getString(R.string.illegal_name), submit("a b"))
        // This message has no leading asterisk, unlike the three above.
        assertEquals(activity.getString(R.string.illegal_name_sensitive), submit("mybadword"))
        // single() also proves there is just one account, and its nickname is still empty after
        // every refused name.
        assertTrue(app.server.accounts.values.single().nickname.isEmpty())
        // A name the server refuses shows the server's message.
        app.server.accounts[99L] = GameServer.Account(99L, "other").apply { nickname = "Taken1" }
        // Account 99 already holds "Taken1", so the server refuses the guest's request for it.
        assertEquals("nickname taken", submit("Taken1"))
    }

    @Test
    fun randomButtonFillsAName() {
        toRoleScreen()
        app.click(R.id.nickNameRandom)
        app.until { app.activity.findViewById<EditText>(R.id.nickNameTv).text.isNotEmpty() }
        val name = app.activity.findViewById<EditText>(R.id.nickNameTv).text.toString()
        // The name is passed as the failure message; names such as "BigMilo" or "Iris" match the
        // pattern.
        assertTrue(name, name.matches(Regex("(Lil|Big)?(Nova|Milo|Aria|Leo|Iris|Otto|Reed|Stone|Vale|Frost|Brook|Lane)")))
    }

    @Test
    fun roleIsCreatedWithEmptyIdsWhenTheServerGaveNoRoles() {
        toRoleScreen()
        (app.page as RoleFragment).roles = emptyList()
        submit("Hero8")
        app.until { app.destination == R.id.nav_lite }
        assertEquals("Hero8", app.server.accounts.values.single().nickname)
    }

    @Test
    fun goodNameIsStoredAndEntersTheGame() {
        toRoleScreen()
        submit("Hero7")
        app.until { app.destination == R.id.nav_lite }
        val account = app.server.accounts.values.single()
        assertEquals("Hero7", account.nickname)
        assertEquals(0, account.profileId)
        assertEquals(R.id.nav_lite, app.destination)
    }
}
