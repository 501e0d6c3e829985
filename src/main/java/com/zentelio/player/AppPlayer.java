/*
 * Hosts a native engine inside a FrameLayout: the constructor loads the native libraries,
 * initialises the engine over JNI, adds a SurfaceView and starts PlayerMainThread, a looper thread
 * that owns all rendering. Lifecycle calls from the UI thread (pause, resume, focus, surface
 * create, change and destroy) become run-state messages on that thread's Handler. While running,
 * the thread keeps exactly one NEXT_FRAME message in flight, and each one first drains the
 * m_Events job queue and then renders a frame. Detaching the primary surface and pausing block the
 * caller on a Semaphore for up to ANR_TIMEOUT_SECONDS until the engine thread has done its part.
 * Input events go straight to native code, while soft-keyboard results go through
 * queueGLThreadEvent, and PlayerState's static app-library flag gates most native calls:
 * loadLibrary sets it and shutdown clears it.
 */
package com.zentelio.player;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zentelio.player.impl.SoftInputCallback;

import app.AppContextHolder;

import app.task.TaskDispatcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class AppPlayer extends FrameLayout implements IPlayerServices {

    private static final String TAG = "AppPlayer";

    /**
     * Maximum delay to wait before attempting to force exit after onPause().
     * Seconds to wait for the queue to be processed after onPause(). If processing takes too
     * long, then force exit.
     */
    private static final int ANR_TIMEOUT_SECONDS = 4;

    /** .so加载器, 以便加载内部的libGameApp.so. */
    private static final String kLibLibGameAppSo = "liblibGameApp.so";
    /** libGameApp.so 对应的版本文件名. */
    private static final String kSoVersionFile = kLibLibGameAppSo + ".version";
    /**
     * Target key for TaskDispatcher: run() notifies it once m_Handler is assigned and before the
     * loop starts, and checkResumePlayer hands its resume task over under the same key.
     */
    private static final String GL_THREAD_RUNNING_TARGET = "GL_THREAD_RUNNING_TARGET";

    /**
     * Sticky quit flag. destroy sets it, a native pause that asks to quit sets it, and isFinishing
     * latches it once the Activity reports finishing; after construction nothing resets it to
     * false.
     */
    private boolean mQuitting;

    /**
     * Set by startOrientationListener, even when the device cannot detect orientation, and cleared
     * only by stopOrientationListener; while it is set, a second start returns false.
     */
    private OrientationEventListener mOrientationListener = null;
    /**
     * The Activity's requested orientation at construction; it stays -1 when the context is not an
     * Activity.
     */
    private int mInitialScreenOrientation = -1;

    /**
     * Other operations and state code changes posted to the
     * PlayerMainThread.m_Handler must always use this message code.
     */
    private static final int RUN_STATE_CHANGED_MSG_CODE = 2269;

    /**
     * Set by shutdown; destroy kills the process only while this is still false.
     */
    private boolean mShutdownWasCalled;

    /**
     * Created on the UI thread by showSoftInput and cleared by hideSoftInput's UI runnable;
     * windowFocusChanged checks it to decide whether regaining window focus should close the
     * keyboard.
     */
    SoftInputDialog mSoftInputDialog = null;
    SoftInputCallback mSoftInputCallback = null;
    private StaticSplashscreen m_SplashScreen;
    private ClipboardManager m_ClipboardManager;
    private HFPStatus m_HFPStatus = null;
    /**
     * Created once in the constructor and never replaced; displayChanged, addViewToPlayer and
     * removeViewFromPlayer only detach it from this layout and reattach it.
     */
    private final SurfaceView mGlView;
    /** 0 when the device is naturally landscape, 1 otherwise. */
    private int mNaturalOrientation;

    /**
     * Read by pauseEngine: REVERT, the default, reports an open soft input as cancelled on pause,
     * while SAVE only reports it closed.
     */
    private int mInputDismissType = InputDismissType.INPUT_DISMISS_TYPE_REVERT;

    /**
     * True while displayChanged has given display 0 a non-null surface; updateGLDisplay ignores
     * the SurfaceView callbacks during that time.
     */
    private boolean mMainDisplayOverride = false;

    /**
     * Jobs queued from threads other than the engine thread by queueGLThreadEvent. They run only
     * when a NEXT_FRAME message is handled, so while no frame message remains (paused) they stay
     * queued until the next resume.
     */
    private final ConcurrentLinkedQueue<Runnable> m_Events = new ConcurrentLinkedQueue<>();

    /**
     * Started at the end of the constructor; its Handler stays null until run() creates it, and
     * until then the surface and pause helpers drop their work.
     */
    PlayerMainThread m_MainThread = new PlayerMainThread();

    /**
     * Command values for reportSoftInputStr; hide (1) closes the dialog and also tells the engine
     * the keyboard closed.
     */
    public static final class kbCommand {
        public static final int hide = 1;
        public static final int dontHide = 0;
    }

    public static final class InputDismissType {
        public static final int INPUT_DISMISS_TYPE_REVERT = 1;
        public static final int INPUT_DISMISS_TYPE_SAVE = 2;
    }

    /**
     * Codes carried in arg1 of RUN_STATE_CHANGED_MSG_CODE messages and handled by the switch in
     * PlayerMainThread.run.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RunStateEvent {
        int PAUSE = 0;
        int RESUME = 1;
        int QUIT = 2;
        int SURFACE_LOST = 3;
        int SURFACE_ACQUIRED = 4;
        int FOCUS_LOST = 5;
        int FOCUS_GAINED = 6;
        int ORIENTATION_ANGLE_CHANGE = 7;
        int NEXT_FRAME = 8;
    }

    /**
     * Engine focus as last reported: DEFERRED means window focus arrived while no surface existed,
     * and GAINED is set only after nativeFocusChanged(true) has been called.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Focus {
        int GAINED = 0;
        int LOST = 1;
        int DEFERRED = 2;
    }

    public PlayerState mState = new PlayerState();

    /**
     * Runs when the class is initialised, before any constructor; a missing library is only
     * logged, and the outcome is kept here.
     */
    private static boolean isLoaderLoaded = loadLibraryStatic("ZenteLioLoader");

    /**
     * Engine thread with its own Looper. Its state fields are read and written only inside the
     * Handler callback on this thread, except m_NaturalOrientation and m_OrientationAngle, which
     * orientationChanged writes from the caller's thread just before posting.
     */
    public class PlayerMainThread extends Thread {
        private PlayerMainThread() {

        }

        /**
         * Set by RESUME and cleared by PAUSE; it gates both rendering and the scheduling of
         * further frames.
         */
        boolean m_Running = false;
        Handler m_Handler;

        boolean m_SurfaceAvailable = false;

        @Focus
        int m_Focus = Focus.LOST;

        int m_OrientationAngle;
        int m_NaturalOrientation;
        /**
         * Number of NEXT_FRAME messages posted but not yet handled, kept at one or fewer. Example:
         * RESUME is handled with the count at 0, so a NEXT_FRAME is posted and the count becomes
         * 1; handling that message brings it back to 0, and the check at the end posts the next
         * one.
         */
        int m_PendingNextFrameEvents = 0;

        @Override
        public void run() {
            setName("MainRain");
            // Looper.prepare must come before the Handler is created so that the Handler binds to
            // this thread's message queue.
            Looper.prepare();
            m_Handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Runnables posted with Message.obtain(handler, runnable) are run by the
                    // Handler itself and never reach this callback; any other message code is left
                    // unhandled.
                    if (msg.what != RUN_STATE_CHANGED_MSG_CODE) {
                        return false;
                    }
                    switch (msg.arg1) {
                        // Focus is reported to the engine only once a surface exists; until then
                        // it stays DEFERRED, and a later SURFACE_ACQUIRED applies it.
                        case RunStateEvent.FOCUS_GAINED:
                            m_Focus = Focus.DEFERRED;
                            checkApplyFocusGained();
                            break;

                        case RunStateEvent.FOCUS_LOST:
                            // The engine is told it lost focus only if it had earlier been told it
                            // gained focus.
                            if (m_Focus == Focus.GAINED) {
                                nativeFocusChanged(false);
                            }
                            m_Focus = Focus.LOST;
                            break;

                        case RunStateEvent.NEXT_FRAME:
                            // Queued jobs run before the running and surface checks, so a frame
                            // message handled after PAUSE or SURFACE_LOST still drains them.
                            m_PendingNextFrameEvents--;
                            executeGLThreadJobs();
                            if (!m_Running) {
                                return true;
                            }
                            if (!m_SurfaceAvailable) {
                                return true;
                            }
                            // A false return from nativeRender is treated as the engine ending the
                            // app, and the hosting Activity is finished; once finishing has begun,
                            // no more frames render.
                            if (!isFinishing() && !nativeRender()) {
                                Log.e(TAG, "finish Application");
                                AppPlayer.this.finish();
                            }
                            break;

                        case RunStateEvent.ORIENTATION_ANGLE_CHANGE:
                            // Reads the fields at handling time, so when several angle changes are
                            // queued each message delivers the newest values.
                            nativeOrientationChanged(m_NaturalOrientation, m_OrientationAngle);
                            break;

                        case RunStateEvent.PAUSE:
                            m_Running = false;
                            break;

                        case RunStateEvent.QUIT:
                            // Ends Looper.loop so run() returns and the join in destroy can
                            // complete; messages still queued are discarded.
                            Looper looper = Looper.myLooper();
                            looper.quit();
                            break;

                        case RunStateEvent.RESUME:
                            m_Running = true;
                            break;

                        case RunStateEvent.SURFACE_ACQUIRED:
                            m_SurfaceAvailable = true;
                            checkApplyFocusGained();
                            break;

                        case RunStateEvent.SURFACE_LOST:
                            m_SurfaceAvailable = false;
                            break;

                    }

                    // Any handled event, not only NEXT_FRAME, restarts the frame chain when
                    // running with no frame pending; this is how RESUME starts rendering.
                    if (m_Running && m_PendingNextFrameEvents <= 0) {
                        dispatchRunStateEvent(RunStateEvent.NEXT_FRAME);
                        m_PendingNextFrameEvents++;
                    }

                    return true;
                }

                // Applies focus once both conditions hold, whichever of FOCUS_GAINED and
                // SURFACE_ACQUIRED arrives last.
                private void checkApplyFocusGained() {
                    if (m_Focus == Focus.DEFERRED && m_SurfaceAvailable) {
                        nativeFocusChanged(true);
                        m_Focus = Focus.GAINED;
                    }
                }
            });

            TaskDispatcher.notifyTargetStatus(GL_THREAD_RUNNING_TARGET,true);
            Looper.loop();
        }

        /**
         * SURFACE_LOST is queued before the display runnable, so rendering stops before the
         * engine's graphics state is rebuilt without a surface.
         */
        public void surfaceLost(Runnable surfaceHolderDisplayChanger) {
            if (m_Handler == null) {
                return;
            }
            dispatchRunStateEvent(RunStateEvent.SURFACE_LOST);
            Message.obtain(m_Handler, surfaceHolderDisplayChanger).sendToTarget();
        }

        /**
         * The reverse order: the graphics state is rebuilt on the new surface before
         * SURFACE_ACQUIRED lets rendering and any deferred focus go ahead.
         */
        public void surfaceAcquired(Runnable surfaceHolderDisplayChanger) {
            if (m_Handler == null) {
                return;
            }
            Message.obtain(m_Handler, surfaceHolderDisplayChanger).sendToTarget();
            dispatchRunStateEvent(RunStateEvent.SURFACE_ACQUIRED);
        }

        public void surfaceChanged(Runnable sendSurfaceChangedEvent) {
            if (m_Handler == null) {
                return;
            }
            Message.obtain(m_Handler, sendSurfaceChangedEvent).sendToTarget();
        }

        public void focusLost() {
            dispatchRunStateEvent(RunStateEvent.FOCUS_LOST);
        }

        public void focusGained() {
            dispatchRunStateEvent(RunStateEvent.FOCUS_GAINED);
        }

        /**
         * PAUSE is queued ahead of the pause runnable, so no frame renders after the engine
         * pauses. Without a Handler the runnable is dropped, and pauseEngine then waits out its
         * timeout.
         */
        public void pauseExecution(Runnable pause) {
            if (m_Handler == null) {
                return;
            }
            dispatchRunStateEvent(RunStateEvent.PAUSE);
            Message.obtain(m_Handler, pause).sendToTarget();
        }

        public void resumeExecution() {
            dispatchRunStateEvent(RunStateEvent.RESUME);
        }

        public void quit() {
            dispatchRunStateEvent(RunStateEvent.QUIT);
        }

        /**
         * Events sent before run() has created the Handler are dropped, not held back.
         */
        private void dispatchRunStateEvent(@RunStateEvent int what) {
            if (m_Handler != null) {
                Message.obtain(m_Handler, RUN_STATE_CHANGED_MSG_CODE, what, 0).sendToTarget();
            }
        }

        public void orientationChanged(int orientation, int orientationAngle) {
            m_NaturalOrientation = orientation;
            m_OrientationAngle = orientationAngle;
            dispatchRunStateEvent(RunStateEvent.ORIENTATION_ANGLE_CHANGE);
        }
    }

    /**
     * Constructor. Loads the native libraries, initialises the engine and creates the
     * surface view the engine renders into.
     *
     * @param context App context.
     */
    public AppPlayer(Context context, String libraryPath, boolean softLoad) {
        super(context);

        // Engine initialisation and the requested orientation are taken only from an Activity
        // context; any other context skips both.
        if (context instanceof Activity) {
            Activity activity = (Activity)context;

            PlayerAPI.InitEngine(activity);
            mInitialScreenOrientation = activity.getRequestedOrientation();
        }

        // Must run before initEngineJNI or any other native method of this class is called.
        loadLibrary(context, softLoad);

        // The configuration's orientation combined with the display rotation gives the device's
        // unrotated orientation.
        mNaturalOrientation = getNaturalOrientation(getResources().getConfiguration().orientation);

        initEngineJNI(context, libraryPath);
        mState.setJNIInitialized(true);

        mGlView = CreateGlView();

        addView(mGlView);

        bringChildToFront(m_SplashScreen);

        mQuitting = false;

        hideStatusBar();

        m_ClipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        m_HFPStatus = new HFPStatus(context);

        // Started last; its Handler appears asynchronously, so run-state calls made right after
        // construction can be dropped by the null checks.
        m_MainThread.start();
    }


    public View getView() {
        return this;
    }

    /**
     * Tears down in order: pause if not already paused, quit the engine looper, wait up to
     * ANR_TIMEOUT_SECONDS for the thread to end, remove views while the library flag is still set,
     * kill the process unless shutdown ran, then unload. pauseEngine can call destroy itself when
     * the engine asks to quit.
     */
    public void destroy() {
        mQuitting = true;
        if (!mState.isPaused()) {
            pause();
        }
        m_MainThread.quit();
        try {
            // Bounded wait so the UI thread cannot hang on an engine thread that never handles
            // QUIT; if the wait is interrupted, the engine thread is interrupted in turn.
            m_MainThread.join(ANR_TIMEOUT_SECONDS * 1000);
        } catch (InterruptedException e) {
            m_MainThread.interrupt();
        }

        Log.i(TAG, "onDestroy");

        // shutdown clears this flag, so after a native shutdown the views stay attached.
        if (PlayerState.IsAppSoInited()) {
            removeAllViews();
        }

        if (!mShutdownWasCalled) {
            kill();
        }
        unloadNative();
    }

    /**
     * Passes a display's surface to the engine. Display 0 goes through the engine thread, ordered
     * against the frame loop, while other indices are rebuilt at once on the calling thread. Only
     * detaching display 0 blocks, for up to ANR_TIMEOUT_SECONDS, so the engine has let go of the
     * surface before surfaceDestroyed returns. Returns false only when the app library is not
     * marked loaded.
     */
    private boolean updateDisplayInternal(int displayIndex, Surface surface) {
        if (!PlayerState.IsAppSoInited()) {
            return false;
        }

        final Semaphore semaphore = new Semaphore(0);

        Runnable surfaceHolderDisplayChanger = () -> {
            nativeRecreateGfxState(displayIndex, surface);
            semaphore.release();
        };

        if (displayIndex == 0) {
            if (surface == null) {
                m_MainThread.surfaceLost(surfaceHolderDisplayChanger);
            } else {
                m_MainThread.surfaceAcquired(surfaceHolderDisplayChanger);
            }
        } else {
            surfaceHolderDisplayChanger.run();
        }

        try {
            // Attaching does not wait; the permit the runnable releases in that case is never
            // taken.
            if (surface == null && displayIndex == 0) {
                if (!semaphore.tryAcquire(ANR_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                    Log.w(TAG, "Timeout while trying detaching primary window.");
                }
            }
        } catch (InterruptedException ex) {
            Log.w(TAG, "UI thread got interrupted while trying to detach the "
                    + "primary window from the engine.");
        }

        return true;
    }

    /**
     * @param displayIndex Index of display connected
     * @param surface Display surface NULL when disconnecting
     */
    public boolean displayChanged(int displayIndex, Surface surface) {
        // A non-null surface for display 0 takes over from mGlView, which is removed from the
        // layout. A null surface re-adds the view, and its surfaceCreated callback then attaches
        // display 0 again.
        if (displayIndex == 0) {
            // Set before the view change is posted, so the surfaceDestroyed callback that removing
            // the view triggers already sees the override and is ignored.
            mMainDisplayOverride = surface != null;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mMainDisplayOverride) {
                        removeView(mGlView);
                    } else {
                        addView(mGlView);
                    }
                }
            });
        }
        return updateDisplayInternal(displayIndex, surface);
    }

    private void updateGLDisplay(int index, Surface surface) {
        // A null surface, from surfaceDestroyed, detaches the engine from the released surface.
        // While a display override is set, the SurfaceView's callbacks are ignored.
        if (!mMainDisplayOverride) {
            updateDisplayInternal(index, surface);
        }
    }

    /**
     * Inner class to handle callbacks between the app and the SurfaceView.
     **/
    private class SurfaceHolderCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // 切换到后台再切换前台的情况会走到这里
            updateGLDisplay(0, holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, final int format, final int width,
                final int height) {
            // The surface is sent again on every size or format change, before the new dimensions;
            // both travel through the engine thread in that order.
            updateGLDisplay(0, holder.getSurface());
            sendSurfaceChangedEvent(format, width, height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Blocks until the engine thread has detached display 0, or until the timeout in
            // updateDisplayInternal.
            updateGLDisplay(0, null);
        }
    }

    private void sendSurfaceChangedEvent(final int format, final int width, final int height) {
        if (!PlayerState.IsAppSoInited()) {
            return;
        }

        Runnable sendSurfaceChangedEvent = () -> nativeSendSurfaceChangedEvent(format, width, height);
        m_MainThread.surfaceChanged(sendSurfaceChangedEvent);
    }

    /**
     * Discards every reading; toggleGyroscopeSensor registers and unregisters this as the rotation
     * vector listener.
     */
    public class FakeSensorListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    private FakeSensorListener m_FakeListener = new FakeSensorListener();
    /**
     * Called from resume() and after every focus change. When mState.canStart allows, marks the
     * player running and hands TaskDispatcher a task that queues nativeResume and then posts
     * RESUME. Unless that task runs on the engine thread, nativeResume waits in m_Events until the
     * first NEXT_FRAME, which RESUME schedules, so the engine resumes before its first rendered
     * frame.
     */
    private void checkResumePlayer() {
        if (!mState.canStart()) {
            Log.d(TAG, "checkResumePlayer cannot start");
            return;
        }

        mState.setIsRunning(true);
        TaskDispatcher.executeTask(GL_THREAD_RUNNING_TARGET,
                new Runnable() {
                    @Override
                    public void run() {
                        queueGLThreadEvent(AppPlayer.this::nativeResume);
                        m_MainThread.resumeExecution();
                    }
                }, TaskDispatcher.ThreadMode.RUN_MAIN);
        Log.v(TAG, "checkResumePlayer end state=" + mState.toString());
    }

    /**
     * A class to manage listening for phone calls and muting audio accordingly.
     */
    public class PhoneCallListener extends PhoneStateListener {
        private PhoneCallListener() {
        }

        /*
         * Callback for changes to the ringer state.
         */
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            nativeMuteMasterAudio(state == TelephonyManager.CALL_STATE_RINGING);
        }
    }

    /**
     * Runnable which is executed on the Engine Worker thread (the render thread).
     * The main reason for this is that certain runnables need to check if the app is in a
     * valid stage and if the app is being shut down at the moment, avoiding certain crashes
     */
    public abstract class EngineRunnable implements Runnable {
        private EngineRunnable() {
        }

        public abstract void doWork();

        @Override
        public final void run() {
            // Only call doWork if the app is in the correct state.
            // The state of the app may have been changed after the Runnable
            // was queued, but before it was executed.
            if (!isFinishing()) {
                doWork();
            }
        }
    }

    /**
     * Make sure the runnable is only executed if and while the engine is running.
     * Caution: the event might never be executed. This function should be used with
     * care, or else with great care.
     *
     * @param runnable The job to be queued for Mini world thread execution.
     */
    private void queueGLThreadEvent(Runnable runnable) {
        // Jobs are dropped outright while the app library is not marked loaded, which includes any
        // time after shutdown.
        if (!PlayerState.IsAppSoInited()){
            return;
        }
        // On the engine thread the job runs at once, not at the next frame; from any other thread
        // it waits for executeGLThreadJobs.
        if (Thread.currentThread() == m_MainThread) {
            runnable.run();
        } else {
            m_Events.add(runnable);
        }
    }

    /**
     * isFinishing is checked here when the job is queued, and EngineRunnable checks it again when
     * the job runs.
     */
    private void queueGLThreadEvent(EngineRunnable runnable) {
        if (isFinishing()) {
            return;
        }
        queueGLThreadEvent((Runnable) runnable);
    }

    /**
     * 将标准化的 "77.15.357" (大版本号.中版本号.小版本号) 格式的版本字符串转换位
     * 对应的整数形式. ps: 77.14.357 -> 77014357.
     *
     * @param versionStr 大版本号.中版本号.小版本号 字符串.
     * @return 对应的整数, 格式错误时返回 0.
     */
    public static int versionStr2Int(String versionStr) {
        int result = 0;
        String[] parts = versionStr.split("\\.");
        // Anything other than exactly three dot-separated parts returns 0, and so does a
        // non-numeric part through the catch below, because result is assigned only after all
        // three parse.
        if (parts.length != 3) {
            Log.e(TAG, "versionStr2Int() got wrong parameter: " + versionStr);
            return result;
        }
        // build 占最后三位, minor 占其前三位, major 占其余高位
        try {
            int major = Integer.parseInt(parts[0]);
            int minor = Integer.parseInt(parts[1]);
            int build = Integer.parseInt(parts[2]);
            // Example: "77.14.357" gives 77*1000000 + 14*1000 + 357 = 77014357. A minor or build
            // of 1000 or more spills into the next field, and a major above 2147 overflows int.
            result = major * 1000000 + minor * 1000 + build;
        } catch (Exception ex) {
            Log.e(TAG, "versionStr2Int('" + versionStr + "') 失败: ", ex);
        }

        return result;
    }

    /**
     * 加载 .so(会优先加载 files 目录下的 libGameApp.so) 本地库.
     */
    public static void loadLibrary(Context context, boolean softLoad) {
        // With softLoad the attempts run in order: the copy in the files directory (only when its
        // .version file exists), the copy in nativeLibraryDir through NativeLoader, then
        // System.loadLibrary by name. A failed files-directory load deletes both the library and
        // its .version file so the next start skips it. Without softLoad only System.loadLibrary
        // is used.
        long beg, mid, end;
        beg = System.currentTimeMillis();
        System.loadLibrary("fmod");
        mid = System.currentTimeMillis();

        if (softLoad) {
            try {
                File pkgVersionFile = new File(AppContextHolder.getFilesPath(), kSoVersionFile);
                boolean success = false;
                // 只有存在 .version 文件时才尝试加载自定义 .so
                if (pkgVersionFile.exists()) {
                    // 尝试解析 .version 文件, 结果未被使用
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(pkgVersionFile)))) {
                        // A missing or unparsable first line lands in the catch and is only
                        // logged; the load attempt below goes ahead either way.
                        String txt = reader.readLine();
                        if (txt != null) {
                            Integer.parseInt(txt.trim().replaceAll("[\\r\\n]+$", ""));
                        }
                    } catch (Exception ex) {
                        Log.e(TAG, "读取 " + kSoVersionFile + " 失败: ", ex);
                    }

                    // 尝试加载自定义 .so
                    success = NativeLoader.load(
                            context.getFilesDir().getAbsolutePath(), kLibLibGameAppSo);
                    Log.w(TAG, "Loading <WritePath>/" + kLibLibGameAppSo + " " + (success ? "succeeded" : "failed"));

                    if (!success) {
                        // 删除对应的版本文件
                        File pkgPath = new File(context.getFilesDir().getAbsolutePath(), kLibLibGameAppSo);
                        if (pkgPath.exists()) {
                            Log.d(TAG, "删除成功: " + kLibLibGameAppSo + pkgPath.delete());
                        }
                        Log.d(TAG, "删除成功: " + kSoVersionFile + pkgVersionFile.delete());
                    }
                }

                if (!success) {
                    // 从 nativeLibraryDir 加载
                    success = NativeLoader.load(
                            context.getApplicationInfo().nativeLibraryDir, kLibLibGameAppSo);
                }

                // Last fallback: the system loader resolves the library by name.
                if (!success) {
                    System.loadLibrary("libGameApp");
                }
            } catch (Exception ex) {
                Log.e(TAG, ex.toString());
                Log.e(TAG, "Load 'liblibGameApp.so' in lazy-mode failed, please confirm the macro SO_LAZY_LOAD == 1, "
                        + " which should be defined in 'MiniBase/MiniBaseEngine/Platforms/Android/libGameApp-LazyLoad.h'");
                ex.printStackTrace();
            }
        } else {
            // 普通加载
            System.loadLibrary("libGameApp");
        }

        // mid - beg covers only the first library; end - mid covers every attempt for the app
        // library, file reads and deletions included.
        end = System.currentTimeMillis();
        Log.d(TAG, ">> loadLibrary time: libfmod.so " + (mid - beg) + "ms, liblibGameApp.so " + (end - mid) + "ms");

        // Marks the app library as loaded; most native entry points in this class return early
        // until this has run.
        PlayerState.SetAppSoInied();
    }

    /**
     * Returns false instead of throwing when the library cannot be loaded; UnsatisfiedLinkError is
     * an Error, not an Exception, so it needs its own catch.
     */
    public static boolean loadLibraryStatic(String libname) {
        try {
            System.loadLibrary(libname);
            Log.d(TAG, libname + "，loaded finish OK");
            return true;
        } catch (UnsatisfiedLinkError e) {
            Log.e(TAG, "Unable to find " + libname);
            return false;
        } catch (Exception ex) {
            Log.e(TAG, "Unknown error " + ex);
            return false;
        }
    }

    public boolean loadLibrary(String libname) {
        return loadLibraryStatic(libname);
    }

    private static void loadNative(String path, String libname) {
        NativeLoader.load(path, libname);
    }

    /**
     * Does nothing once the library flag is cleared; otherwise a failed unload is thrown as
     * UnsatisfiedLinkError to the caller.
     */
    private static void unloadNative() {
        if (!PlayerState.IsAppSoInited()) {
            return;
        }
        if (!NativeLoader.unload()) {
            throw new UnsatisfiedLinkError("Unable to unload libraries from libmain.so");
        }
    }

    /**
     * 结束当前进程.
     */
    public void kill() {
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    }

    /**
     * Creates the SurfaceView the engine renders into.
     */
    private SurfaceView CreateGlView() {
        Context context = getContext();

        SurfaceView surfaceView = new SurfaceView(context);

        surfaceView.setId(R.id.miniSurfaceView);

        // A translucent window theme gets a translucent surface placed on top of the window; any
        // other theme gets an opaque surface.
        if (IsWindowTranslucent()) {
            surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            surfaceView.setZOrderOnTop(true);
        } else {
            surfaceView.getHolder().setFormat(PixelFormat.OPAQUE);
        }

        // The callback routes every surface lifecycle change to updateGLDisplay as display index
        // 0.
        surfaceView.getHolder().addCallback(new SurfaceHolderCallback());

        // Bind input events to the surface view
        surfaceView.setFocusable(true);
        surfaceView.setFocusableInTouchMode(true);

        return surfaceView;
    }

    /**
     * removeView must run on the UI thread, so the removal and the field reset are posted there.
     */
    private void DisableStaticSplashScreen() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeView(m_SplashScreen);
                m_SplashScreen = null;
            }
        });
    }

    public SurfaceView getSurfaceView() {
        return mGlView;
    }

    public void addPhoneCallListener() {
    }

    private void hideStatusBar() {
        Context context = getContext();
        if (context instanceof Activity) {
            ((Activity) context).getWindow()
                    .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * @param view The new view to be displayed in the hierarchy.
     * @return True if the View was correctly swapped in, false otherwise.
     */
    @Override
    public boolean addViewToPlayer(View view, boolean shouldHide) {
        // Success needs the new view to be a child of this layout and mGlView to be either removed
        // (when hiding) or still a child. Example: with shouldHide false, mGlView stays attached,
        // so isGlViewChild is true and addedNew alone decides the result.
        swapViews(view, shouldHide ? mGlView : null);
        boolean success = true;

        boolean addedNew = view.getParent() == this;
        boolean removedOld = shouldHide && mGlView.getParent() == null;
        boolean isGlViewChild = mGlView.getParent() == this;

        if (!addedNew || (!removedOld && !isGlViewChild)) {
            success = false;
            if (!addedNew) {
                Log.e(TAG, "addViewToPlayer: Failure adding view to hierarchy");
            }
            if (!removedOld && !isGlViewChild) {
                Log.e(TAG, "addViewToPlayer: Failure removing old view from hierarchy");
            }
        }

        return success;
    }

    public boolean skipPermissionsDialog() {
        return false;
    }

    public void requestUserAuthorization(String action) {
    }

    @Override
    public void removeViewFromPlayer(View view) {
        // Swaps mGlView back in and takes the view out; both checks only log, and the caller gets
        // no result.
        swapViews(mGlView, view);
        boolean addedGlView = view.getParent() == null;
        boolean removedView = mGlView.getParent() == this;

        if (!addedGlView || !removedView) {
            if (!addedGlView) {
                Log.e(TAG, "removeViewFromPlayer: Failure removing view from hierarchy");
            }
            if (!removedView) {
                Log.e(TAG, "removeVireFromPlayer: Failure agging old view to hierarchy");
            }
        }
    }

    /**
     * Sends a message to the engine.
     *
     * @param toAddr Used for routing based on the specific address it belongs to
     * @param ability Ability being called
     * @param message A string containing specific message data that must be sent
     * over
     */
    public static void SendMessage(String toAddr, String ability, String message) {
        // Static entry point; messages sent before the library is marked loaded, or after
        // shutdown, are logged and discarded rather than queued.
        if (!PlayerState.IsAppSoInited()) {
            Log.w(TAG, "Native libraries not loaded - dropping message for " + toAddr + "." + ability);
            return;
        }

        nativeEngineSendMessage(toAddr, ability, message);
    }

    /**
     * Handles a change in focus.
     *
     * @param hasFocus true if the player now has keyboard focus.
     */
    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "windowFocusChanged: " + hasFocus);
        // Focus is recorded before the library check, so a later checkResumePlayer sees it even
        // when this call returns early.
        mState.setFocus(hasFocus);
        if (!PlayerState.IsAppSoInited()) {
            return;
        }

        // Regaining window focus while a keyboard dialog exists ends the input: the engine is told
        // the field lost focus, and the keyboard is closed without cancelling.
        if (hasFocus && mSoftInputDialog != null) {
            onSoftInputLostFocus();
            reportSoftInputStr(null, 1, false);
        }
        if (hasFocus) {
            m_MainThread.focusGained();
        } else {
            m_MainThread.focusLost();
        }
        // Resuming is attempted after every focus change, not only from resume().
        checkResumePlayer();
    }



    public Bundle getSettings() {
        return Bundle.EMPTY;
    }

    private final native void nativeSetInputString(String string);

    private final native void nativeSoftInputCanceled();

    private final native void nativeSoftInputClosed();

    private final native void nativeSoftInputLostFocus();

    private final native void nativeSetInputSelection(int selectionStart, int selectionEnd);

    private final native void nativeFocusChanged(boolean hasFocus);

    private final native boolean nativeInjectEvent(InputEvent event);

    private final native void nativeOrientationChanged(int naturalOrientation, int orientationAngle);

    private final native boolean nativeRender();

    private final native void nativeLowMemory();

    private final native void nativeResume();

    private final native boolean nativePause();

    private final native boolean nativeIsAutorotationOn();

    private final native void nativeRestartActivityIndicator();

    /**
     * Receives a null surface when a display is detached; for display 0 it is always called on the
     * engine thread.
     */
    private final native void nativeRecreateGfxState(int surfaceIndex, Surface surface);

    private final native void nativeSendSurfaceChangedEvent(int format, int width, int height);

    private final native void initEngineJNI(Context context, String libraryPath);

    private final native void nativeDone();

    private final native void nativeMuteMasterAudio(boolean isMuted);

    private static final native boolean nativeIsWindowMonitorLocked();

    private static native void nativeEngineSendMessage(String toAddr, String ability, String message);

    private void pauseEngine() {

        // Any open soft input is closed first, cancelled or kept according to mInputDismissType,
        // even when the player is not running.
        reportSoftInputStr(null, 1, mInputDismissType == InputDismissType.INPUT_DISMISS_TYPE_REVERT);

        if (!mState.isRunning()) {
            return;
        }

        // The JNI initialized needs to have been set before we can pause the main thread.
        // Otherwise the JNI call on the main thread will assert
        if (PlayerState.IsAppSoInited()) {

            // Permit protocol: a plain pause releases one permit and a pause where the engine asks
            // to quit releases two. The UI thread takes one, waiting up to ANR_TIMEOUT_SECONDS,
            // and a leftover permit means shutdown ran. Example: nativePause returns true, two
            // permits are released, tryAcquire takes one, drainPermits returns 1, and destroy
            // runs.
            final Semaphore semaphore = new Semaphore(0);
            Runnable pause;
            // When finishing is already under way, the engine is shut down without nativePause and
            // only one permit is released, so destroy is not called from here.
            if (isFinishing()) {
                pause = () -> {
                    shutdown();
                    semaphore.release();
                };
            } else {
                pause = () -> {
                    if (nativePause()) {
                        mQuitting = true;
                        shutdown();
                        semaphore.release(2);
                    } else {
                        semaphore.release();
                    }

                };
            }

            m_MainThread.pauseExecution(pause);

            try {
                if (!semaphore.tryAcquire(ANR_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                    Log.w(TAG, "Timeout while trying to pause the Rainbow Engine.");
                }
            } catch (InterruptedException ex) {
                Log.w(TAG, "UI thread got interrupted while trying to pause the Rainbow Engine.");
            }

            // The engine was paused and shut down in the main thread
            if (semaphore.drainPermits() > 0) {
                destroy();
            }
        }

        // These flags are set even after a timeout, so the player counts as paused whether or not
        // the engine thread has finished.
        mState.setIsRunning(false);
        mState.setPaused(true);
    }

    public void pause() {
        Log.i("AppPlayBaseActivity", TAG + " : onPause :");
        pauseEngine();
    }

    public void resume() {
        Log.i(TAG, "resume");
        // The paused flag is cleared before checkResumePlayer consults mState.
        mState.setPaused(false);
        checkResumePlayer();
    }



    /**
     * Shuts the native engine down and marks the app library as unloaded.
     */
    private void shutdown() {

        // The flag is set before nativeDone so destroy will not kill the process. Clearing the
        // library flag afterwards makes every later library-gated call, unloadNative included,
        // return early.
        mShutdownWasCalled = true;
        Log.i(TAG, "===AppPlayer Shut Down===");
        nativeDone();
        PlayerState.SetAppSoUnload();
    }

    /**
     * Puts this new view in the hierarchy. Replacing the old view if necessary.
     *
     * @param newView 新加入的View.
     * @param oldView 被挤压的View.
     */
    private void swapViews(View newView, View oldView) {
        // hadFocus records whether the player was unpaused on entry; only then is it paused around
        // the swap and resumed afterwards, so the engine is not running while views change.
        boolean hadFocus = false;
        if (!mState.isPaused()) {
            pause();
            hadFocus = true;
        }
        if (newView != null) {
            ViewParent oldParent = newView.getParent();
            // A view already hosted here is left as it is; one hosted elsewhere is first detached
            // from its parent, because addView refuses a view that still has a parent.
            if (!(oldParent instanceof AppPlayer && (AppPlayer) oldParent == this)) {
                if (oldParent instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) oldParent;
                    viewGroup.removeView(newView);
                }
                addView(newView);
                bringChildToFront(newView);
                newView.setVisibility(VISIBLE);
            }
        }

        // The old view is hidden and removed only if this layout is its parent.
        if (oldView != null && oldView.getParent() == this) {
            oldView.setVisibility(GONE);
            removeView(oldView);
        }

        if (hadFocus) {
            resume();
        }
    }

    /**
     * Finishes the hosting Activity at most once; a context that is not an Activity is ignored.
     */
    private void finish() {
        Context context = getContext();
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Returns false, meaning not consumed, until the library is marked loaded. After that the
     * native result decides, on the thread that delivered the event rather than the engine thread.
     */
    public boolean injectEvent(InputEvent event) {
        if (!PlayerState.IsAppSoInited()) {
            return false;
        }
        return nativeInjectEvent(event);
    }

    private ApplicationInfo getApplicationInfo() throws PackageManager.NameNotFoundException {
        Context context = getContext();
        final PackageManager packageManager = context.getPackageManager();
        return packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
    }

    /**
     * Example: ROTATION_90 with ORIENTATION_PORTRAIT means the unrotated device is landscape,
     * giving 0; ROTATION_0 with ORIENTATION_PORTRAIT gives 1.
     */
    private int getNaturalOrientation(int rotation) {
        int rot = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).
                getDefaultDisplay().getRotation();
        // 0: 设备自然方向为横屏, 1: 其他情况
        if (((rot == Surface.ROTATION_0 || rot == Surface.ROTATION_180) && rotation == Configuration.ORIENTATION_LANDSCAPE)
                || ((rot == Surface.ROTATION_90 || rot == Surface.ROTATION_270) && rotation == Configuration.ORIENTATION_PORTRAIT))
            return 0;
        else
            return 1;
    }

    public void configurationChanged(Configuration newConfig) {
        Log.i(TAG, "onConfigurationChanged");

        final SurfaceView view = mGlView;

        if (view != null) {
            // The real width and height are known only after the next layout pass, so the listener
            // reads them then, reports them once and removes itself.
            view.getHolder().setSizeFromLayout();
            view.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int width = mGlView.getWidth();
                            int height = mGlView.getHeight();
                            // The format is recomputed from the theme and matches the one
                            // CreateGlView chose.
                            int format = IsWindowTranslucent() ? PixelFormat.TRANSLUCENT
                                    : PixelFormat.OPAQUE;

                            sendSurfaceChangedEvent(format, width, height);
                            view.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        }
                    });
        }
    }

    public void quit() {
        destroy();
    }

    public int getInputDismissType() {
        return mInputDismissType;
    }

    public void lowMemory() {
        if (!PlayerState.IsAppSoInited()) {
            return;
        }

        // Becomes an engine-thread job; called from another thread, it runs at the next frame.
        queueGLThreadEvent(AppPlayer.this::nativeLowMemory);
    }

    /**
     * True only when the theme defines windowIsTranslucent as a boolean with a non-zero value; a
     * missing attribute or any other type counts as opaque.
     */
    private boolean IsWindowTranslucent() {
        Context context = getContext();
        if (context == null) {
            return false;
        }

        TypedValue typedValue = new TypedValue();
        return context.getTheme()
                .resolveAttribute(android.R.attr.windowIsTranslucent, typedValue, true)
                && typedValue.type == TypedValue.TYPE_INT_BOOLEAN && typedValue.data != 0;
    }

    /**
     * Latching: once mQuitting is set, or the Activity reports finishing, this returns true for
     * the rest of this player's life; a context that is not an Activity never sets it here.
     */
    public boolean isFinishing() {
        Context context = getContext();
        if (!mQuitting) {
            mQuitting = context instanceof Activity && ((Activity) context).isFinishing();
        }
        return mQuitting;
    }

    /**
     * Key, touch and generic-motion callbacks all go through injectEvent, so the engine's result
     * decides whether Android keeps dispatching the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return injectEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return injectEvent(event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return injectEvent(event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return injectEvent(event);
    }

    /**
     * Posts straight to the engine Handler, bypassing m_Events and the running check; returns
     * false until run() has created the Handler.
     */
    public boolean postEngineMainThreadRunnable(Runnable run) {
        if (m_MainThread != null && m_MainThread.m_Handler != null) {
            m_MainThread.m_Handler.post(run);
            return true;
        }
        return false;
    }

    /**
     * Executes pending runnables in the mini world thread.
     */
    public void executeGLThreadJobs() {
        // Polls until the queue is empty, so jobs added during the drain, even by a running job,
        // also run in this pass; an exception from a job propagates and leaves later jobs queued.
        while (true) {
            Runnable event = m_Events.poll();
            if (event == null) {
                break;
            }
            event.run();
        }
    }
    public void init(int newLevelWidth, boolean fileLoading) {
    }

    public void setInputDismissType(int dismissType) {
        mInputDismissType = dismissType;
    }

    /**
     * Without an Activity context the runnable is dropped, not run inline, and every UI-thread
     * step in this class depends on this.
     */
    public void runOnUiThread(Runnable runnable) {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).runOnUiThread(runnable);
        } else {
            Log.w(TAG, "Not running Rainbow from an Activity; ignored...");
        }
    }

    /**
     * Copies the given text value from the system clipboard.
     */
    public String getClipboardText() {
        // Returns an empty string when there is no primary clip; otherwise the first item coerced
        // to text, so non-text items come back in their text form.
        ClipData clipData = m_ClipboardManager.getPrimaryClip();
        String desc = "";
        if (clipData != null) {
            desc = clipData.getItemAt(0).coerceToText(getContext()).toString();
        }
        return desc;
    }

    /**
     * Copies the given text value to the system clipboard.
     */
    public void setClipboardText(String newText) {
        // Replaces the whole primary clip with one plain-text item.
        ClipData clip = ClipData.newPlainText("Text", newText);
        m_ClipboardManager.setPrimaryClip(clip);
    }

    /**
     * Opens up a soft keyboard for the user to type on.
     */

    public void showSoftInput(final String text, final int widgetHint, final boolean isMultiLine, final boolean autoCorrect, final boolean useCapitals, final boolean isPassword, final String prompt,
                              final int maxLength, final boolean hideInput) {
        // The dialog is created, given its dismiss listener and shown on the UI thread, and the
        // callback's onShow runs after show().
        runOnUiThread(() -> {
            mSoftInputDialog = new SoftInputDialog(getContext(), AppPlayer.this, text, widgetHint, isMultiLine, autoCorrect, useCapitals, isPassword, prompt, maxLength, hideInput);
            //添加回调监听
            mSoftInputDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (mSoftInputCallback != null)
                        mSoftInputCallback.onDismiss();
                }
            });
            mSoftInputDialog.show();
            if (mSoftInputCallback != null)
                mSoftInputCallback.onShow();
        });
    }

    /**
     * Closes any open soft keyboard.
     */
    public void hideSoftInput() {

        Runnable closeInputDialog = new Runnable() {
            @Override
            public void run() {
                if (mSoftInputDialog != null) {
                    mSoftInputDialog.dismiss();
                    mSoftInputDialog = null;
                }
                if (mSoftInputCallback != null)
                    mSoftInputCallback.onDismiss();
            }
        };
        // With PlatformSupport.LOLLIPOP_SUPPORT, closing is routed through the engine thread
        // first, so it comes after jobs already queued and is dropped if the player is finishing;
        // otherwise it goes straight to the UI thread.
        if (PlatformSupport.LOLLIPOP_SUPPORT) {
            queueGLThreadEvent(new AppPlayer.EngineRunnable() {
                @Override
                public void doWork() {
                    runOnUiThread(closeInputDialog);
                }
            });
        } else {
            runOnUiThread(closeInputDialog);
        }
    }

    /**
     * Called when an orientation listener is started to report an orientation change to the engine.
     */
     class OnOrientationChangedListener extends OrientationEventListener {

        OnOrientationChangedListener(Context context, int rate) {
            super(context, rate);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // Passes each reported angle to the engine thread together with mNaturalOrientation,
            // including ORIENTATION_UNKNOWN (-1) when the device lies flat.
            m_MainThread.orientationChanged(mNaturalOrientation, orientation);
        }
    }

    /**
     * Starts an orientation listener which will notify the engine when an orientation change occurs.
     *
     * @param rate The rate at which sensor events are processed (see also
     * {@link android.hardware.SensorManager SensorManager}
     * {@link android.hardware.SensorManager#SENSOR_DELAY_NORMAL SENSOR_DELAY_NORMAL}).
     * @return true is the orientation listener was started
     */
    public boolean startOrientationListener(int rate) {
        if (mOrientationListener != null) {
            Log.d(TAG, "Orientation Listener already started.");
            return false;
        }

        Context context = getContext();

        // The listener is stored before the capability check, so after a "cannot detect" failure,
        // later starts still return false until stopOrientationListener clears the field.
        mOrientationListener = new OnOrientationChangedListener(context, rate);
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
            return true;
        } else {
            Log.d(TAG, "Orientation Listener cannot detect orientation.");
            return false;
        }
    }

    /**
     * Stops an orientation "listener".
     *
     * @return true is the orientation listener was stopped
     */
    public boolean stopOrientationListener() {
        if (mOrientationListener == null) {
            Log.d(TAG, "Orientation Listener was not started.");
            return false;
        }

        mOrientationListener.disable();
        mOrientationListener = null;

        return true;
    }

    /**
     * Registers or unregisters a no-op listener for the rotation vector sensor.
     */
    public void toggleGyroscopeSensor(boolean enable) {
        SensorManager sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (enable) {
            sensorManager.registerListener(m_FakeListener, sensor, SensorManager.SENSOR_DELAY_GAME);
        } else {
            // unregisterListener removes the listener from every sensor it was registered for.
            sensorManager.unregisterListener(m_FakeListener);
        }
    }

    /**
     * These setters run on the UI thread and do nothing when no dialog exists at that moment; this
     * one also ignores a null string.
     */
    public void setSoftInputStr(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSoftInputDialog != null && str != null) {
                    mSoftInputDialog.setSoftInputStr(str);
                }
            }
        });
    }

    public void setSelection(final int selStart, final int selEnd) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSoftInputDialog != null) {
                    mSoftInputDialog.setSelection(selStart, selEnd);
                }
            }
        });
    }

    public void setCharacterLimit(final int characterLimit) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSoftInputDialog != null) {
                    mSoftInputDialog.setCharacterLimit(characterLimit);
                }
            }
        });
    }


    public void setHideInputField(final boolean hideInputField) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSoftInputDialog != null) {
                    mSoftInputDialog.setHideInputField(hideInputField);
                }
            }
        });
    }

    /**
     * Send the results/state of a soft keyboard input
     */
    public void reportSoftInputStr(final String text, final int command,
                                   final boolean cancelled) {
		/* If we have a command, shut down the soft keyboard */
        if (command == 1) {
            // The dialog closes on the UI side at once, while the engine learns the result in a
            // queued job: a cancel takes precedence over text, and hide also reports the keyboard
            // closed.
            hideSoftInput();
        }

        // Dropped when the player is finishing or the library is not loaded, both when queued and
        // when run, so during shutdown the engine may never receive the result.
        queueGLThreadEvent(new EngineRunnable() {
            @Override
            public void doWork() {
                if (cancelled) {
                    nativeSoftInputCanceled();
                } else if (text != null) {
                    nativeSetInputString(text);
                }
                if (command == kbCommand.hide) {
                    nativeSoftInputClosed();
                }
            }
        });
    }

    /**
     * Update text selection positions for soft keyboard
     */
    public void reportSoftInputSelection(final int selStart, final int selEnd) {
        // Goes through the same queue as the text reports, so selection and text updates reach the
        // engine in the order they were queued.
        queueGLThreadEvent(new EngineRunnable() {
			@Override
			public void doWork() {
				nativeSetInputSelection(selStart, selEnd);
			}
		});
    }

    /**
     * 通知引擎软键盘输入框失去焦点.
     */
    private void onSoftInputLostFocus() {
        // Queued like the other soft-input reports and subject to the same finishing and library
        // checks.
        queueGLThreadEvent(new EngineRunnable() {
            @Override
            public void doWork() {
                nativeSoftInputLostFocus();
            }
        });
    }

    public boolean initializeGoogleAr() {
        return false;
    }

    /**
     * Notifies the player of a player-specific error. Does nothing here.
     *
     * @param tag Unique tag for the error.
     * @param description A description of the situation.
     */
    @Override
    public void reportError(final String tag, final String description) {
    }

    public void start() {
    }

    public void stop() {
    }

    /**
     * Replaces any earlier callback; null turns notifications off, since every use checks for
     * null.
     */
    public void setSoftInputCallback(SoftInputCallback cb) {
        mSoftInputCallback = cb;
    }
}
