/*
 * Static bridge from Java into native engine code. The public wrappers forward a JSON message,
 * upload-warning figures and a render resize to native methods only while m_bNativeInited is true.
 * When the native symbol is not linked they log instead of rethrowing. Natives declared public can
 * still be called directly without that gate. Separately it keeps the screen width and the notch
 * height in static fields, clamping the notch height and raising it for round screens.
 */
package org.syvirex.lib;

import android.content.res.Configuration;
import android.util.Log;

import app.AppContextHolder;

public class AppPlayNatives
{
    private static final String TAG = "AppPlayNatives";
    /**
     * Every wrapper here reads this before touching native code; while it is false each wrapper
     * returns without doing anything.
     */
    public static boolean m_bNativeInited = false;

    public static native void msgToLite(String jsonParam);

    public static void onMsgToLite(String msg)
    {
        try
        {
            if (isInitSuccess())
            {
                msgToLite(msg);
            }
        }
        catch (UnsatisfiedLinkError e)
        {
            Log.w(TAG, "AppPlayNatives >> onMsgToLite # e = " + e);
        }
    }    

    /**
     * Unlike the other wrappers, this one also catches ordinary exceptions from the native call,
     * not only link errors.
     */
    public static void OnUploadWarn(int errorCode, int warnMarker, int startTime, int costTime)
    {
        try
        {
            if (isInitSuccess())
            {
                nativeOnUploadWarn(errorCode, warnMarker, startTime, costTime);
            }
        }
        catch (Exception | UnsatisfiedLinkError e)
        {
            Log.w(TAG, "AppPlayNatives >> OnUploadWarn # e = " + e);
        }
    }

    public static void onResetRender(int width, int height)
    {
        try
        {
            if (isInitSuccess())
            {
                nativeOnResetRender(width, height);
            }
        }
        catch (UnsatisfiedLinkError e)
        {
            Log.w(TAG, "AppPlayNatives >> onResetRender # e = " + e);
        }
    }

    public static native void nativeOnBackPressed();
    private static native void nativeNotifyMemoryLow(long type);
    private static native void nativeNotifyStoreLow(long type);

    //修改当前屏幕方向
    private static native void nativeSetRequestedOrientation(int flag);
    private static native void nativeSetMute(boolean isMute);

    private static native void nativeOnARCameraAvatar(String localUrl, int nType);

    private static native void nativeOnARCameraAvatar(String localUrl);

    private static native void nativeShowUpdateFrame(String localUrl, int newWidth, int newHeight, int type);

    private static native void nativeLoadGameVersionXmlAfterDownload(String result);
    private static native void nativeClearCurrentGame();

    private static native void nativeOnUploadWarn(int errorCode, int warnMarker, int startTime, int costTime);
    private static native void nativeOnResetRender(int with, int height);

    private static int s_ScreenWidth = 0;
    public static void setScreenWidth(int width)
    {
        s_ScreenWidth = width;
        Log.i("Notch", "setScreenWidth " +s_ScreenWidth);
    }

    /**
     * -1 marks not yet set; setNotchHeight never stores a negative value, so -1 can only mean it
     * was never called.
     */
    private static int s_NotchHeight = -1;
    /**
     * Hands back 0 instead of the -1 sentinel, so callers always get a non-negative height.
     */
    public static int getNotchHeight()
    {
        if(s_NotchHeight == -1)
        {
            Log.e("Notch", "s_NotchHeight not initialized while getNotchHeight() called! return 0. from Native: " + s_NotchHeight);
            return 0;
        }

        Log.i("Notch", "Java getNotchHeight() called from C++, returned " + s_NotchHeight);
        return s_NotchHeight;
    }

    /**
     * Clamps, then adjusts, then stores: -5 becomes 0, and on a round screen that 0 becomes 60; a
     * positive value such as 80 is stored as given even on a round screen.
     */
    public static void setNotchHeight(int notchheight)
    {
        if(notchheight < 0 )
        {
            Log.e("Notch", "setNotchHeight(" + notchheight + ") < 0, forced to 0 !");
            notchheight = 0;
        }

        // The && short-circuits, so isScreenRound and its context lookup run only when the height
        // is 0.
        if(notchheight == 0 && isScreenRound()){
            //圆形刘海屏幕，所以高一点
            notchheight = 60;
            Log.i("Notch", "notchHeight changed from 0 to " + notchheight + " for the screen is round");
        }

        AppPlayNatives.s_NotchHeight = notchheight;
        Log.i("Notch", "Java>> AppPlayNatives.setNotchHeight(" + notchheight + ")");
    }

    public static boolean isScreenRound()
    {
        // Reads the current configuration on every call; a null context from the holder would
        // throw here.
        Configuration configuration = AppContextHolder.getContext().getResources().getConfiguration();
        boolean res = configuration.isScreenRound();
        if (res) {
            return true;
        }

        Log.i("Notch", "isScreenRound() got false");

        return false;
    }

    /**
     * Returns the flag boxed; the callers' if statements unbox it.
     */
    private static Boolean isInitSuccess()
    {
        Log.d(TAG, "AppPlayNatives >> isInitSuccess # m_bNativeInited = false");
        return m_bNativeInited;
    }

    public static native void nativeGetIps(String ip1, String ip2);
}
