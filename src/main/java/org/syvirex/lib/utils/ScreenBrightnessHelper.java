/*
 * Sets and reads the brightness of one activity's window on a 0 to 1 scale. When the window has no
 * override, it falls back to the system brightness setting.
 */
package org.syvirex.lib.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.core.math.MathUtils;

public class ScreenBrightnessHelper {

    public static void changeBrightness(final Activity activity, float brightness) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // Clamps to the window range: 1.4 becomes 1.0 and -0.2 becomes 0.0.
        brightness = MathUtils.clamp(brightness, 0.0F, 1.0F);
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness;
        activity.getWindow().setAttributes(params);
    }

    private static int getBrightnessMax() {
        // Uses the framework's configured maximum when that resource exists; any failure keeps
        // 255.
        int screenMax = 255;
        try {
            Resources system = Resources.getSystem();
            int resourceId = system.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
            if (resourceId != 0) {
                screenMax = system.getInteger(resourceId);
            }
        } catch (Exception e) {
        }
        return screenMax;
    }

    public static float getSystemBrightness(Activity activity) {
        float brightness = 0.5f;
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return brightness;
        }
        brightness = activity.getWindow().getAttributes().screenBrightness;
        // A value of -1 means the window has no override, so the system setting is scaled instead:
        // 128 of 255 gives about 0.50. A setting above the maximum leaves -1, and the check below
        // turns that into 0.5.
        if (brightness == -1) {
            try {
                int screenBrightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                int screenMax = getBrightnessMax();
                if (screenBrightness <= screenMax) {
                    brightness = screenBrightness * 1.0f / screenMax;
                }
            } catch (Exception e) {
            }
        }
        if (brightness == -1 || brightness <= 0) {
            brightness = 0.5f;
        }
        return brightness;
    }
}
