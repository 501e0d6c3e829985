/*
 * Base activity that hosts the engine player and advances its load state. The state moves from
 * STATE_NONE to STATE_SO_LOADED to STATE_READY inside checkLiteState, which a registered
 * OnAppPlayerStateListener triggers and then hears back from with start, success or failure. The
 * player lives in the static sPlayer, so postEngineRunnable can reach it without an instance.
 * onCreate binds the image picker and QR scanner helpers, onActivityResult routes their results,
 * and onDestroy unbinds them.
 */
package com.evlatro.api;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zentelio.player.AppPlayer;

import logging.Logger;

import app.AppContextHolder;

import appconfig.AppConfigManager;

import java.io.File;
import java.util.HashMap;

import org.syvirex.MiniCommonManager;
import org.syvirex.lib.AppPlayNatives;
import org.syvirex.lib.CommonNatives;
import org.syvirex.lib.utils.AppPlayDns;
import org.syvirex.lib.utils.ImagePickedHelper;
import org.syvirex.lib.utils.QRScannerHelper;
import org.syvirex.lib.utils.ScreenAdaptationHelper;
import org.syvirex.lib.utils.ToastCompat;

/**
 * 提供游戏的加载、销毁时机
 */
public abstract class AppPlayBaseActivity extends AppCompatActivity implements IAppPlayListener {
    public final String TAG = "AppPlayer";

    /**
     * Shared by every instance. It stays null until initGameView succeeds, and until then
     * postEngineRunnable drops runnables silently.
     */
    public static AppPlayer sPlayer = null;


    /**
     * The three states are ordered numerically so checkLiteState can test "< STATE_SO_LOADED".
     */
    public final int STATE_NONE = 0;
    public final int STATE_SO_LOADED = 1;
    public final int STATE_READY = 2;

    /**
     * Volatile so a state written on one thread is seen by reads on another.
     */
    public volatile int state = STATE_NONE;
    public OnAppPlayerStateListener stateListener = null;

    public interface OnAppPlayerStateListener {
        /**
         * 开始初始化游戏
         */
        void onAppPlayerInitStart();

        /**
         * 游戏初始化成功
         */
        void onAppPlayerInitSuccess(AppPlayer player);

        /**
         * 游戏初始化失败
         */
        void onAppPlayerInitFailed();

        /**
         * 即将进入轻游戏
         */
        void onAppPlayerEnterLite(HashMap<String, Object> params);


    }

    public static void postEngineRunnable(Runnable runnable) {
        if (sPlayer != null) {
            sPlayer.postEngineMainThreadRunnable(runnable);
        }
    }

    /**
     * Sets the native-ready flags on CommonNatives and AppPlayNatives and advances the state to
     * STATE_SO_LOADED.
     */
    public final void loadSoFiles() {
        try {
            CommonNatives.sHasLoadedSoFiles = true;
            AppPlayNatives.m_bNativeInited = true;
            this.state = STATE_SO_LOADED;
        } catch (Exception e) {
            Logger.e(TAG,"AppPlayBaseActivity >> loadSo # e = " + e.getMessage());
        }
    }

