/*
 * Shares two executors for the whole process: a cached thread pool, which starts threads as needed
 * and reuses idle ones, and a handler on the main looper. execute and runOnIo are the same call;
 * post always queues on the main thread, while runOnMain runs at once when it is already there.
 */
package app;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on background threads, or on the main thread when asked.
 */
public final class BackgroundExecutor {

    private static final ExecutorService IO = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private BackgroundExecutor() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void execute(Runnable runnable) {
        IO.execute(runnable);
    }

    public static void runOnIo(Runnable runnable) {
        IO.execute(runnable);
    }

    /** Runs on a background thread after delayMillis. */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        // The delay is timed by the main-thread handler, which then hands the work to the pool, so
        // the runnable itself never runs on the main thread.
        MAIN.postDelayed(() -> IO.execute(runnable), delayMillis);
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        // On the main thread the runnable runs synchronously before this returns; from any other
        // thread it is queued and runs later.
        if (isMainThread()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
