/*
 * Reports the running device's screen size, cutout insets, foldability, memory, storage, locale
 * and installed app versions. A private factory compares the lower-cased manufacturer name with
 * five fixed names and picks one IDevice implementation, or DummyDevice when none match. That
 * implementation answers cutout and fold questions from framework resources, from hidden classes
 * reached by reflection, or from SystemProperties.get. getSafeInsets picks its source by API
 * level: the display cutout on 29 and later, window insets or a one-shot listener on 28, and the
 * manufacturer cutout height placed on the edge that matches the rotation on 26 and 27.
 * getSafeArea subtracts those insets from the full screen size.
 */
package com.zentelio.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.core.content.pm.PackageInfoCompat;

import java.lang.reflect.Method;
import java.util.Locale;

import app.AppContextHolder;
import app.StorageDirs;

public class DeviceInfo
{
    private static final String TAG = DeviceInfo.class.getSimpleName();

    /**
     * Cutout and fold queries that each manufacturer answers in its own way; setSafeInsetsOreo
     * places the height from getCutoutHeight on one edge of the inset rect, and foldability is
     * false unless an implementation overrides it.
     */
    public interface IDevice {
        boolean hasCutout();

        int getCutoutHeight();
        default boolean isFoldable() {
            return false;
        }
    }

    /**
     * Used for manufacturers that getManufactureDevice does not match: no cutout, zero height and,
     * through the interface default, not foldable.
     */
    public static class DummyDevice implements IDevice {
        private DummyDevice() { }

        @Override
        public boolean hasCutout() {
            return false;
        }

        @Override
        public int getCutoutHeight() {
            return 0;
        }
    }

    /**
     * Answers through a system feature flag, a system property read by SystemProperties and a
     * reflective call into a vendor configuration class.
     */
    public static class OppoDevice implements IDevice {
        private final Context context;

        public OppoDevice(Context context) {
            this.context = context;
        }

        @Override
        public boolean hasCutout() {
            // A single system feature flag decides the answer, and no resource or property is
            // read.
            return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        }

        @Override
        public int getCutoutHeight() {
            // The property value has to split on commas or colons into exactly four integers, or
            // the method returns 0; for example "10,20:30,40" becomes [10, 20, 30, 40] and the
            // method returns 40, the rectangle's bottom.
            String ret = SystemProperties.get("ro.oppo.screen.heteromorphism");
            int[] cutOutSize;
            try {
                String[] splits = ret.split("[,:]");
                cutOutSize = new int[splits.length];
                for (int i = 0; i < splits.length; i++) {
                    cutOutSize[i] = Integer.parseInt(splits[i]);
                }
            } catch (NumberFormatException e) {
                // A single non-numeric piece makes the whole value unusable, so the length check
                // below fails and the method returns 0.
                cutOutSize = null;
            }
            if (cutOutSize != null && cutOutSize.length == 4) {
                Rect result = new Rect(
                    cutOutSize[0],
                    cutOutSize[1],
                    cutOutSize[2],
                    cutOutSize[3]
                );
                // Only the bottom coordinate serves as the height; the other three numbers only
                // fill the Rect.
                return result.bottom;
            }
            return 0;
        }

