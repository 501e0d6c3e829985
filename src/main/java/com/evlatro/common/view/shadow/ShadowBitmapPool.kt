/*
 * Caches bitmaps in one process-wide pool, keyed by tag and size. The pool holds them weakly, so a
 * cached bitmap stays available only while something else still references it.
 */
package com.evlatro.common.view.shadow

import android.graphics.Bitmap
import java.lang.ref.WeakReference

/**
 * 在各个界面以及要复用的地方都可以来使用
 */
class ShadowBitmapPool private constructor() {
    
    companion object {
        val instance: ShadowBitmapPool = SharedPoolHolder.pool
    }
    
    private object SharedPoolHolder {
        /**
         * The single pool is created when instance is first used.
         */
        val pool = ShadowBitmapPool()
    }
    
    private val bitmaps = HashMap<String, WeakReference<Bitmap>>()
    
    private fun buildKey(tag: String, width: Int, height: Int): String {
        // Tag card at 100 by 50 gives key card_100_50.
        return "${tag}_${width}_$height"
    }
    
    fun get(tag: String, width: Int, height: Int): Bitmap? {
        val key = buildKey(tag, width, height)
        val reference = bitmaps[key]
        // Returns null both for a key never stored and for a bitmap already collected.
        return reference?.get()
    }
    
    fun put(tag: String, width: Int, height: Int, bitmap: Bitmap) {
        val key = buildKey(tag, width, height)
        // Storing again under the same tag and size replaces the earlier reference.
        bitmaps[key] = WeakReference(bitmap)
    }
}
