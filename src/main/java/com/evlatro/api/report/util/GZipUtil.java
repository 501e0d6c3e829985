/*
 * Compresses whole byte arrays in memory in one call and returns null instead of throwing.
 */
package com.evlatro.api.report.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public final class GZipUtil {
    private GZipUtil() {
    }

    /** The bytes gzip-compressed, or null when that fails. */
    public static byte[] gzipByte(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the gzip stream writes the trailer, so the bytes are read only after the try
        // block closes it.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            return null;
        }
        return out.toByteArray();
    }
}