        @Override
        public boolean isFoldable() {
            // Calls getInstance().hasFeature(...) by reflection, so the code still runs where the
            // class is missing. A missing class or method, any exception it throws, or a result
            // that is not a Boolean all give false.
            try {
                Class<?> clazz = Class.forName("com.oplus.content.OplusFeatureConfigManager");
                Object instance = clazz.getMethod("getInstance").invoke(null);
                Method method = clazz.getDeclaredMethod("hasFeature", String.class);
                Object flagObj = method.invoke(instance, "oplus.hardware.type.fold");
                return flagObj instanceof Boolean && (Boolean)flagObj;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Reads the cutout flag from a hidden framework class, uses the status bar height as the
     * cutout height, and reads the device type by reflection.
     */
    public static class VivoDevice implements IDevice {
        private final Context context;

        public VivoDevice(Context context) {
            this.context = context;
        }

        @Override
        public boolean hasCutout() {
            try {
                // The class is loaded by name through the context's class loader, and the first
                // declared method whose name matches isFeatureSupport (case ignored) is called
                // with a fixed flag argument. The class object is passed as the receiver, which a
                // static method ignores. Any exception, including a null or non-boolean result
                // failing the cast, falls through to false.
                Class<?> ftFeatureClz = this.context.getClassLoader()
                    .loadClass("android.util.FtFeature");
                for (Method method : ftFeatureClz.getDeclaredMethods()) {
                    if (method.getName().equalsIgnoreCase("isFeatureSupport")) {
                        return (boolean) method.invoke(ftFeatureClz,
                                0x00000020);
                    }
                }
            } catch (Exception ignore) { }
            return false;
        }

        @Override
        public int getCutoutHeight() {
            // The cutout height here equals the status bar height; no size specific to the cutout
            // is read.
            return getStatusBarHeight(this.context);
        }

        @Override
        public boolean isFoldable() {
            try {
                Class<?> classType = Class.forName("android.util.FtDeviceInfo");
                Method method = classType.getMethod("getDeviceType");
                // equals is called on the constant, so a null result from the reflective call
                // gives false instead of throwing.
                return "foldable".equals(method.invoke(classType));
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Answers from system properties and from the framework's notch dimension resources.
     */
    public static class XiaomiDevice implements IDevice {
        private final Context context;

        public XiaomiDevice(Context context) {
            this.context = context;
        }

        @Override
        public boolean hasCutout() {
            // Only the exact property value "1" counts as a cutout.
            return SystemProperties.get("ro.miui.notch").equals("1");
        }

        @Override
        public int getCutoutHeight() {
            Resources resources = this.context.getResources();
            // try get the width and height resources
            int rid_notch_width = resources.getIdentifier("notch_width", "dimen", "android");
            int rid_notch_height = resources.getIdentifier("notch_height", "dimen", "android");
            // getIdentifier returns 0 for a name it cannot find, so the height is returned only
            // when both dimension resources exist, and 0 otherwise.
            if (rid_notch_width > 0 && rid_notch_height > 0) {
                resources.getDimensionPixelSize(rid_notch_width);
                return resources.getDimensionPixelSize(rid_notch_height);
            }
            return 0;
        }

        @Override
        public boolean isFoldable() {
            // Foldability rests on one property being exactly "2"; calling equals on the constant
            // keeps a null value from throwing.
            return "2".equals(SystemProperties.get("persist.sys.muiltdisplay_type"));
        }
    }

    /**
     * Answers cutout questions through a vendor utility class loaded by reflection, and
     * foldability from two system properties.
     */
    public static class HuaweiDevice implements IDevice {
        private final Context context;

        public HuaweiDevice(Context context) {
            this.context = context;
        }

        @Override
        public boolean hasCutout() {
            try {
                // Calls the static hasNotchInScreen on the class loaded by name. A missing class
                // or method, or a result that is not a boolean, is caught and reported as false.
                Class<?> hwNotchSizeUtilClz = this.context.getClassLoader()
                    .loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = hwNotchSizeUtilClz.getMethod("hasNotchInScreen");
                return (boolean) get.invoke(hwNotchSizeUtilClz);
            } catch (Exception e) {
                // ignore
            }
            return false;
        }

        @Override
        public int getCutoutHeight() {
            try {
                Class<?> hwNotchSizeUtilClz = this.context.getClassLoader()
                    .loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = hwNotchSizeUtilClz.getMethod("getNotchSize");
                // An array shorter than two elements throws inside the try, and the method then
                // returns 0.
                int[] ret = (int[]) get.invoke(hwNotchSizeUtilClz);
                // second element is the notch height
                return ret[1];
            } catch (Exception e) {
                // ignore
            }
            return 0;
        }

        @Override
        public boolean isFoldable() {
            // The device counts as foldable when either of the two properties is non-empty.
            return !SystemProperties.get("ro.config.hw_fold_disp").isEmpty()
                || !SystemProperties.get("persist.sys.fold.disp.size").isEmpty();
        }
    }

    /**
     * Answers from the framework's cutout specification resource, uses the status bar height as
     * the cutout height, and never reports a fold.
     */
    public static class SamsungDevice implements IDevice {
        private Context context;

        public SamsungDevice(Context context) {
            this.context = context;
        }

        @Override
        public boolean hasCutout() {
            // A missing resource (id 0) and an empty string both mean no cutout, and any exception
            // during the lookup also counts as no cutout.
            Resources resources = this.context.getResources();
            int resourceId = 0;
            boolean hascutout = false;
            try {
                resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout",
                    "string", "android");
                String spec = null;
                if (resourceId > 0)
                    spec = resources.getString(resourceId);
                hascutout = spec != null && !spec.isEmpty();
            } catch (Exception e) {
                hascutout = false;
            }
            return hascutout;
        }

        @Override
        public int getCutoutHeight() {
            return getStatusBarHeight(this.context);
        }

        @Override
        public boolean isFoldable() {
            return false;
        }
    }

    /**
     * Builds a new implementation on every call, chosen by an exact match on the lower-cased
     * manufacturer name, with DummyDevice for any other name. Nothing is cached, so every public
     * query that calls this makes the choice again.
     */
    private static IDevice getManufactureDevice(Context context) {
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if (manufacturer.compareTo("vivo") == 0) {
            return new VivoDevice(context);
        } else if (manufacturer.compareTo("oppo") == 0) {
            return new OppoDevice(context);
        } else if (manufacturer.compareTo("huawei") == 0) {
            return new HuaweiDevice(context);
        } else if (manufacturer.compareTo("xiaomi") == 0) {
            return new XiaomiDevice(context);
        } else if (manufacturer.compareTo("samsung") == 0) {
            return new SamsungDevice(context);
        } else {
            return new DummyDevice();
        }
    }

    /**
     * Corner indices, numbered clockwise from top-left.
     */
    public static final int POSITION_TOP_LEFT = 0;
    public static final int POSITION_TOP_RIGHT = 1;
    public static final int POSITION_BOTTOM_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;

    /**
     * Returns the default display's rotation: 0, 1, 2 or 3 for 0, 90, 180 or 270 degrees.
     * setSafeInsetsOreo turns this value into an edge.
     */
    public static int getOrientation(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        return disp.getRotation();
    }

    /**
     * Copies the four safe-inset distances into the Rect it is given, or empties it when the
     * display has no cutout. The caller's Rect is written in place, and that same object is what
     * getSafeInsets returns.
     */
    private static void setSafeInsets(DisplayCutout cutout, Rect rect) {
        if (cutout == null)
            rect.setEmpty();
        else {
            rect.left = cutout.getSafeInsetLeft();
            rect.top = cutout.getSafeInsetTop();
            rect.right = cutout.getSafeInsetRight();
            rect.bottom = cutout.getSafeInsetBottom();
        }
    }

    /**
     * Reflective variant for any object that declares the four getSafeInset methods. If a lookup
     * or call fails, the fields already set keep their new values and the rest keep their old
     * ones.
     */
    private static void setSafeInsets(Object cutout, Rect rect) {
        if (cutout == null)
            rect.setEmpty();
        else {
            Class clz = cutout.getClass();
            try {
                rect.left = (int)clz.getDeclaredMethod("getSafeInsetLeft").invoke(cutout);
                rect.top = (int)clz.getDeclaredMethod("getSafeInsetTop").invoke(cutout);
                rect.right = (int)clz.getDeclaredMethod("getSafeInsetRight").invoke(cutout);
                rect.bottom = (int)clz.getDeclaredMethod("getSafeInsetBottom").invoke(cutout);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Puts the manufacturer cutout height on one edge chosen by rotation: 0 gives top, 1 left, 2
     * bottom, 3 right. For example, a height of 80 at rotation 1 gives Rect(80, 0, 0, 0).
     */
    private static void setSafeInsetsOreo(Context context, Rect rect) {
        // Emptying the Rect first means a rotation outside 0 to 3, or a zero height, leaves every
        // inset at 0.
        rect.setEmpty();
        int device_height = getManufactureDevice(context).getCutoutHeight();
        int orientation = getOrientation(context);
        if (orientation == 0)
            rect.top = device_height;
        else if (orientation == 1)
            rect.left = device_height;
        else if (orientation == 2)
            rect.bottom = device_height;
        else if (orientation == 3)
            rect.right = device_height;
    }

    /**
     * One Rect is allocated and then filled by whichever branch matches the API level; below API
     * 26 it stays empty.
     */
    public static Rect getSafeInsets(final Activity activity) {
        Rect cutout = new Rect();
        // From API 29 the cutout is read from the default display instead of from a view's window
        // insets.
        if (Build.VERSION.SDK_INT >= 29) { // Build.VERSION_CODES.Q
            DisplayCutout dc = activity.getWindowManager()
                .getDefaultDisplay().getCutout();
            setSafeInsets(dc, cutout);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On API 28 getRootWindowInsets returns null until the decor view is attached, so
                // the other branch waits for the insets instead.
                final View decorView = activity.getWindow().getDecorView();
                final WindowInsets insets = decorView.getRootWindowInsets();
                if (insets != null)
                    setSafeInsets(insets.getDisplayCutout(), cutout);
                else {
                    // notch not initialized, use listener to retrieve callback.
                    decorView.setOnApplyWindowInsetsListener((view, ins) -> {
                        // The listener fills the Rect that was already handed back to the caller,
                        // so reading it before the insets arrive shows all zeros. The listener
                        // then removes itself so it runs only once, and passes the insets on to
                        // the view's default handling.
                        setSafeInsets(ins.getDisplayCutout(), cutout);
                        decorView.setOnApplyWindowInsetsListener(null);
                        return view.onApplyWindowInsets(ins);
                    });
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // API 26 and 27 lack the platform DisplayCutout class, so the
                // manufacturer-reported height is used.
                setSafeInsetsOreo(activity, cutout);
            }
        }
        return cutout;
    }

    /**
     * Starts with the full screen rectangle and pulls each side in by its inset. For example, a
     * 1080×2400 screen with a top inset of 90 gives Rect(0, 90, 1080, 2400).
     */
    public static Rect getSafeArea(final Activity activity) {
        Point pos = getScreenSize(activity);
        Rect safeArea = new Rect(0, 0, pos.x, pos.y);
        Rect cart = getSafeInsets(activity);
        safeArea.left += cart.left;
        safeArea.top += cart.top;
        safeArea.right -= cart.right;
        safeArea.bottom -= cart.bottom;
        return safeArea;
    }

    /**
     * Reads the framework's status bar height in pixels, or returns 0 when the resource is not
     * defined. Two manufacturer implementations also use this value as their cutout height.
     */
    public static int getStatusBarHeight(Context context) {
        int statusHeight = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            statusHeight = resources.getDimensionPixelSize(resourceId);
        return statusHeight;
    }

    /**
     * On API 30 and later the size comes from the current window's bounds; earlier it comes from
     * the display's real metrics, which include areas taken by system bars. The plain metrics are
     * fetched only so they can be logged beside the real ones.
     */
    public static Point getScreenSize(Context context) {
        Point realPos = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Rect bounds = wm.getCurrentWindowMetrics().getBounds();
            realPos.x = bounds.width();
            realPos.y = bounds.height();
        } else {
            DisplayMetrics metric = new DisplayMetrics();
            disp.getMetrics(metric);

            DisplayMetrics realMetric = new DisplayMetrics();
            disp.getRealMetrics(realMetric);
            realPos.x = realMetric.widthPixels;
            realPos.y = realMetric.heightPixels;

            Log.d(TAG, "realDisplayMetrics width=" + realMetric.widthPixels + ", height=" + realMetric.heightPixels);
            Log.d(TAG, "DisplayMetrics width=" + metric.widthPixels + ", height=" + metric.heightPixels);
        }

        return realPos;
    }

    /**
     * A new manufacturer implementation gives the answer, and manufacturers that are not matched
     * get false from the interface default.
     */
    public static boolean isFoldable(Context context) {
        return getManufactureDevice(context).isFoldable();
    }

    public static String getModel() {
        // Never returns null, so callers need no check.
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Whether the screen has a cutout (notch). */
    public static boolean hasDeviceFlag(Activity activity) {
        // The answer comes from the manufacturer implementation, not from the platform cutout APIs
        // that getSafeInsets uses, so manufacturers that are not matched always get false.
        return getManufactureDevice(activity).hasCutout();
    }

    /** Bytes of internal storage. */
    public static long getTotalRom() {
        // StatFs measures the whole file system that holds the data directory.
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
    }

    /** Bytes of memory free now. */
    public static long getAvailableRam() {
        // Uses the application context from AppContextHolder, so callers need no Context of their
        // own.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) AppContextHolder.getAppContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.availMem;
    }

    /** Bytes of memory in all. */
    public static long getRamTotal(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.totalMem;
    }

    /** Bytes of the app's storage in all. */
    public static long getSdTotal(Context context) {
        // StorageDirs supplies the path, and StatFs measures the whole file system that holds it,
        // not only the app's own files.
        return new StatFs(StorageDirs.getStorageDir(context).getPath()).getTotalBytes();
    }

    /** Bytes of the app's storage still free. */
    public static long getSdRemain(Context context) {
        // Counts only the bytes available to the app, which can be fewer than the file system's
        // free bytes.
        return new StatFs(StorageDirs.getStorageDir(context).getPath()).getAvailableBytes();
    }

    public static int getWindowWidth(Context context) {
        // Resource display metrics describe the app's usable area, which can be smaller than
        // getScreenSize because system bars may be left out.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The version code of an installed app, -1 when it is not installed. */
    public static int getAppVersionCode(Activity activity, String packageName) {
        try {
            // Casting the long to int keeps only its low 32 bits, which hold the plain
            // versionCode.
            return (int) PackageInfoCompat.getLongVersionCode(activity.getPackageManager().getPackageInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** The country of the device's locale, in upper case. */
    public static String getCountry(Context context) {
        // Only the first locale in the configuration's list is used, and Locale.ROOT keeps the
        // upper-casing the same whatever the device language.
        return context.getResources().getConfiguration().getLocales().get(0).getCountry().toUpperCase(Locale.ROOT);
    }
}
