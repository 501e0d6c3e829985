/*
 * Sends the report pipeline's messages to logcat under one fixed tag, with one static method per
 * level, so all of its output can be filtered by that tag.
 */
package com.talsalin.report.utils;

import android.util.Log;

/**
 * The report pipeline's log.
 */
public final class MiniReportLog {
    private static final String TAG = "MiniReport";

    private MiniReportLog() {
    }

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
