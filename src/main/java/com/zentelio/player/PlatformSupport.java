package com.zentelio.player;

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
}
