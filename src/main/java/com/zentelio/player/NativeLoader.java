/*
 * Exposes two static native calls that report their outcome as a boolean. The class cannot be
 * instantiated.
 */
package com.zentelio.player;

/**
 * Loads the engine library from a folder, and unloads it (libZenteLioLoader).
 */
final class NativeLoader {
    private NativeLoader() {
    }

    static native boolean load(String dirPath, String fileName);

    static native boolean unload();
}
