/*
 * Measures the content width and the size of the screen cutout, and passes both to native code
 * through AppPlayNatives. readNotchHeight posts its work to the decor view so the sizes are read
 * after layout. s_NotchHeightBeenRead stops later calls from measuring again, but it is set only
 * on the pre-P path, so on P and later each call measures anew.
 */
package org.syvirex.lib.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import com.zentelio.util.DeviceInfo;

import org.syvirex.lib.AppPlayNatives;

public class ScreenAdaptationHelper {
    private static boolean s_NotchHeightBeenRead = false;

    @TargetApi(Build.VERSION_CODES.P)
    public static void readNotchHeight(final Activity activity) {
        if (s_NotchHeightBeenRead)
            return;
        View htView = activity.getWindow().getDecorView();
        htView.post(new Runnable() {
            @Override
            public void run() {
                int notchHeight = 0;
                // Before Android P there is no cutout API, so a width-to-height ratio of at least
                // 2 counts as a notched screen. 2340 by 1080 gives 2.17 and uses the status bar
                // height; 1920 by 1080 gives 1.78 and reports 0.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    Rect rect = new Rect();
                    activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(rect);
                    int width = rect.width();
                    int height = rect.height();
                    // A zero size means layout is not done yet. The flag stays false, so a later
                    // call measures again.
                    if (width == 0 || height == 0)
                        return;
                    s_NotchHeightBeenRead = true;
                    float ratio = width * 1.0F / height;
                    if (ratio >= 2.0F) {
                        notchHeight = DeviceInfo.getStatusBarHeight(activity);
                        Log.i("Notch", "getStatusBarHeight: " + notchHeight);
                        if (notchHeight == 0) {
                            Log.i("Notch", "notchHeight == 0, forced to 94, screen.size " + width + " x " + height);
                            notchHeight = 94;
                        }
                    }
                    Log.d("Notch", "getNotchWidth >> " + notchHeight + ", width: " + width);
                    AppPlayNatives.setNotchHeight(notchHeight);
                    AppPlayNatives.setScreenWidth(width);
                    return;
                }

                Rect rect = new Rect();
                activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(rect);
                AppPlayNatives.setScreenWidth(rect.width());

                WindowInsets windowInsets = htView.getRootWindowInsets();
                if (windowInsets == null) {
                    AppPlayNatives.setNotchHeight(0);
                    return;
                }
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout == null) {
                    AppPlayNatives.setNotchHeight(0);
                    return;
                }
                // Reports the first nonzero safe inset, checked in the order left, right, top,
                // bottom: left 0 and right 80 reports 80.
                int left = displayCutout.getSafeInsetLeft();
                if (left == 0)
                    left = displayCutout.getSafeInsetRight();
                if (left == 0)
                    left = displayCutout.getSafeInsetTop();
                if (left == 0)
                    left = displayCutout.getSafeInsetBottom();
                AppPlayNatives.setNotchHeight(left);
            }
        });
    }
}
