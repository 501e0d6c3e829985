/*
 * Exercises the common library's managers and helpers under Robolectric. The tests cover a
 * download that is md5-checked and unzipped, file writes, Glide image loading, network-change
 * observers, the activity-manager hook, the crash-handler chain, and permission and package
 * checks. A per-test HttpServer on a free loopback port serves fixed bodies: serve adds a path and
 * starts the server, and stop shuts the server down before the harness. Background work is awaited
 * with app.until or by advancing the main looper, and platform services are driven through
 * Robolectric shadows.
 */
package com.evlatro.socialmimi

import android.content.ComponentName
import android.content.Intent
import android.Manifest
import android.graphics.Bitmap
import android.content.pm.PackageInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.evlatro.common.util.system.HookHelper
import com.evlatro.common.CommonManager
import com.evlatro.common.ICommonInterface
import org.robolectric.shadows.ShadowNetworkInfo
import android.os.Looper
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.evlatro.common.download.DownloadManager
import com.evlatro.common.image.ImageHelper
import com.evlatro.common.network.NetworkManager
import com.evlatro.common.network.core.Network
import com.evlatro.common.util.ApkManager
import com.evlatro.common.util.FileManager
import com.evlatro.common.util.PermissionHelper
import com.evlatro.common.util.system.AntiHijackHelper
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowToast
import java.security.MessageDigest
import java.time.Duration
import com.evlatro.common.download.bean.DownConfig
import com.evlatro.common.download.inter.IDownLoadListener
import com.liulishuo.filedownloader.services.FileDownloadService
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The common library's services, called as their callers call them. */
@RunWith(RobolectricTestRunner::class)
class CommonLibraryTest {
    private val app = AppHarness().start()
    /**
     * Port 0 lets the system pick a free port, and serve reads the real port back from
     * files.address.
     */
    private val files = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    @After
    fun stop() {
        files.stop(0)
        app.stop()
    }

    /** Serves one body on loopback, as a download server would; returns its address. */
    private fun serve(path: String, body: ByteArray): String {
        // serve starts the server as well as adding the path, so each test calls it only once.
        files.createContext(path) { exchange ->
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        files.start()
        return "http://127.0.0.1:${files.address.port}$path"
    }

    /** A zip of one entry, made the same way each time. */
    private fun zipOf(text: String): ByteArray = ByteArrayOutputStream().also { bytes ->
        ZipOutputStream(bytes).use { it.putNextEntry(ZipEntry("pack/readme.txt").apply { time = 0 }); it.write(text.toByteArray()) }
    }.toByteArray()

    /**
     * Each byte becomes two lowercase hex digits padded with zero, so a digest whose first byte is
     * below 0x10 starts with "0".
     */
    private fun md5(bytes: ByteArray) = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }

    @Test
    fun downloadsAnArchiveChecksItsMd5AndUnzipsIt() {
        // An archive whose md5 starts with a zero, as one in sixteen do.
        val text = (1..100).map { "hello $it" }.first { md5(zipOf(it)).startsWith("0") }
        val url = serve("/files/pack.zip", zipOf(text))
        // The downloader's service runs in this process, as Android would bind it.
        val service = Robolectric.setupService(FileDownloadService.SeparateProcessService::class.java)
        val component = ComponentName(app.activity, FileDownloadService.SeparateProcessService::class.java)
        shadowOf(app.activity.application).setComponentNameAndServiceForBindService(component, service.onBind(Intent().setComponent(component)))

        val dir = File(app.activity.filesDir, "dl").apply { mkdirs() }
        var result: List<String>? = null
        // The save and unzip paths end in a slash, and the finished callback is expected to report
        // just the unzip directory.
        DownloadManager.getInstance().DownAndZip(DownConfig.builder().setUrl(url).setSavePath(dir.path + "/")
            .setNeedZip(true).setCheckMd5(true).setListMd5(listOf(md5(zipOf(text)))).setZipOutPath(dir.path + "/out/")
            .setDownLoadListener(object : IDownLoadListener {
                override fun onDownSuccess(filePath: String) {}
                override fun onDownFinishedSuccess(filePaths: List<String>) { result = filePaths }
            }).build())
        // The download, the check and the unzip run in the background, so the test waits for the
        // finished callback.
        app.until { result != null }
        assertEquals(text, File(dir, "out/pack/readme.txt").readText())
        assertEquals(listOf(dir.path + "/out/"), result)
    }

    @Test
    fun fileIsWrittenOverAndReadBack() {
        val path = File(FileManager.instance.getSubDir("notes"), "a.txt").path
        // The second write replaces the first rather than adding to it, as the read shows.
        assertTrue(FileManager.instance.writeFileAsync(path, "first"))
        assertTrue(FileManager.instance.writeFileAsync(path, "second"))
        assertEquals("second", FileManager.instance.readFileAsync(path))
    }

    @Test
    fun imageLoadsIntoItsView() {
        // An 8 by 8 bitmap encoded as PNG becomes the body the server returns.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val url = serve("/img/a.png", png)
        val view = ImageView(app.activity)
        app.activity.setContentView(view)
        ImageHelper.loadImage(app.activity, view, url)
        // Glide loads in the background, so the test waits until a drawable is set.
        app.until { view.drawable != null }
        assertTrue(view.drawable != null)
        // The app's Glide module is the one in use: half the default bitmap pool.
        val defaults = MemorySizeCalculator.Builder(app.activity).build()
        assertEquals((defaults.bitmapPoolSize / 2).toLong(), Glide.get(app.activity).bitmapPool.maxSize)
    }

