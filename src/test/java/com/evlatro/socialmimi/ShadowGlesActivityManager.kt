/*
 * Shadows ActivityManager so that getDeviceConfigurationInfo reports reqGlEsVersion 0x30000, which
 * is major version 3 in the high 16 bits and minor version 0 in the low 16 bits, for code that
 * checks the device's GL ES version.
 */
package com.evlatro.socialmimi

import android.app.ActivityManager
import android.content.pm.ConfigurationInfo
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivityManager

/**
 * The emulated device has OpenGL ES 3.0, as the phones the game runs on do.
 */
@Implements(ActivityManager::class)
class ShadowGlesActivityManager : ShadowActivityManager() {
    @Implementation
    override fun getDeviceConfigurationInfo(): ConfigurationInfo = ConfigurationInfo().apply { reqGlEsVersion = 0x30000 }
}
