/*
 * Shows a system toast about background running 500 ms after it is scheduled, unless
 * cancelBackgroundRunningToast drops it first.
 */
package com.evlatro.common.util.system

import com.evlatro.common.R
import com.evlatro.common.util.ResourceHelper
import com.evlatro.common.view.toast.ToastManager

object AntiHijackHelper {

  /**
   * One shared instance, so removeCallbacks matches the runnable that was posted.
   */
  private val backgroundToastRunnable by lazy {
    Runnable {
      ToastManager.instance.showSystemToast(ResourceHelper.getString(R.string.toast_app_background_running))
    }
  }

  fun cancelBackgroundRunningToast() {
    ResourceHelper.removeCallbacks(backgroundToastRunnable)
  }

  fun showBackgroundRunningToast() {
    ResourceHelper.runOnUIThreadDelayed(backgroundToastRunnable, 500)
  }
}
