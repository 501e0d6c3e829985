/*
 * Drives ClientMethodCommonApi's static entry points against a started AppHarness under
 * Robolectric, covering device facts, the loopback host lookup, the clipboard, toasts, intents
 * started from the harness activity and the camera permission flow. The harness starts when the
 * test class is built and stops after each test. Work these calls post to the main looper is run
 * with app.idle or app.until before any result is read. The permission test plays the system's
 * part itself, through the fragment tagged PermissionRequest.
 */
package com.evlatro.socialmimi

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import app.AppContextHolder
import app.StorageDirs
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import org.syvirex.lib.ClientMethodCommonApi

/** What the engine asks of the app, called the way the engine calls it. */
@RunWith(RobolectricTestRunner::class)
class ClientMethodsTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own freshly started
     * harness, which stop() below releases.
     */
    private val app = AppHarness().start()

    @After
    fun stop() = app.stop()

    @Test
    fun idsAndDeviceFacts() {
        // Only the ID's form is checked: exactly 32 lowercase hex digits.
        assertTrue(ClientMethodCommonApi.GetAndroidAdid().matches(Regex("[0-9a-f]{32}")))
        assertEquals("([FALSE])" + android.os.Build.MODEL.uppercase(), ClientMethodCommonApi.getDeviceModel())
        val storage = JSONObject(ClientMethodCommonApi.getDeviceStorageInfo())
        assertTrue(storage.has("SDTotal") && storage.has("RamTotal") && storage.has("SDTotalRemain"))
        // 3 GB free (blocks of 4 KB): the megabytes are exact, the bytes stop at the largest int.
        ShadowStatFs.registerStats(StorageDirs.getStorageDir(AppContextHolder.getAppContext()), 3 * 256 * 1024, 3 * 256 * 1024, 3 * 256 * 1024)
        // 786,432 blocks of 4,096 bytes make 3,221,225,472 bytes, and dividing by 1,048,576 gives
        // 3072 megabytes.
        assertEquals(3072, ClientMethodCommonApi.getAvailableStorage())
        // 3,221,225,472 is more than 2,147,483,647, so the int result is held at Int.MAX_VALUE.
        assertEquals(Int.MAX_VALUE, ClientMethodCommonApi.getAvailableStorageBytes())
    }

    @Test
    fun hostAddressGoesBackToTheEngine() {
        ClientMethodCommonApi.getIpsJNI("localhost")
        // The lookup answers on its own time, so the test waits for any log line with the
        // addresses before checking the exact text.
        app.until { ShadowLog.getLogsForTag("AppPlayDns").any { it.msg.contains("sIps: ") } }
        assertTrue(ShadowLog.getLogsForTag("AppPlayDns").any { it.msg == "Dns sIps sDoMain: localhost  sIps: 127.0.0.1" })
    }

    @Test
    fun clipboardToastAndInstalledApps() {
        ClientMethodCommonApi.clickCopy("room 7")
        // Copying and reading are posted, so the looper runs between the copy, the request and the
        // read, and onGetClipboard is asked only after getClipboard's work has run.
        app.idle(2)
        ClientMethodCommonApi.getClipboard()
        app.idle(2)
        assertEquals("room 7", ClientMethodCommonApi.onGetClipboard())
        ClientMethodCommonApi.showToast("hello")
        app.idle(2)
        assertEquals("hello", ShadowToast.getTextOfLatestToast())
        assertTrue(ClientMethodCommonApi.isAppExist(app.activity.packageName))
        assertFalse(ClientMethodCommonApi.isAppExist("no.such.app"))
        // Pages and messages open in the apps that show them.
        ClientMethodCommonApi.browserShowWebpage("https://example.org/news", 0)
        // nextStartedActivity hands out started intents in order, one per call, so each check
        // reads the intent the call before it started.
        assertEquals("https://example.org/news", shadowOf(app.activity).nextStartedActivity.dataString)
        assertTrue(ClientMethodCommonApi.sendTextMessage("5550100", "join me"))
        // The number travels in the smsto URI and the text in the sms_body extra.
        val sms = shadowOf(app.activity).nextStartedActivity
        assertEquals("smsto:5550100" to "join me", sms.dataString to sms.getStringExtra("sms_body"))
        ClientMethodCommonApi.openSystemSetting()
        assertEquals("package:" + app.activity.packageName, shadowOf(app.activity).nextStartedActivity.dataString)
    }

    /** Answers the system's permission request the way the user would. */
    private fun systemAnswers(granted: Boolean) {
        // The request fragment has to be attached under this tag by now; if the note's button did
        // not start a request, the !! fails the test.
        val fragment = app.activity.fragmentManager.findFragmentByTag("PermissionRequest")!!
        // The grant is given to the shadow application before the callback runs, so later
        // permission checks also see it as granted.
        if (granted) shadowOf(app.activity.application).grantPermissions(Manifest.permission.CAMERA)
        fragment.onRequestPermissionsResult(0x5e1, arrayOf(Manifest.permission.CAMERA),
            intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
        app.idle(2)
    }

    /**
     * The latest dialog shown, cast so that its buttons can be pressed.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun cameraPermissionAfterItsNotesDeniedThenGranted() {
        // Type 0 is the camera permission, the only one systemAnswers answers.
        assertFalse(ClientMethodCommonApi.checkHasPermission(0))
        ClientMethodCommonApi.requestPermission(0)
        app.idle(2)
        // An explanatory note comes first, and its positive button leads on to the system request.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle(2)
        systemAnswers(false)
        // Denied once: a second note offers to ask again.
        assertTrue(dialog().isShowing)
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idle(2)
        systemAnswers(true)
        assertTrue(ClientMethodCommonApi.checkHasPermission(0))
    }
}
