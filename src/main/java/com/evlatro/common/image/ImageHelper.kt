/*
 * Wraps Glide so screens can load remote URLs, local files and drawable resources into ImageViews
 * with circle, rounded-corner, grayscale or fixed-size treatment, shared placeholder and error
 * resources, and an optional cache bypass. Every request goes through Glide.with(context), so it
 * follows that context's lifecycle, and the caches it fills are Glide's process-wide ones that the
 * clear and trim methods release. Most view loaders return early on a null context and log rather
 * than rethrow exceptions, though the file, resource, GIF and sized loaders do not catch. The
 * object also offers a blocking drawable fetch moved onto the IO dispatcher, EXIF rotation lookup,
 * and an activity-result contract that picks a gallery image and resolves its file path.
 */
package com.evlatro.common.image

import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.drawable.Drawable
import android.media.ExifInterface
import android.provider.MediaStore
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.evlatro.common.CommonManager
import com.evlatro.common.R
import com.evlatro.common.image.transform.CornersTransform
import com.evlatro.common.util.DLog
import com.evlatro.common.util.ScreenHelper
import androidx.activity.result.contract.ActivityResultContract
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import java.io.File
import java.io.IOException
import jp.wasabeef.glide.transformations.GrayscaleTransformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ImageHelper {

    /**
     * Runs on the IO dispatcher because submit().get() blocks until the decode finishes; the
     * drawable is loaded at original size. Any failure, including a null context tripping !! or a
     * null or broken url surfacing as an exception from get(), is logged and yields null.
     */
    suspend fun asDrawable(context: Context?, url: String?) = withContext(Dispatchers.IO) {
        val tag = "ImageHelper"
        try {
            Glide.with(context!!).asDrawable().load(url).submit().get()
        } catch (e: Exception) {
            DLog.e(tag, "asDrawable >> $url # e = ${e.localizedMessage}")
            null
        }
    }

    /**
     * Drops Glide's in-memory caches; Glide requires this call on the main thread.
     */
    fun clear(context: Context?) {
        context ?: return
        Glide.get(context).clearMemory()
    }

    /**
     * Cancels any pending load for the view and releases the resource it holds; exceptions, such
     * as Glide.with rejecting a destroyed activity, are printed rather than thrown.
     */
    fun clear(context: Context?, imageView: ImageView?) {
        if (context == null || imageView == null) {
            return
        }
        try {
            Glide.with(context).clear(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the application context, so it needs no caller context and can run at any time after
     * CommonManager is set up.
     */
    fun clearMemory() {
        try {
            Glide.get(CommonManager.applicationContext).clearMemory()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Converts the EXIF orientation tag to clockwise degrees: ROTATE_90 gives 90 and ROTATE_270
     * gives 270, while a missing tag, a normal, flipped or transposed value, or an unreadable file
     * gives 0. filepath must be non-null, since only IOException is caught.
     */
    fun getExifOrientation(filepath: String?): Int {
        var degree = 0
        var exif: ExifInterface? = null
        try {
            exif = ExifInterface(filepath!!)
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        if (exif != null) {
            // -1 is the sentinel for an absent tag and leaves degree at 0.
            val orientation: Int = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)
            if (orientation != -1) {
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
                    else -> {}
                }
            }
        }
        return degree
    }

    /**
     * Crops to a circle and then converts to grayscale, in that order. The gray default avatar
     * serves as both placeholder and error image, so a null or failing URL still shows it.
     */
    fun loadAvatarGrayImage(context: Context?, imageView: ImageView, avatarUrl: String?) {
        if (context == null) {
            return
        }
        try {
            val requestOptions = RequestOptions().transform(CircleCrop(), GrayscaleTransformation())
                .placeholder(R.drawable.ic_def_avatar_gray)
                .error(R.drawable.ic_def_avatar_gray)
            // dontAnimate drops the crossfade so the result replaces the placeholder at once.
            Glide.with(context)
                .load(avatarUrl)
                .dontAnimate()
                .apply(requestOptions)
                .into(imageView)
        } catch (e: Exception) {
            val tag = "ImageHelper"
            DLog.w(tag, "loadCircleImage >> context = ${context.javaClass.simpleName}")
        }
    }

    /**
     * Same flow as the gray variant, but with only the circle crop and the colored default avatar.
     */
    fun loadAvatarImage(context: Context?, imageView: ImageView, avatarUrl: String?) {
        if (context == null) {
            return
        }
        try {
            val requestOptions = RequestOptions.circleCropTransform()
                .placeholder(R.drawable.ic_def_avatar)
                .error(R.drawable.ic_def_avatar)
            Glide.with(context)
                .load(avatarUrl)
                .dontAnimate()
                .apply(requestOptions)
                .into(imageView)
        } catch (e: Exception) {
            val tag = "ImageHelper"
            DLog.w(tag, "loadCircleImage >> context = ${context.javaClass.simpleName}")
        }
    }

    /**
     * Loads a local file; resId becomes only a placeholder, with no error image. Exceptions
     * propagate to the caller.
     */
    fun loadCircleFileImage(context: Context?, imageView: ImageView, filePath: String, resId: Int? = null) {
        if (context == null) {
            return
        }
        val requestOptions = resId?.let { RequestOptions.circleCropTransform().placeholder(it) } ?: RequestOptions.circleCropTransform()
        Glide.with(context).load(File(filePath)).apply(requestOptions).into(imageView)
    }

    /**
     * resId is always the error image and also the placeholder unless isPlaceholder is false; with
     * no resId, only the circle crop applies. Example: resId set and isPlaceholder false leaves
     * the view without a placeholder while loading, but shows resId on failure.
     */
    fun loadCircleImage(context: Context?, imageView: ImageView, url: String?, resId: Int? = null, isPlaceholder: Boolean = true, skipCache: Boolean = false) {
        if (context == null) {
            return
        }
        try {
            var requestOptions = resId?.let {
                if (isPlaceholder) {
                    RequestOptions.circleCropTransform().placeholder(it).error(it)
                } else {
                    RequestOptions.circleCropTransform().error(it)
                }
            } ?: RequestOptions.circleCropTransform()
            // Bypassing both disk and memory caches makes every call fetch and decode the URL
            // again. The returned options must be reassigned because they are what carry the
            // change.
            if (skipCache) {
                requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
            }
            Glide.with(context)
                .load(url)
                .dontAnimate()
                .apply(requestOptions)
                .into(imageView)
        } catch (e: Exception) {
            val tag = "ImageHelper"
            DLog.w(tag, "loadCircleImage >> context = ${context.javaClass.simpleName}")
        }
    }

    /**
     * Center-crops and then rounds the corners at radius pixels, 8dp converted by default. A
     * signature string is mixed into the cache key, so the same URL with signature "2" after "1"
     * misses the cache without disabling caching the way skipCache does.
     */
    fun loadCornerImage(context: Context?,
                        imageView: ImageView,
                        url: String?,
                        radius: Float = ScreenHelper.dp2pxFloat(8),
                        resId: Int = R.drawable.bg_corner_def_5,
                        skipCache: Boolean = false,
                        signature: String? = null) {
        if (context == null) {
            return
        }
        try {
            var requestOptions = RequestOptions()
                .transform(CenterCrop(), CornersTransform(context, radius))
                .placeholder(resId)
                .error(resId)
            if (skipCache) {
                requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
            }
            signature?.let {
                requestOptions = requestOptions.signature(ObjectKey(it))
            }
            Glide.with(context)
                .load(url)
                .dontAnimate()
                .apply(requestOptions)
                .into(imageView)
        } catch (e: Exception) {
            val tag = "ImageHelper"
            DLog.w(tag, "loadCornerImage >> context = ${context.javaClass.simpleName}")
        }
    }

    /**
     * Plain file load with Glide's defaults and no transform or placeholder.
     */
    fun loadDefFileImage(context: Context?, imageView: ImageView, filePath: String) {
        if (context == null) {
            return
        }
        Glide.with(context).load(File(filePath)).into(imageView)
    }

    /**
     * Loads a drawable resource through the same center-crop and corner pipeline as
     * loadCornerImage, without placeholders.
     */
    fun loadDrawable(context: Context?, imageView: ImageView, resId: Int, radius: Float = ScreenHelper.dp2pxFloat(8)) {
        if (context == null) {
            return
        }
        Glide.with(context)
            .load(resId)
            .dontAnimate()
            .apply(RequestOptions().transform(CenterCrop(), CornersTransform(context, radius)))
            .into(imageView)
    }

    /**
     * radius is passed to CornersTransform unchanged and defaults to 0f.
     */
    fun loadFileImage(context: Context?, imageView: ImageView, filePath: String, radius: Float = 0f) {
        if (context == null) {
            return
        }
        Glide.with(context)
            .load(File(filePath))
            .dontAnimate()
            .apply(RequestOptions().transform(CenterCrop(), CornersTransform(context, radius)))
            .into(imageView)
    }

    /**
     * asGif forces GIF decoding, so a resource that is not a GIF fails to load.
     */
    fun loadGifImage(context: Context?, imageView: ImageView, resId: Int) {
        if (context == null) {
            return
        }
        Glide.with(context).asGif().load(resId).into(imageView)
    }

    /**
     * With no explicit transform, Glide picks one from the ImageView's scaleType; resId, when
     * given, is both placeholder and error image.
     */
    fun loadImage(context: Context?, imageView: ImageView, url: String?, resId: Int? = null, skipCache: Boolean = false) {
        if (context == null) {
            return
        }
        try {
            var requestOptions = RequestOptions()
            resId?.let {
                requestOptions = requestOptions.placeholder(it).error(it)
            }
            if (skipCache) {
                requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)
            }
            Glide.with(context)
                .load(url)
                .dontAnimate()
                .apply(requestOptions)
                .into(imageView)
        } catch (e: Exception) {
            val tag = "ImageHelper"
            DLog.w(tag, "loadImage >> context = ${context.javaClass.simpleName}")
        }
    }

    /**
     * Delivers the decoded drawable to a listener instead of a view, at original size because the
     * target declares no dimensions. When onLoadCleared fires, the listener must stop using the
     * drawable because Glide may reuse it.
     */
    fun loadToDrawable(context: Context, url: String, target: OnTargetListener<Drawable>) {
        Glide.with(context).load(url).into(object : CustomTarget<Drawable>() {

            override fun onLoadCleared(placeholder: Drawable?) {
                target.onLoadCleared(placeholder)
            }

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                target.onResourceReady(resource)
            }

        })
    }

    /**
     * overrideOf forces a decode size of width × height pixels regardless of the view's size, for
     * example 200 × 200 for a larger view.
     */
    fun loadWHImage(context: Context?, imageView: ImageView, url: String?, width: Int, height: Int, resId: Int? = null) {
        if (context == null) {
            return
        }
        if (resId == null) {
            Glide.with(context).load(url).apply(RequestOptions.overrideOf(width, height)).into(imageView)
        } else {
            Glide.with(context).load(url).apply(RequestOptions.overrideOf(width, height)).placeholder(resId).error(resId).into(imageView)
        }
    }

    /**
     * Forwards the system low-memory callback so Glide releases its memory caches and pools.
     */
    fun onLowMemory() {
        try {
            Glide.get(CommonManager.applicationContext).onLowMemory()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * level is a ComponentCallbacks2 trim level; Glide decides how much to release for it.
     */
    fun onTrimMemory(level: Int) {
        try {
            Glide.get(CommonManager.applicationContext).onTrimMemory(level)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * onLoadCleared has an empty default, so callers only need to implement onResourceReady.
     */
    interface OnTargetListener<R> {
        fun onResourceReady(resource: R)

        fun onLoadCleared(placeholder: R?) {}
    }

    /**
     * Ignores its input and opens a picker for any image MIME type. The result is the chosen
     * image's filesystem path from the media DATA column, or null when the user cancels, the
     * intent has no URI, the query returns no cursor, or the lookup throws.
     */
    class SelectPhotoContract : ActivityResultContract<String?, String?>() {

        override fun createIntent(context: Context, input: String?): Intent {
            return Intent(Intent.ACTION_PICK).setType("image/*")
        }

        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            return intent?.let {
                it.data?.let { uri ->
                    var cursor: Cursor? = null
                    try {
                        // Resolve the picked image's file path from the media data column
                        val projection = arrayOf(MediaStore.Images.Media.DATA)
                        cursor = CommonManager.applicationContext
                            .contentResolver
                            .query(uri, projection, null, null, null)
                        cursor?.let {
                            it.moveToFirst()
                            val path = it.getString(it.getColumnIndex(projection.first()))
                            path
                        }
                    } catch (e: Exception) {
                        DLog.e("ImageHelper", "SelectPhotoContract >> parseResult # e = ${e.localizedMessage}")
                        null
                    } finally {
                        // Runs on both the success and failure paths, so the cursor is closed
                        // after its path has been read or its error logged.
                        cursor?.close()
                    }
                }
            }
        }

    }

}
