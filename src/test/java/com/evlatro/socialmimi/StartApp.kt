/*
 * Starts the app once through AppHarness and checks, in order: the login screen with the splash
 * image hidden, what the start registered, and the route from the engine's Logger to a log file.
 * It then prints the screen's texts and the path of the saved screenshot. DLog.finish() runs
 * before the file is read, and the test still waits until the file exists before reading it.
 */
package com.evlatro.socialmimi

import android.os.Build
import android.view.View
import com.evlatro.common.CommonManager
import com.evlatro.common.base.ActivityManager
import com.evlatro.common.util.DLog
import com.evlatro.common.util.FileManager
import com.evlatro.common.util.log.LogLevel
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.syvirex.lib.ClientMethodCommonApi
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start (README): MainApplication and MainActivity as Android runs them, with the
 * engine and server stand-ins. It prints each screen's texts and writes it to target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = AppHarness().start()
        // The engine stand-in reports it has loaded; with no stored account the login screen shows.
        assertEquals(R.id.nav_login, app.destination)
        assertEquals(View.GONE, app.activity.findViewById<View>(R.id.splash_img).visibility)
        // What the start set up: the tracked activity and the engine's client-method subject.
        assertSame(app.activity, ActivityManager.instance.getLastActivity())
        // The device model the engine can query must equal Build.MODEL as Robolectric reports it.
        assertEquals(Build.MODEL, ClientMethodCommonApi.GetDeviceModel2())
        // The engine host's log goes through the app's log bridge to the common library's
        // adapters: with a write level on, a warning lands in the log file and a debug line doesn't.
        CommonManager.instance.enableLogWriteLevel(LogLevel.WARN)
        logging.Logger.w("StartApp", "engine warning")
        logging.Logger.d("StartApp", "engine detail")
        DLog.finish()
        val logFile = File(FileManager.instance.logDir, "log_1.txt")
        app.until { logFile.exists() }
        // The match covers the tag, the bracketed level and the two spaces before the message, so
        // any change to that line format fails here.
        assertTrue(logFile.readText().contains("StartApp [WARN]  engine warning"))
        assertTrue(!logFile.readText().contains("engine detail"))
        println("Screen login: " + app.texts())
        println("Written: " + app.screenshot("login"))
        app.stop()
    }
}
