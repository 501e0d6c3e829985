/*
 * Follows app events from the login and shop pages to the report server. The test takes down the
 * server to make the first send of a full batch fail, then restarts it so the kept batch is sent
 * again. rows splits each received report body into rows of table, common fields and event fields,
 * separated by "##". waitFor advances the main looper and real time together, because resends are
 * delayed on the main looper while sending runs in the background.
 */
package com.evlatro.socialmimi

import android.os.Looper
import android.widget.EditText
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.syvirex.lib.ClientMethodCommonApi
import tracking.EventTracker

/** The app's events reach the report server in batches of 32; a batch that fails is sent again. */
@RunWith(RobolectricTestRunner::class)
class ReportTest {
    private val app = AppHarness().start()

    @After
    fun stop() = app.stop()

    /** The report rows the server received: table##common fields##event fields. */
    private fun rows() = app.server.reports.flatMap { it.split("\n") }

    private fun waitFor(seconds: Int, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        // The main looper's clock moves with the wait, so the app's delayed resends come due.
        while (!condition() && System.currentTimeMillis() < end) {
            // Advancing looper time and sleeping in real time together let delayed resends come
            // due and background sends finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
    }

    @Test
    fun loginAndShopEventsReachTheServerAfterAFailedFirstSend() {
        app.click(R.id.login_agreement_check)
        app.click(R.id.login_guest_group)
        app.until { app.activity.findViewById<EditText>(R.id.nickNameTv) != null }
        app.activity.findViewById<EditText>(R.id.nickNameTv).setText("Rows1")
        app.click(R.id.role_enter_group)
        app.until { app.destination == R.id.nav_lite }
        ClientMethodCommonApi.msgToNative("""{"from":"lua","to":"native","type":"lua-showShop","seq":1,"data":{}}""")
        app.until { app.destination == R.id.nav_shop }

        // The server goes away; page views fill a batch of 32, whose send fails and is kept.
        app.server.stop()
        repeat(32) { EventTracker.getInstance().trackPageView(20000 + it) }
        // A condition that is always false simply lets the full 36 seconds pass, so the failed
        // send and any retry happen while the server is down.
        waitFor(36) { false }
        assertTrue(rows().isEmpty())
        // The restart takes its port from the socialmimi.server property, after its last colon, so
        // the app's configured address reaches the server again.
        app.server.start(System.getProperty("socialmimi.server").substringAfterLast(':').toInt())
        waitFor(40) { rows().isNotEmpty() }

        val rows = rows()
        // Exactly one batch of 32 rows must arrive after the restart.
        assertEquals(32, rows.size)
        assertTrue(app.server.badSignatures.isEmpty())
        // Each row carries the common fields (platform, app version, the user once logged in).
        val uin = app.server.accounts.keys.single().toString()
        // The common fields are separated by "|"; every row must carry the platform and the app
        // version.
        assertTrue(rows.all { it.split("##")[1].split("|").containsAll(listOf("Android", "0.0.7")) })
        assertTrue(rows.any { it.split("##")[1].split("|").contains(uin) })
        val events = rows.map { it.split("##")[2] }
        for (event in listOf("report|10000|AppLoading", "view|10000", "start|10000|Login", "end|10000|Login", "view|10001", "click|10001|game_star", "view|10011")) {
            assertTrue(event, events.any { it.startsWith(event) })
        }
        // The resend counted the first event's sequence number up from 1.
        val first = rows.single { it.split("##")[2].startsWith("report|10000|AppLoading") }
        // The third common field is the sequence number. The failed send used it once, so the
        // resent first event must carry more than 1.
        assertTrue(first, first.split("##")[1].split("|")[2].toInt() > 1)
    }
}
