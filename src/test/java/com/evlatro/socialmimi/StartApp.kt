package com.evlatro.socialmimi

import org.junit.Assert.assertEquals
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
        println("Screen login: " + app.texts())
        println("Written: " + app.screenshot("login"))
        app.stop()
    }
}
