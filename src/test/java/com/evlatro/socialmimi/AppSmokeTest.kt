package com.evlatro.socialmimi

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import standin.GameServer

@RunWith(RobolectricTestRunner::class)
class AppSmokeTest {
    @Test
    fun starts() {
        org.robolectric.shadows.ShadowLog.stream = System.out
        val server = GameServer()
        System.setProperty("socialmimi.server", server.start())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        fun texts(v: View): List<String> = when (v) {
            is TextView -> listOf(v.text.toString())
            is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            else -> emptyList()
        }
        println("TEXTS: " + texts(activity.window.decorView))
        val host = activity.supportFragmentManager.findFragmentById(R.id.container_view)!!
        println("FRAGS: " + host.childFragmentManager.fragments + " dest=" + androidx.navigation.fragment.NavHostFragment.findNavController(host).currentDestination)
        println("STATE: " + com.evlatro.api.AppPlayBaseActivity::class.java.getDeclaredField("state").also { it.isAccessible = true }.get(activity) + " player=" + com.evlatro.api.AppPlayBaseActivity.sPlayer)
        server.stop()
    }
}
