/*
 * Base Application that prepares process-wide engine settings before any activity runs. Subclasses
 * supply an app id and a list of native library ids. The ids wrap the base context through
 * AppConfigManager in attachBaseContext, and onCreate then calls initGameSettings. That method
 * fills AppContextHolder with the app id and source and data paths, starts the ad-id lookup and
 * registers the client callback subject with ClientMethodCommonApi.
 */
package com.evlatro.api;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.facebook.soloader.SoLoader;
import com.evlatro.api.client.UniverseClientMethodSubject;
import com.evlatro.api.utils.IdDevice;

import app.AppContextHolder;
import com.zentelio.player.PlatformSupport;
import app.StorageDirs;

import appconfig.AppConfigManager;

import java.io.File;
import java.util.Arrays;

import org.syvirex.lib.ClientMethodCommonApi;
import org.syvirex.lib.client.ClientMethodSubject;

/**
 * Application基类，子类需实现abstract方法
 */
public abstract class AppPlayApplication extends Application implements IdDevice.OnAdIdListener{

    private static final String TAG = "AppPlayApplication";

    /**
     * Stored in AppContextHolder by initGameSettings, from which the engine argument string later
     * reads it as "apiid".
     */
    public abstract int getAppId();

    /**
     * Used twice: to wrap the base context, and, in its Arrays.toString form, as the text handed
     * to the client callback subject.
     */
    public abstract int[] getNativeLibIds();

    /**
     * 创建提供给ClientMethodCommonApi的客户端回调实例
     *
     * @return org.syvirex.lib.client.ClientMethodSubject实例
     */
    public ClientMethodSubject createClientMethodSubject() {
        // The id array is passed as text, so {3, 7} arrives as "[3, 7]".
        return new UniverseClientMethodSubject(this, Arrays.toString(getNativeLibIds()));
    }


    @Override
    public void attachBaseContext(Context context) {
        // The wrap happens before super.attachBaseContext, so every resource lookup through this
        // Application already sees the configured context.
        Context localeContext = AppConfigManager.getInstance().wrapContextWithIds(
                context, getNativeLibIds());
        super.attachBaseContext(localeContext);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // SoLoader is initialised before initGameSettings, so it is ready before
        // ClientMethodCommonApi.init runs.
        SoLoader.init(this, false);
        initGameSettings(this, this);
    }

    public final void initGameSettings(Application application, IdDevice.OnAdIdListener onAdIdListener) {
        // On an unsupported platform nothing is set up: AppContextHolder stays empty and the ad id
        // and ClientMethodCommonApi are never initialised.
        if (!PlatformSupport.isSupported(application)) {
            return;
        }
        AppContextHolder.init(application);
        AppContextHolder.setInitTime(System.currentTimeMillis());
        AppContextHolder.setAppId(getAppId());
        try {
            String packageName = application.getPackageName();
            ApplicationInfo applicationInfo = application.getPackageManager().getApplicationInfo(packageName, 0);
            AppContextHolder.setSourceDir(applicationInfo.sourceDir);
            AppContextHolder.setDataDir(applicationInfo.dataDir);

            // The package data dir set just above is the fallback. The storage dir replaces it if
            // it already exists, or if it is created now and has more than 5 * 1024 * 1024 =
            // 5,242,880 usable bytes. An existing dir is taken without the space check.
            final File dataDir = StorageDirs.getStorageDir(application);
            if (dataDir.exists() || (dataDir.mkdirs() && dataDir.getUsableSpace() > 5 * 1024 * 1024)) {
                AppContextHolder.setDataDir(dataDir.getAbsolutePath());
            }
            Log.v(TAG, "sourcePath = " + AppContextHolder.getSourceDir());
            Log.v(TAG, "dataDir = " + AppContextHolder.getDataDir());
        } catch (PackageManager.NameNotFoundException e) {
            // After this error the paths may be unset, yet the ad-id and client API initialisation
            // below still run.
            Log.e(TAG,"initGameSettings >> e = " + e.getLocalizedMessage());
        }
        IdDevice.initAdId(application, onAdIdListener);
        ClientMethodCommonApi.init(createClientMethodSubject());
        Log.e(TAG,"initGameSettings >> Finished! ");
    }
}
