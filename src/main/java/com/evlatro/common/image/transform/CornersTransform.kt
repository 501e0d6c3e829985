/*
 * A Glide transformation that rounds a bitmap's corners. Its cache key, equals and hashCode all
 * depend only on the radius, so Glide treats instances with equal radii as the same
 * transformation.
 */
package com.evlatro.common.image.transform

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Rounds the corners of a loaded image by radius pixels.
 */
class CornersTransform(context: Context, private val radius: Float) : BitmapTransformation() {

    /**
     * The Float radius is truncated to an Int, so 8.9f rounds the corners by 8 pixels.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius.toInt())

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The radius is part of the key, so each radius gets its own cached result; for example,
        // radius 8f gives "CornersTransform8.0".
        messageDigest.update("CornersTransform$radius".toByteArray())
    }

    /**
     * This agrees with the disk cache key, which also uses only the radius.
     */
    override fun equals(other: Any?): Boolean = other is CornersTransform && other.radius == radius

    override fun hashCode(): Int = radius.hashCode()
}
