/*
 * Reads an Android system property by running the getprop executable with the key and taking the
 * first line of its output. The one-argument form passes null as the default. The default is
 * returned only when starting the process or reading its output throws. The reader is closed and
 * the process destroyed whether or not the read succeeded.
 */
package com.zentelio.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SystemProperties {
    private static final String TAG = SystemProperties.class.getSimpleName();
    private static final String GETPROP_EXECUTABLE_PATH = "/system/bin/getprop";

    public static String get(String key) {
        String ret = get(key, null);
        return ret;
    }

    public static String get(String key, String def) {
        BufferedReader bufferedReader = null;
        Process process = null;
        String result = def;
        try {
            process = new ProcessBuilder().command(GETPROP_EXECUTABLE_PATH, key)
                .redirectErrorStream(true)
                .start();
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            result = bufferedReader.readLine();
        } catch (Exception e) {
            Log.e(TAG, "Failed to read System Property " + key, e);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    // Ignore
                }
            }

            if (process != null) {
                // Destroying the process after the reader is closed keeps the child process from
                // outliving the call, even when reading failed.
                process.destroy();
            }
        }
        return result;
    }
}
