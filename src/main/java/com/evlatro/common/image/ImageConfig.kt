/*
 * Configures Glide once at startup through the annotation-registered app module: a disk cache
 * capped at 10 MiB, plus a memory cache, bitmap pool and array pool each sized at half of Glide's
 * device defaults.
 */
package com.evlatro.common.image

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.evlatro.common.CommonManager
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.module.AppGlideModule

@GlideModule
class ImageConfig : AppGlideModule() {

    /**
     * Disk cache cap in bytes: 10 × 1024 × 1024 = 10,485,760.
     */
    private val cacheSize = 10 * 1024 * 1024L

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Derives default cache and pool sizes from the device's memory class and screen size.
        val calculator = MemorySizeCalculator.Builder(CommonManager.applicationContext).build()

        builder.setDiskCache(InternalCacheDiskCacheFactory(context, cacheSize))
        // Puts the cache in a "cache" subfolder of external cache storage when available,
        // otherwise internal storage.
        builder.setDiskCache(ExternalPreferredCacheDiskCacheFactory(context, "cache", cacheSize))

        val defaultMemoryCacheSize = calculator.memoryCacheSize
        val defaultBitmapPoolSize = calculator.bitmapPoolSize
        val defaultArrayPoolSize = calculator.arrayPoolSizeInBytes

        // Use half of each calculated default size
        builder.setMemoryCache(LruResourceCache((defaultMemoryCacheSize / 2).toLong()))
        builder.setBitmapPool(LruBitmapPool((defaultBitmapPoolSize / 2).toLong()))
        // Integer division truncates, so an odd default such as 4,194,305 bytes yields 2,097,152.
        builder.setArrayPool(LruArrayPool(defaultArrayPoolSize / 2))
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {

    }

}
