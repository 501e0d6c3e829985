/*
 * Drives the main screen the way a player meets it. enterGame runs the guest login and role
 * creation to reach the game page. fromEngine pushes engine messages through
 * ClientMethodCommonApi.msgToNative and idles the looper so their effects can be checked. The
 * restart tests replace app.controller with a fresh MainActivity while the harness server keeps
 * its accounts, which models a second launch with a stored login. The debug panel is built on its
 * own and checked only through its listener calls.
 */
package com.evlatro.socialmimi

import android.content.ClipboardManager
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import org.greenrobot.eventbus.EventBus
import com.evlatro.socialmimi.debug.view.DebugWindow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.syvirex.lib.ClientMethodCommonApi

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private val app = AppHarness().start()

    @After
    fun stop() = app.stop()

    /** A message from the engine, sent the way the engine sends it. */
    private fun fromEngine(type: String, data: String) {
        // seq is always 1 and data is spliced into the JSON unquoted, so callers must pass a valid
        // JSON value.
        ClientMethodCommonApi.msgToNative("""{"from":"lua","to":"native","type":"$type","seq":1,"data":$data}""")
        app.idle()
    }

    /** Logs in as a guest and creates a role, which enters the game page. */
    private fun enterGame(name: String) {
        app.click(R.id.login_agreement_check)
        app.click(R.id.login_guest_group)
        // The role screen's nickname field appears only after the guest login has finished.
        app.until { app.activity.findViewById<EditText>(R.id.nickNameTv) != null }
        app.activity.findViewById<EditText>(R.id.nickNameTv).setText(name)
        app.click(R.id.role_enter_group)
        app.until { app.destination == R.id.nav_lite }
    }

    @Test
    fun storedAccountLogsInQuicklyOnTheNextStart() {
        enterGame("Quick1")
        // The old activity stops receiving EventBus posts, so only the new instance reacts during
        // the second start.
        EventBus.getDefault().unregister(app.activity)

        // A new activity on the same harness keeps the stored account and the server's records, as
        // a second launch would.
        app.controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        app.idle()
        app.until { app.activity.findViewById<android.view.View>(R.id.splash_img).visibility != android.view.View.VISIBLE }
        assertEquals(R.id.nav_lite, app.destination)
        // Quick login reuses the stored account; a second registration would make the count 2.
        assertEquals(1, app.server.accounts.size)
    }

    @Test
    fun storedAccountWithoutARoleEndsOnTheLoginPage() {
        enterGame("Gone1")
        EventBus.getDefault().unregister(app.activity)
        // The server's record loses its nickname and profile, so the stored account no longer has
        // a role.
        app.server.accounts.values.single().apply { nickname = ""; profileId = -1 }

        app.controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        app.until { app.activity.findViewById<android.view.View>(R.id.splash_img).visibility != android.view.View.VISIBLE }
        assertEquals(R.id.nav_login, app.destination)
    }

    @Test
    fun debugPanelIsHiddenOutsideTestModeAndReportsItsButtons() {
        // Outside test mode the debug button is GONE, not just invisible.
        assertEquals(android.view.View.GONE, app.activity.findViewById<android.view.View>(R.id.debug_btn).visibility)
        val calls = ArrayList<Any?>()
        val window = DebugWindow(app.activity, 7L).setListener(object : DebugWindow.OnDebugListener {
            override fun onShop() { calls.add("shop") }
            override fun onClose() { calls.add("close") }
            override fun onLogout() { calls.add("logout") }
            override fun onMap(mapId: Long?) { calls.add(mapId) }
        })
        val panel = window.contentView
        panel.findViewById<EditText>(R.id.debug_map_des).setText("123")
        // A typed id is passed to onMap as a Long: "123" becomes 123L.
        panel.findViewById<android.view.View>(R.id.debug_map_btn).performClick()
        // With no id typed, the map button offers the saved map id once its link has copied it.
        panel.findViewById<EditText>(R.id.debug_map_des).setText("")
        // With the field empty, onMap gets null, and the info text gains the link clicked below.
        panel.findViewById<android.view.View>(R.id.debug_map_btn).performClick()
        val info = panel.findViewById<TextView>(R.id.debug_info)
        val link = info.text as Spanned
        // Clicking the link copies the saved map id; after that, an empty field makes the map
        // button pass that id instead of null.
        link.getSpans(0, link.length, ClickableSpan::class.java).single().onClick(info)
        panel.findViewById<android.view.View>(R.id.debug_map_btn).performClick()
        panel.findViewById<android.view.View>(R.id.debug_shop_btn).performClick()
        panel.findViewById<android.view.View>(R.id.debug_logout_btn).performClick()
        panel.findViewById<android.view.View>(R.id.debug_close_btn).performClick()
        // The order of calls is checked as well as their values.
        assertEquals(listOf(123L, null, 65989183230452L, "shop", "logout", "close"), calls)
    }

    @Test
    fun engineMessagesReachTheirScreens() {
        enterGame("Copy1")
        fromEngine("lua-copyString", """{"text":"room 42"}""")
        val clipboard = app.activity.application.getSystemService(ClipboardManager::class.java)
        // copyString puts the text on the system clipboard and confirms with the copy_success
        // toast.
        assertEquals("room 42", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(app.activity.getString(R.string.copy_success), app.toast())
        fromEngine("lua-mapLoadedFail", """{"type":2,"msg":"map gone"}""")
        val failed = org.robolectric.shadows.ShadowDialog.getLatestDialog()
        assertEquals("map gone", failed.findViewById<TextView>(R.id.description).text.toString())
        // The dialog is dismissed so it does not stay over the shop page that follows.
        failed.dismiss()
        fromEngine("lua-showShop", "{}")
        assertEquals(R.id.nav_shop, app.destination)
    }

    @Test
    fun agreementLinkOpensTheWebPage() {
        val text = app.activity.findViewById<TextView>(R.id.login_agreement_des).text as Spanned
        // The span is located by the position of the privacy policy's text inside the agreement
        // text, so this follows any change to the wording.
        val start = text.toString().indexOf(app.activity.getString(R.string.privacy_policy))
        text.getSpans(start, start + 1, ClickableSpan::class.java).single().onClick(app.activity.findViewById(R.id.login_agreement_des))
        app.idle()
        assertEquals(R.id.nav_web, app.destination)
        assertEquals(true, app.texts().contains(app.activity.getString(R.string.privacy_policy)))
        val web = app.activity.findViewById<WebView>(com.evlatro.socialmimi.R.id.webView)
        // The web page shows the policy's fixed address.
        assertEquals("https://www.gamestudio.example/party/20240424172812.htm", shadowOf(web).lastLoadedUrl)
        // Back leaves the web page for the login page; back there sends the app home.
        app.activity.onBackPressed()
        app.idle()
        assertEquals(R.id.nav_login, app.destination)
        // On the login page, back starts the HOME intent instead of finishing the activity.
        app.activity.onBackPressed()
        assertEquals(true, shadowOf(app.activity).nextStartedActivity.hasCategory(android.content.Intent.CATEGORY_HOME))
    }
}
