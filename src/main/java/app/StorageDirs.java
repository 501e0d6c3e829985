/*
 * Holds no state; the folders come from the given context on each call, and ids are tested on
 * their text alone.
 */
package app;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its files: the storage folder (external app storage when there is some,
 * else internal) and the temporary folder; and which stored ids may not be used.
 */
public final class StorageDirs {

    /** The MD5 of nothing, which some devices report as their id. */
    private static final String EMPTY_MD5 = "d41d8cd98f00b204e9800998ecf8427e";

    private StorageDirs() {
    }

    public static File getStorageDir(Context context) {
        // getExternalFilesDir returns null when external storage is not available; internal files
        // are used then.
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    public static File getTempDir(Context context) {
        return context.getCacheDir();
    }

    public static boolean isRejectedId(String id) {
        // Removing every copy of the first character leaves nothing when all characters are the
        // same: "0000" gives "" and is rejected, "abca" gives "bc" and is kept. The id must be
        // non-empty and non-null, since substring(0, 1) and replace would throw.
        return EMPTY_MD5.equalsIgnoreCase(id) || id.replace(id.substring(0, 1), "").isEmpty();
    }
}
