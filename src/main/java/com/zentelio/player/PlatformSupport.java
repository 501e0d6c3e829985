package com.zentelio.player;

import android.content.Context;
import android.os.Build;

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
     * Whether the system is one the player supports: Marshmallow or later, the newest level these
     * flags cover.
     */
    public static boolean isSupported(Context context) {
        return MARSHMALLOW_SUPPORT && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
