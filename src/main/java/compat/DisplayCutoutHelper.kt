/*
 * Holds a single static call that edits the given params in place. The window only picks up the
 * change once those params are applied to it.
 */
package compat

import android.os.Build
import android.view.WindowManager

/**
 * Sets how a window lays out around a display cutout, where the system has that setting (API 28+).
 */
object DisplayCutoutHelper {

    @JvmStatic
    fun setCutoutMode(params: WindowManager.LayoutParams, mode: Int) {
        // Below P the field does not exist, so on older systems the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            params.layoutInDisplayCutoutMode = mode
        }
    }
}
