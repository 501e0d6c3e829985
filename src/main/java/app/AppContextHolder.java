/*
 * Keeps process-wide facts in static fields that other classes set and then read from anywhere,
 * with no locking. The plain getters return whatever was last set: null, 0 or an empty string
 * before that. Several getters share one field, so setting it changes all of them: the three
 * context getters return the application, the two activity getters the current activity, the game
 * api id and report suffix the app id, and the base path the data dir. Anything that calls through
 * the application needs init first.
 */
package app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;

import java.util.HashMap;
import java.util.Map;

/**
 * The process-wide facts the engine host and its helpers read: the application, the activity in
 * front, the app and game ids, the install paths and the time the app started.
 */
public final class AppContextHolder {

    private static Application application;
    private static Activity currentActivity;
    private static long initTime;
    private static int appId;
    /**
     * Starts empty rather than null, as does dataDir.
     */
    private static String sourceDir = "";
    private static String dataDir = "";
    private static final Map<String, Object> extras = new HashMap<>();

    private AppContextHolder() {
    }

    /**
     * Must run before getFilesPath, getDeviceUniqueId, getAppVersion and isAppInstalled, which
     * call methods on the application and throw a NullPointerException while it is null.
     */
    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Context getApplicationContext() {
        return application;
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    public static Activity getActivity() {
        return currentActivity;
    }

    public static void setInitTime(long time) {
        initTime = time;
    }

    public static long getAppInitTime() {
        return initTime;
    }

    public static long getAppStartTime() {
        return initTime;
    }

    public static void setAppId(int id) {
        appId = id;
    }

    public static int getAppId() {
        return appId;
    }

    /** The id the game's api knows this app by, the app id. */
    public static int getGameApiId() {
        return appId;
    }

    /** The part after the account id in the id reports are filed under: the app id. */
    public static Object getReportIdSuffix() {
        return appId;
    }

    public static void setSourceDir(String dir) {
        sourceDir = dir;
    }

    public static String getSourceDir() {
        return sourceDir;
    }

    public static void setDataDir(String dir) {
        dataDir = dir;
    }

    public static String getDataDir() {
        return dataDir;
    }

    public static String getBasePath() {
        return dataDir;
    }

    public static String getFilesPath() {
        return application.getFilesDir().getAbsolutePath();
    }

    public static Object getExtra(String key) {
        return extras.get(key);
    }

    public static String getDeviceUniqueId() {
        // A null ANDROID_ID is returned as the empty string, so callers always get a non-null id.
        String id = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getAppVersion() {
        try {
            // Reads this app's own package; the empty string comes back only if the package
            // manager cannot find it.
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isAppInstalled(String packageName) {
        try {
            // Only whether the lookup throws matters; the package info it returns is discarded.
            application.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Closes the activity in front and ends the process. */
    public static void exit() {
        // finishAffinity closes the front activity and the ones below it with the same affinity
        // before the kill; with no activity recorded it goes straight to the kill.
        if (currentActivity != null) {
            currentActivity.finishAffinity();
        }
        Process.killProcess(Process.myPid());
    }
}
