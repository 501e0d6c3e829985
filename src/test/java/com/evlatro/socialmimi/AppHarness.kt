/*
 * Drives the app under Robolectric: start brings up GameServer and MainActivity, and the other
 * members act on the UI and inspect it. Network calls run off the main looper, so waiting means
 * idling the looper many times with short sleeps rather than once.
 */
package com.evlatro.socialmimi

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import org.greenrobot.eventbus.EventBus
import standin.GameServer
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the account server stand-in on loopback, points the app at it and runs MainActivity as
 * Android would; then lets the main looper and the app's background work settle.
 */
class AppHarness {
    val server = GameServer()
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    fun start(): AppHarness {
        // The app reads the server's address (AppConfig) from the property the build sets, so every
        // test's server takes that port.
        val port = System.getProperty("socialmimi.server")?.substringAfterLast(':')?.toInt() ?: 0
        System.setProperty("socialmimi.server", server.start(port))
        // setup takes the activity through create, start and resume, so it is on screen when start
        // returns.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        return this
    }

    /** Runs the main looper until the app has been idle for a while (network calls run off it). */
    fun idle(rounds: Int = 40) {
        repeat(rounds) {
            // Each round runs what is queued on the main looper, then sleeps 25 ms so background
            // threads can post more; the default 40 rounds wait about 1 s.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
    }

    /** Lets the app run until the condition holds, for at most ten seconds. */
    fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) idle(1)
        // The condition is not asserted here. Once it holds, or ten seconds pass, four more rounds
        // let follow-up work finish.
        idle(4)
    }

    /** The text of the latest toast (the app's toasts show their own text view). */
    fun toast(): String? = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(com.evlatro.common.R.id.text)?.text?.toString()

    /** Stops the server. MainActivity stays: destroying it ends the app's process by design. */
    fun stop() {
        server.stop()
    }

    val page: Fragment
        get() = activity.supportFragmentManager.findFragmentById(R.id.container_view)!!.childFragmentManager.fragments.last()

    val destination: Int
        get() = NavHostFragment.findNavController(activity.supportFragmentManager.findFragmentById(R.id.container_view)!!).currentDestination!!.id

    fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /** The texts of the shown views, in layout order. */
    fun texts(view: View = activity.window.decorView): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        // Blank texts are dropped and invisible views hide their whole subtree, so the list shows
        // only what a user would read.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Draws the window into target/screens/<name>.png. */
    fun screenshot(name: String, view: View = activity.window.decorView): File {
        // A view not yet laid out has size 0, so at least 1x1 is used to keep createBitmap from
        // throwing; the file path is relative to the working directory.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/screens/$name.png")
        file.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }
}
