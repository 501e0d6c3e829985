package com.evlatro.common.image

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.evlatro.common.CommonManager
import g3.i_2
import g3.k_2
import h3.f_2
import h3.g_2
import h3.h_2
import h3.j_2
import t3.a_2

class ImageConfig : a_2() {

    /**
     * Shared by both cache calls below, so each receives 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    private val cacheSize = 10 * 1024 * 1024L

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Defaults come from the application context, not the context passed in, so every caller
        // gets the same sizes.
        val calculator = j_2.a_2(CommonManager.applicationContext).a()

        builder.d(g_2(context, cacheSize))
        builder.d(f_2(context, "cache", cacheSize))

        val defaultMemoryCacheSize = calculator.d()
        val defaultBitmapPoolSize = calculator.b()
        val defaultArrayPoolSize = calculator.a()

        // Use half of each calculated default size
        builder.e(h_2(defaultMemoryCacheSize / 2))
        builder.c(k_2(defaultBitmapPoolSize / 2))
        builder.b(i_2(defaultArrayPoolSize / 2))
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {

    }

}
