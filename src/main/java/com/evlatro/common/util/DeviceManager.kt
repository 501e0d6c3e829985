/*
 * Computes these once, when the object is first used; @JvmField exposes them to Java as plain
 * static fields.
 */
package com.evlatro.common.util

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build

/**
 * Device facts read once: the model, the processor count and whether the screen is a tablet's.
 */
object DeviceManager {

    @JvmField
    val MODEL: String = Build.MODEL ?: ""

    @JvmField
    val CPU_COUNT: Int = Runtime.getRuntime().availableProcessors()

    /**
     * The mask keeps only screenLayout's size bits; LARGE or XLARGE counts as a pad.
     */
    @JvmField
    val IS_PAD: Boolean = (Resources.getSystem().configuration.screenLayout and
            Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
}
