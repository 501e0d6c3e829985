/*
 * Implements Logger by writing to android.util.Log under a fixed tag, translating
 * java.util.logging levels to Android priorities. A static check records whether the Android Log
 * class can be loaded, so callers can test isAndroidAvailable before building this logger. The
 * logging calls themselves reference android.util.Log directly.
 */
package app.log;

import app.logging.Logger;

import java.util.logging.Level;


public class AndroidLogger implements Logger {

    public static final boolean androidLogAvailable;

    // Detects whether android.util.Log is present at runtime
    static {
        boolean available = false;
        try {
            Class.forName("android.util.Log");
            available = true;
        } catch (ClassNotFoundException e) {
        }
        androidLogAvailable = available;
    }

    public static boolean isAndroidAvailable() {
        return androidLogAvailable;
    }

    public final String tag;

    public AndroidLogger(String tag) {
        this.tag = tag;
    }

    @Override
    public void log(Level level, String msg) {
        // Level.OFF is skipped rather than mapped, because its int value would otherwise fall into
        // ERROR.
        if (level != Level.OFF) {
            android.util.Log.println(toAndroidPriority(level), tag, msg);
        }
    }

    @Override
    public void logWithThrowable(Level level, String msg, Throwable throwable) {
        if (level != Level.OFF) {
            // The stack trace follows a newline, so the message and trace go out as one entry.
            android.util.Log.println(toAndroidPriority(level), tag, msg + "\n" + android.util.Log.getStackTraceString(throwable));
        }
    }

    public final int toAndroidPriority(Level level) {
        // Thresholds follow java.util.logging values: below 500 (FINER, FINEST, ALL) gives
        // VERBOSE, 500 to 799 (FINE, CONFIG) DEBUG, 800 to 899 INFO, 900 to 999 WARN, and 1000 and
        // up ERROR. For example, CONFIG at 700 gives DEBUG.
        int levelInt = level.intValue();
        if (levelInt < 800) {
            if (levelInt < 500) {
                return android.util.Log.VERBOSE;
            } else {
                return android.util.Log.DEBUG;
            }
        } else {
            if (levelInt < 900) {
                return android.util.Log.INFO;
            } else if (levelInt < 1000) {
                return android.util.Log.WARN;
            } else {
                return android.util.Log.ERROR;
            }
        }
    }
}
