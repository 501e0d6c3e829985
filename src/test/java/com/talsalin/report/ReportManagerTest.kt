/*
 * Runs a small HTTP server on loopback in a background thread and points an encrypted JSON report
 * node at it. It then checks that the report is posted twice: the first answer is cut short and
 * the second is complete. The server thread records each request body, while the test thread
 * drives the main looper and polls until both bodies have arrived or 15 seconds pass. stop()
 * closes the socket and stops the app after each test.
 */
package com.talsalin.report

import android.os.Looper
import com.evlatro.socialmimi.AppHarness
import com.talsalin.report.data.ReportDataType
import com.talsalin.report.node.NodeInfo
import com.talsalin.report.params.NodeCommonParams
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/** A node's reports reach its server through the report worker, sent again when a send fails. */
@RunWith(RobolectricTestRunner::class)
class ReportManagerTest {
    private val app = AppHarness().start()
    /**
     * Port 0 lets the system pick a free port, which the node's URL reads back from localPort.
     */
    private val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    private val bodies = CopyOnWriteArrayList<String>()

    @After
    fun stop() {
        server.close()
        app.stop()
    }

    /** Takes two posts; the first answer is cut off before its announced length. */
    private fun serveTwoPosts() = thread(isDaemon = true) {
        repeat(2) { i ->
            server.accept().use { socket ->
                val input = socket.getInputStream().bufferedReader()
                // Reads header lines up to the blank line and takes the number after
                // Content-Length; for example, "Content-Length: 17" gives 17.
                val length = generateSequence { input.readLine() }.takeWhile { it.isNotEmpty() }.toList()
                    .first { it.startsWith("Content-Length:", ignoreCase = true) }.substringAfter(':').trim().toInt()
                bodies.add(String(CharArray(length).also { input.read(it) }))
                // The first answer announces 100 bytes but sends only 3 before the socket closes,
                // so the client gets a short body; the second answer sends exactly its 2 bytes.
                socket.getOutputStream().write((if (i == 0) "HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\ncut" else "HTTP/1.1 200 OK\r\nContent-Length: 2\r\n\r\nok").toByteArray())
            }
        }
    }

    @Test
    fun encryptedJsonReportIsSentAndSentAgainAfterACutOffAnswer() {
        serveTwoPosts()
        // Sent at once (promptly), one at a time (serial), resent after 50 ms (resolute).
        val flags = 131072 or 2 or 1024
        val node = NodeInfo("ENCRYPTED_NODE", "http://127.0.0.1:${server.localPort}/report").apply {
            reportDataType = ReportDataType.JSON
            nodeCommonParams = NodeCommonParams.build()
            behaviorFlags = flags
            // The body becomes "enc:" followed by a length, so the check at the end only needs a
            // pattern, not the report's values.
            setEncryptor { "enc:" + it.length }
        }
        ReportManager.getInstance().initNode("ENCRYPTED_NODE", node)
        ReportManager.getInstance().startReport("ENCRYPTED_NODE", hashMapOf<String, Any>("event" to "view"), flags)
        val end = System.currentTimeMillis() + 15_000
        while (bodies.size < 2 && System.currentTimeMillis() < end) {
            // Each turn advances the main looper's clock by 100 ms, so the 50 ms resend delay can
            // pass; the sleep gives the network thread time to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        assertEquals(2, bodies.size)
        // The body must be a JSON array holding one encrypted string, such as ["enc:42"].
        assertTrue(bodies[1], bodies[1].matches(Regex("""\["enc:\d+"]""")))
    }
}
