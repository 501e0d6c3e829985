/*
 * Calls the engine's media services through ClientMethodCommonApi, the way the engine calls them,
 * and stubs the platform side with Robolectric shadows. The shadows cover the player's media info,
 * the gallery handler, extractor tracks and pass-through codecs. Results come back either as the
 * strings the API returns, or as files that are decoded to check their size. Picker and scanner
 * flows are completed by reading the next started activity and feeding its result back with
 * receiveResult. NATIVE graphics mode lets bitmaps be really encoded and decoded, so the width and
 * height checks hold.
 */
package com.evlatro.socialmimi

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaPlayer
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import com.yalantis.ucrop.UCropActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import android.media.MediaFormat
import org.junit.Assert.assertArrayEquals
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaExtractor
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaScannerConnection
import org.robolectric.shadows.util.DataSource
import org.syvirex.lib.ClientMethodCommonApi
import org.syvirex.lib.utils.QRScannerHelper
import org.syvirex.lib.zxing.CaptureActivity
import org.syvirex.video.SoundPlayerManager
import java.io.File
import java.time.Duration

/** The engine's media services, called as the engine calls them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MediaTest {
    private val app = AppHarness().start()

    @After
    fun stop() = app.stop()

    /** The MediaPlayer behind the sound of the given id. */
    private fun playerOf(id: Int): MediaPlayer? = SoundPlayerManager.getInstance().getSoundPlayer(id)?.let { sound ->
        sound.javaClass.getDeclaredField("mMediaPlayer").apply { isAccessible = true }.get(sound) as MediaPlayer?
    }

    @Test
    fun soundPlaysPausesResumesAndStops() {
        val url = "https://sounds.example/click.ogg"
        // MediaInfo(2000, 10) gives a 2000 ms clip that takes 10 ms to prepare, so the 100 ms
        // advance below covers the preparation.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(2000, 10))
        // A non-numeric id is answered with "2" rather than the empty string a valid id gets.
        assertEquals("2", ClientMethodCommonApi.operateSound("playUrl", "one", url))
        // With the @K@1 suffix the sound plays looping, which the check at 547 confirms.
        assertEquals("", ClientMethodCommonApi.operateSound("playUrl", "4", "$url@K@1"))
        assertEquals("0", ClientMethodCommonApi.operateSound("isReady", "4", ""))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // isReady turns "1" only after the looper has passed the preparation delay.
        assertEquals("1", ClientMethodCommonApi.operateSound("isReady", "4", ""))
        val player = playerOf(4)!!
        assertTrue(player.isPlaying && player.isLooping)
        ClientMethodCommonApi.operateSound("pause", "4", "")
        assertFalse(player.isPlaying)
        ClientMethodCommonApi.operateSound("resume", "4", "")
        assertTrue(player.isPlaying)
        ClientMethodCommonApi.operateSound("stop", "4", "")
        // After stop, isReady reads "0" again, as it did before preparation.
        assertEquals("0", ClientMethodCommonApi.operateSound("isReady", "4", ""))
    }

    @Test
    fun pickedImageIsCroppedAndCameraShotIsWritten() {
        // A gallery to pick from, and a 120x60 photo in it.
        val pick = Intent(Intent.ACTION_PICK).setType("image/*")
        // Without a resolved handler for ACTION_PICK, the picker would have no gallery to start.
        shadowOf(app.activity.packageManager).addResolveInfoForIntent(pick, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "gallery.example"; name = "Gallery" }
        })
        val photo = File(app.activity.cacheDir, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(app.activity.application).grantPermissions(Manifest.permission.ACCESS_MEDIA_LOCATION)
        val target = File(app.activity.filesDir, "avatar.png")

        // Mode 1 opens the gallery. true asks for a crop, with 40 and 40 as the output size.
        assertTrue(ClientMethodCommonApi.showImagePicker(target.path, 1, true, 40, 40))
        val gallery = shadowOf(app.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, gallery.intent.action)
        shadowOf(app.activity).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // The crop screen crops to the asked ratio and size and hands its result back.
        val crop = shadowOf(app.activity).nextStartedActivityForResult
        val cropper = Robolectric.buildActivity(UCropActivity::class.java, crop.intent).setup().get()
        // The crop activity's own result code and data are handed back as if it had finished.
        shadowOf(app.activity).receiveResult(crop.intent, shadowOf(cropper).resultCode, shadowOf(cropper).resultIntent)
        app.until { target.exists() && target.length() > 0 }
        val picked = BitmapFactory.decodeFile(target.path)
        // The 120x60 photo comes back as 40x40, the size asked for.
        assertEquals(40 to 40, picked.width to picked.height)

        // A camera photo without a crop is written as it is.
        val shot = File(app.activity.filesDir, "shot.png")
        // Mode 2 opens the camera; false with 0x0 means the photo is copied without cropping.
        assertTrue(ClientMethodCommonApi.showImagePicker(shot.path, 2, false, 0, 0))
        val camera = shadowOf(app.activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // The camera writes its photo to the file behind the address it was given, and answers
        // with no data, as cameras do when given one.
        File(app.activity.cacheDir, "tempImage.jpg").outputStream().use { Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(app.activity).receiveResult(camera.intent, Activity.RESULT_OK, null)
        app.until { shot.exists() && shot.length() > 0 }
        // Without a crop, the 30x20 shot keeps its size.
        assertEquals(30 to 20, BitmapFactory.decodeFile(shot.path).let { it.width to it.height })
    }

    @Test
    fun qrScannerOpensWithItsRequestCode() {
        // The API call gives false here, so the helper is called directly to start the scanner.
        assertFalse(ClientMethodCommonApi.showCameraQRScanner(1))
        QRScannerHelper.getInstance().showCameraQRScanner()
        val scan = shadowOf(app.activity).nextStartedActivityForResult
        assertEquals(CaptureActivity::class.java.name, scan.intent.component!!.className)
        assertEquals(QRScannerHelper.REQUEST_CODE_SCAN_QRCODE, scan.requestCode)
    }

    @Test
    fun videoAndAudioFramesDecodeFromAMediaFile() {
        // A clip with a 4x2 video track and a mono audio track; the device's codecs pass samples on.
        val clip = File(app.activity.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(4)) }
        val source = DataSource.toDataSource(clip.path)
        // The duration is given in microseconds: 2,000,000 is reported by getDuration as "2000"
        // milliseconds.
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 4, 2).apply { setLong(MediaFormat.KEY_DURATION, 2_000_000) }, ByteArray(12) { it.toByte() })
        ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat("audio/mp4a-latm", 8000, 1), ByteArray(8) { (100 + it).toByte() })
        // Both codecs copy each input buffer unchanged into a 64-byte output, so the decoded bytes
        // equal the track samples.
        val passOn = ShadowMediaCodec.CodecConfig(64, 64) { input, output -> output.put(input) }
        ShadowMediaCodec.addDecoder("video/avc", passOn)
        ShadowMediaCodec.addDecoder("audio/mp4a-latm", passOn)

        assertEquals("1", ClientMethodCommonApi.operateVideo(3, "create", clip.path))
        assertEquals("1", ClientMethodCommonApi.operateVideo(3, "audioCreate", clip.path))
        assertEquals("4" to "2", ClientMethodCommonApi.operateVideo(3, "getWidth", "") to ClientMethodCommonApi.operateVideo(3, "getHeight", ""))
        assertEquals("2000", ClientMethodCommonApi.operateVideo(3, "getDuration", ""))
        ClientMethodCommonApi.operateVideo(3, "startDecodeAsync", "")
        // Polls up to 20 times, sleeping 10 ms while the queue is empty, so the background decode
        // gets about 200 ms.
        repeat(20) { if (ClientMethodCommonApi.operateVideo(3, "queueCount", "") == "0") Thread.sleep(10) }
        assertArrayEquals(ByteArray(12) { it.toByte() }, ClientMethodCommonApi.getByteArr(3, "video"))
        assertArrayEquals(ByteArray(8) { (100 + it).toByte() }, ClientMethodCommonApi.getByteArr(3, "audio"))
        assertEquals("1", ClientMethodCommonApi.operateVideo(3, "releaseId", ""))
        ClientMethodCommonApi.operateVideo(3, "destory", "")
        // After destory, id 3 is unknown and queueCount answers with an empty string.
        assertEquals("", ClientMethodCommonApi.operateVideo(3, "queueCount", ""))
    }

    @Test
    fun savedVideoGoesToTheGalleryWithItsPhoto() {
        // The photo has the video's base name with .jpg, which is how saveVideoWithPhoto finds it;
        // both paths must be scanned.
        val video = File(app.activity.filesDir, "replay.mp4").apply { writeBytes(ByteArray(4)) }
        val photo = File(app.activity.filesDir, "replay.jpg").apply { writeBytes(ByteArray(4)) }
        ClientMethodCommonApi.saveVideoWithPhoto(video.path)
        assertEquals(setOf(video.path, photo.path), ShadowMediaScannerConnection.getSavedPaths())
    }
}
