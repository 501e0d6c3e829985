/*
 * Reads the default display's metrics through the context's window service and returns the screen
 * width and height in pixels as a two-element array.
 */
package com.evlatro.common.rich.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class WindowUtil {

  /**
   * 得到屏幕宽度和高度
   * 
   * @param ctx 上下文
   * @return 数组中包括两个元素 一个是宽度 一个是高度
   */
  public static int[] getScreenSize(Context ctx) {
    WindowManager windowManager =
        (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
    int[] size = new int[2];
    DisplayMetrics dm = new DisplayMetrics();
    // getMetrics fills dm in place, so the values exist only after this call.
    windowManager.getDefaultDisplay().getMetrics(dm);

    size[0] = dm.widthPixels;// 得到宽度
    size[1] = dm.heightPixels;// 得到高度
    return size;
  }
}