    public void setStateListener(OnAppPlayerStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void clearStateListener() {
        this.stateListener = null;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        Context wrappedContext = AppConfigManager.getInstance().wrapContext(newBase);
        super.attachBaseContext(wrappedContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before initContentView and the helper bindings, so code running in them can
        // already find this activity through AppContextHolder.
        AppContextHolder.setCurrentActivity(this);

        initContentView();

        ImagePickedHelper.getInstance().bindActivity(this);
        QRScannerHelper.getInstance().bindActivity(this);
        AppPlayDns.getInstance().InitHttpDns();
        MiniCommonManager.getInstance().initYouMe(this);
        //读取刘海高度，用于屏幕适配
        ScreenAdaptationHelper.readNotchHeight(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ImagePickedHelper.getInstance().unBindActivity();
        QRScannerHelper.getInstance().unBindActivity();
    }

    /** The engine's pickers and scanner get their results back here. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped here, so the helpers only ever see RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The image picker is checked first, so a request code claimed by both helpers reaches
        // only the picker.
        if (ImagePickedHelper.getInstance().isImagePickedAction(requestCode)) {
            ImagePickedHelper.getInstance().onImagePickedResult(requestCode, resultCode, data);
        } else if (QRScannerHelper.getInstance().isQRScannerAction(requestCode)) {
            QRScannerHelper.getInstance().onQRScannerResult(requestCode, resultCode, data);
        }
    }

    public final boolean isGlesSupported() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 3.0 (0x30000) passes as
        // well.
        return (configurationInfo.reqGlEsVersion >= 0x20000); // 0x20000 代表GL2.0版本
    }

    /**
     * 检查并推进游戏加载状态：加载so、初始化GameView，并通知监听者结果
     */
    public void checkLiteState() {
        // The start callback fires on every call that is not already ready, including a retry from
        // STATE_SO_LOADED.
        if (this.state != STATE_READY) {
            Logger.d(TAG,"AppPlayBaseActivity >> checkLiteState # loading...");
            if (stateListener != null) {
                stateListener.onAppPlayerInitStart();
            }
        }

        // A first call runs through the steps in order: NONE becomes SO_LOADED here, then READY in
        // the next block if GLES 2 is available.
        if (this.state < STATE_SO_LOADED) {
            Logger.d(TAG,"AppPlayBaseActivity >> checkLiteState # load so...");
            loadSoFiles();
        }

        if (this.state == STATE_SO_LOADED) {
            Logger.d(TAG,"AppPlayBaseActivity >> checkLiteState # init GameView...");
            initGameView();
        }

        // Without GLES 2 the state stays SO_LOADED and failure is reported, and a later call
        // retries only initGameView. A call made when already READY skips the start callback and
        // reports success again with the same sPlayer.
        if (this.state == STATE_READY) {
            Logger.d(TAG,"AppPlayBaseActivity >> checkLiteState # success!");
            if (stateListener != null) {
                stateListener.onAppPlayerInitSuccess(sPlayer);
            }
        } else {
            Logger.w(TAG,"AppPlayBaseActivity >> checkLiteState # failed! mLiteLoadedStatus = " + this.state);
            if (stateListener != null) {
                stateListener.onAppPlayerInitFailed();
            }
        }
    }

    public final String buildEngineArgs() {
        File extCacheFile = getExternalCacheDir();
        // Falls back to the data dir when external storage gives no cache dir.
        String cacheDir = ((extCacheFile == null) ? AppContextHolder.getDataDir() : extCacheFile.getAbsolutePath());
        // Gives, for example, "srcDir=/x/base.apk&dataDir=/d&cacheDir=/c&apiid=12", with values
        // joined as they are.
        String params = "srcDir=" + AppContextHolder.getSourceDir() +
                "&dataDir=" + AppContextHolder.getDataDir() +
                "&cacheDir=" + cacheDir +
                "&apiid=" + AppContextHolder.getAppId();
        return params;
    }

    /**
     * Does nothing when no listener is set.
     */
    public void notifyEnterLite(HashMap<String, Object> params) {
        if (stateListener != null) {
            stateListener.onAppPlayerEnterLite(params);
        }
    }

    public final void initGameView() {
        if (isGlesSupported()) {
            // Replaces any earlier static player, and only this path sets STATE_READY.
            sPlayer = new AppPlayer(this, buildEngineArgs(), false);
            state = STATE_READY;
        } else {
            // The state is left unchanged here, so checkLiteState reports failure.
            ToastCompat.makeText(getApplicationContext(), "Sorry, your device doesn't support running the game!", Toast.LENGTH_SHORT).show();
            Logger.e(TAG,"AppPlayBaseActivity >> initGameView info - Don't support gles2.0");
        }
    }

}