    /** Listens the way the library's screens do, through the @Network annotation. */
    class Observer {
        /** Each change, with whether the connection was wifi when asked inside the callback. */
        val seen = ArrayList<Pair<Boolean, Boolean>>()

        /**
         * NetworkManager finds this method by its annotation and calls it with whether a network
         * is available.
         */
        @Network
        fun onNetwork(available: Boolean) { seen.add(available to NetworkManager.instance.isWifiNetwork()) }
    }

    @Test
    fun networkChangesReachObservers() {
        val observer = Observer()
        NetworkManager.instance.register(observer)
        val connectivity = shadowOf(app.activity.getSystemService(ConnectivityManager::class.java))
        val network = ShadowNetwork.newInstance(7)
        // Lets the callbacks posted to the main looper reach the observer before the next change.
        val settle = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        // No wifi info is active yet, so this change is recorded as (true, false).
        connectivity.networkCallbacks.forEach { it.onAvailable(network) }
        settle()
        // Mobile data goes while wifi is still up: still connected, now on wifi.
        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        connectivity.networkCallbacks.forEach { it.onLost(network) }
        settle()
        connectivity.networkCallbacks.forEach { it.onAvailable(network) }
        settle()
        connectivity.setActiveNetworkInfo(null)
        connectivity.networkCallbacks.forEach { it.onLost(network) }
        settle()
        // Traced step by step: available without wifi gives (true, false); lost while wifi info is
        // active still gives (true, true); available again gives (true, true); lost after the info
        // is cleared gives (false, false).
        assertEquals(listOf(true to false, true to true, true to true, false to false), observer.seen)
        assertFalse(NetworkManager.instance.isHasNetwork())
        // The manager instance outlives this test, so the observer is taken off it.
        NetworkManager.instance.unRegister(observer)
    }

    @Test
    fun hookedActivityManagerCallPassesTheServicesExceptionOn() {
        val service = java.util.concurrent.Callable<Int> { throw IllegalStateException("service failed") }
        val call = java.util.concurrent.Callable::class.java.getMethod("call")
        // The handler wraps the Callable as an InvocationHandler. Checking the message shows that
        // the service's own exception comes out of invoke, not a reflective wrapper without that
        // message.
        val thrown = runCatching { HookHelper.ActivityManagerHandler(service).invoke(null, call, null) }.exceptionOrNull()
        assertEquals("service failed", thrown?.message)
    }

    @Test
    fun uncaughtExceptionReachesTheHandlerSetBeforeTheLibrary() {
        val original = Thread.getDefaultUncaughtExceptionHandler()
        val caught = mutableListOf<Throwable>()
        // This handler is set before the library starts, so the library's handler must pass
        // crashes on to it.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> caught.add(e) }
        try {
            CommonManager.instance.initCommonSDK(object : ICommonInterface {
                override fun enableDefaultUncaughtException() = true
            })
            val crash = IllegalStateException("crash")
            // Calls whatever handler is the default after init, and that handler must hand the
            // crash on unchanged.
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), crash)
            assertEquals(listOf(crash), caught)
        } finally {
            // Restores the process-wide handler, so later tests are not affected.
            Thread.setDefaultUncaughtExceptionHandler(original)
        }
    }

    @Test
    fun systemChecks() {
        // Robolectric grants nothing by default, so the camera starts out denied.
        assertFalse(PermissionHelper.isPermissionGranted(Manifest.permission.CAMERA))
        shadowOf(app.activity.application).grantPermissions(Manifest.permission.CAMERA)
        assertTrue(PermissionHelper.isPermissionGranted(Manifest.permission.CAMERA))
        assertTrue(ApkManager.instance.isAppInstalled(app.activity.packageName))
        assertFalse(ApkManager.instance.isAppInstalled("no.such.app"))
        // An app installed since the last check is found.
        shadowOf(app.activity.packageManager).installPackage(PackageInfo().apply { packageName = "no.such.app" })
        assertTrue(ApkManager.instance.isAppInstalled("no.such.app"))
        // An update installs through the app's file provider once unknown sources are allowed.
        val apk = File(app.activity.filesDir, "update.apk").apply { writeText("apk") }
        // Without leave to request installs, installApk opens the unknown-sources settings
        // instead.
        ApkManager.instance.installApk(app.activity, apk.path)
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(app.activity).nextStartedActivity.action)
        shadowOf(app.activity.packageManager).setCanRequestPackageInstalls(true)
        // Once leave is given, the intent carries a content URI from the app's file provider for
        // the file under filesDir.
        ApkManager.instance.installApk(app.activity, apk.path)
        assertEquals("content://com.zentelio.miniaixue.fileProvider/files/update.apk", shadowOf(app.activity).nextStartedActivity.dataString)
        AntiHijackHelper.showBackgroundRunningToast()
        // The toast is posted, so the looper is advanced before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(app.activity.getString(com.evlatro.common.R.string.toast_app_background_running), ShadowToast.getTextOfLatestToast())
    }
}
