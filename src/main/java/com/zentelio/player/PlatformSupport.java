package com.zentelio.player;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Flags which aid in supporting version specific behavior.
 */
public class PlatformSupport
{
    /**
     * These are compile-time constants, all true, so checks on them always pass.
     */
    static final boolean KITKAT_SUPPORT      = true;
    static final boolean LOLLIPOP_SUPPORT    = true;
    static final boolean MARSHMALLOW_SUPPORT = true;

    /**
     * Whether the device can run the engine: it needs OpenGL ES 2.0 or later.
     */
    public static boolean isSupported(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }
}
