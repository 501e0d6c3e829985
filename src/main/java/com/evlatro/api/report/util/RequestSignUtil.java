/*
 * Signs a request by concatenating three parts and hashing them with EncryptHelper.md5: the sorted
 * parameter string, the body's MD5 as hex, and the key.
 */
package com.evlatro.api.report.util;

import com.evlatro.common.util.EncryptHelper;

import java.util.Map;
import java.util.TreeMap;

public final class RequestSignUtil {
    private RequestSignUtil() {
    }

    /**
     * The MD5 of the parameters sorted by name (k=v joined by '&'), the body's MD5 and the key.
     */
    public static String getSignByByte(Map<String, String> params, byte[] body, String key) {
        StringBuilder text = new StringBuilder();
        // The TreeMap copy orders the keys by natural String order, so {b=2, a=1} becomes
        // "a=1&b=2" whatever order the caller's map uses.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        StringBuilder bodyHex = new StringBuilder();
        try {
            // Each of the 16 digest bytes becomes two lower-case hex digits, which gives 32
            // characters.
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(body)) {
                bodyHex.append(String.format("%02x", b));
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            // The Java platform must support MD5, so this only turns the checked exception into an
            // unchecked one.
            throw new IllegalStateException(e);
        }
        return EncryptHelper.md5(text.toString() + bodyHex + key);
    }
}
