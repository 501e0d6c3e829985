/*
 * Exercises the bridge between the app and the engine from both ends under Robolectric. Engine
 * messages go in through ClientMethodCommonApi.msgToNative. What reaches the app is collected by
 * an OnMessageEventListener registered on DaldaNix. What the app sends back is read from Logger
 * lines that start with "sendMessage >> ". Each test gets its own AppHarness and listener, and
 * stop removes both, so no receiver carries over into the next test. Deadlines are reached by
 * moving the main looper's clock forward, not by waiting in real time.
 */
package com.evlatro.socialmimi

import android.os.Looper
import app.daldanix.DaldaNix
import com.evlatro.api.AppPlayConfig
import com.evlatro.api.lite.bean.TelroZoBean
import com.evlatro.api.lite.bean.TelroZoEvent
import com.google.gson.Gson
import com.evlatro.api.lite.listener.OnMessageEventListener
import com.orhanobut.logger.LogAdapter
import com.orhanobut.logger.Logger
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.syvirex.lib.ClientMethodCommonApi
import java.time.Duration

/** The message bridge between the app and the engine stand-in, both ways. */
@RunWith(RobolectricTestRunner::class)
class EngineTest {
    /**
     * Property initializers and the init block run in declaration order, so the harness is already
     * running when the listener is registered.
     */
    private val app = AppHarness().start()
    private val events = ArrayList<TelroZoEvent>()
    /**
     * Keeps every delivered event in arrival order; the tests then pick events out by their
     * message number.
     */
    private val listener = OnMessageEventListener { events.add(it) }

    init {
        // The listener is keyed by this test instance, which is the same key removeListener uses
        // in stop.
        DaldaNix.getInstance().addListener(this, listener)
    }

    @After
    fun stop() {
        // Must come before app.stop so no event raised during shutdown lands in a finished test's
        // list.
        DaldaNix.getInstance().removeListener(this)
        app.stop()
    }

    /** The app's log lines from now on. */
    private fun capturedLog() = ArrayList<String>().also { logged ->
        Logger.addLogAdapter(object : LogAdapter {
            // Accepting every priority and tag means answers are captured whatever level the app
            // logs them at; each call adds one more adapter with its own list.
            override fun isLoggable(priority: Int, tag: String?) = true
            override fun log(priority: Int, tag: String?, message: String) { logged.add(message) }
        })
    }

    @Test
    fun enterLiteCarriesTheUserAndSceneToTheEngine() {
        val scene = hashMapOf<String, Any>("type" to "onlineGame")
        // Nobody has logged in: the engine refuses, and the failure hands back the scene.
        app.activity.notifyEnterLite(scene)
        // Waits for a message-6 event; the next line then requires that exactly one arrived.
        app.until { events.any { it.message == 6 } }
        val failed = events.single { it.message == 6 }.data as Map<*, *>
        // assertSame requires the very map object passed to notifyEnterLite, not an equal copy.
        assertSame(scene, failed["sceneInfo"])
        assertEquals("No user to enter the game", failed["msg"])

        events.clear()
        // The reportEvent call is the only step between the two attempts, so the second
        // notifyEnterLite must yield message 5 alone.
        AppPlayConfig.getInstance().reportEvent("1001", "token", "sign", "auth")
        app.activity.notifyEnterLite(scene)
        app.until { events.isNotEmpty() }
        assertEquals(listOf(5), events.map { it.message })
    }

    @Test
    fun engineQuestionIsAnsweredWhenNothingElseAnswersIt() {
        val logged = capturedLog()
        ClientMethodCommonApi.msgToNative("""{"from":"lua","to":"native","type":"lua-lite-ready","seq":7,"needAnswer":true}""")
        // Delivery happens on the main looper, so the question reaches the listener only after
        // idling.
        app.idle()
        assertEquals(1, events.single().message)
        // The engine's question goes back answered after the app's timeout, to the engine's side.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21))
        val answer = logged.single { it.startsWith("sendMessage >> ") }
        assertTrue(answer, answer.contains("from=native, to=lua, type=lua-lite-ready, seq=7"))
        assertTrue(answer, answer.contains("answer=true") && answer.contains("code=-1") && answer.contains("time out"))
    }

    @Test
    fun answeredQuestionLeavesNoTimeoutForALaterOneWithTheSameSeq() {
        val logged = capturedLog()
        val question = """{"from":"lua","to":"native","type":"lua-lite-ready","seq":9,"needAnswer":true}"""
        val bridge = DaldaNix.getInstance().bridge
        ClientMethodCommonApi.msgToNative(question)
        app.idle()
        // The app answers at once, and the answer goes out to the engine.
        bridge.sendAnswer(Gson().fromJson(question, TelroZoBean::class.java), hashMapOf<String, Any>("code" to 0))
        // Sending an unrelated ping right after the answer must still return true.
        assertTrue(bridge.sendMessage(bridge._createMessage("lua", "lua-ping", false, null)))
        // Ten seconds on, the engine asks again with the same seq; the first deadline passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        ClientMethodCommonApi.msgToNative(question)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        assertTrue(logged.none { it.startsWith("sendMessage >> ") && it.contains("time out") })
    }
}
