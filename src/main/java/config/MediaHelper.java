/*
 * Asks the system media scanner to index files at given paths, without waiting for a result.
 */
package config;

import android.app.Activity;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Puts files the engine saved into the gallery.
 */
public final class MediaHelper {
    private MediaHelper() {
    }

    /** Adds a saved video to the gallery, with the photo of the same name (.png or .jpg) if any. */
    public static void saveVideoWithPhoto(Activity activity, String path) {
        // Strips the last extension: /a/clip.mp4 gives /a/clip, and then /a/clip.png and
        // /a/clip.jpg are tried in that order.
        String base = path.contains(".") ? path.substring(0, path.lastIndexOf('.')) : path;
        for (String photo : new String[]{base + ".png", base + ".jpg"}) {
            if (new File(photo).exists()) {
                // The first photo found is scanned together with the video, so .jpg is checked
                // only when no .png exists.
                MediaScannerConnection.scanFile(activity, new String[]{path, photo}, null, null);
                return;
            }
        }
        // When no photo exists, the video alone is scanned.
        scanImage(activity, path);
    }

    public static void scanImage(Activity activity, String path) {
        MediaScannerConnection.scanFile(activity, new String[]{path}, null, null);
    }
}
