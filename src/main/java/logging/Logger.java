/*
 * Routes each log level either to the ILogImpl the app supplies or to Android's Log, choosing per
 * call from one static field. setLogImpl can be called at any time, and passing null sends output
 * back to logcat. The long-named methods are aliases for the single-letter ones.
 */
package logging;

import android.util.Log;

import com.evlatro.api.log.ILogImpl;

/**
 * The engine host's log: each level goes to the ILogImpl the app sets, else to logcat.
 */
public final class Logger {

    /**
     * Volatile, so a sink set on one thread is seen by logging calls on other threads.
     */
    private static volatile ILogImpl logImpl;

    private Logger() {
    }

    public static void setLogImpl(ILogImpl impl) {
        logImpl = impl;
    }

    public static void v(String tag, String msg) {
        // Read once into a local, so the null check and the call use the same sink even if another
        // thread changes it in between.
        ILogImpl impl = logImpl;
        if (impl != null) {
            impl.v(tag, msg);
        } else {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        ILogImpl impl = logImpl;
        if (impl != null) {
            impl.d(tag, msg);
        } else {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        ILogImpl impl = logImpl;
        if (impl != null) {
            impl.i(tag, msg);
        } else {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        ILogImpl impl = logImpl;
        if (impl != null) {
            impl.w(tag, msg);
        } else {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        ILogImpl impl = logImpl;
        if (impl != null) {
            impl.e(tag, msg);
        } else {
            Log.e(tag, msg);
        }
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }
}
