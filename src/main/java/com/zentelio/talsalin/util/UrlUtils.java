/*
 * Adds query parameters to an address through Android's Uri builder, which encodes each key and
 * value.
 */
package com.zentelio.talsalin.util;

import android.net.Uri;

import java.util.Map;

public final class UrlUtils {
    private UrlUtils() {
    }

    /** The address with the parameters added to its query. */
    public static String appendParams(String url, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Appends rather than replaces, so ?a=1 plus a=2 gives ?a=1&a=2.
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build().toString();
    }
}
