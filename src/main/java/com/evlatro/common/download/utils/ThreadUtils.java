/*
 * Static helpers that move work between threads. Background tasks go to a single-thread executor,
 * so they run one at a time in submission order, and UI work is posted to the main Looper.
 */
package com.evlatro.common.download.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadUtils {

    public static Handler mHandler = new Handler(Looper.getMainLooper());

    public static Executor mExecutor = Executors.newSingleThreadExecutor();

    /**
     * 子线程执行runnable
     *
     * @param runnable runnable
     */
    public static void runOnSubThread(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    /**
     * UI线程执行runnable
     *
     * @param runnable runnable
     */
    public static void runOnUIThread(Runnable runnable) {
        mHandler.post(runnable);
    }


    /**
     * 向当前线程Looper添加闲时任务
     */
    public static void addMainIdleHandler(MessageQueue.IdleHandler idleHandler) {
        // Uses the calling thread's queue, so that thread needs a Looper; the handler fires when
        // that queue goes idle.
        Looper.myQueue().addIdleHandler(idleHandler);
    }


}
