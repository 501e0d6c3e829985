/*
 * Static facade over the native library and the Lua scripts it runs. Most public methods first
 * check sHasLoadedSoFiles and return a neutral result (nothing, false or an empty string) when it
 * is false. They then call a private native method and swallow the errors it raises, some catching
 * only link errors and others any Throwable. Other methods build Lua source text, a function name
 * plus arguments with strings escaped by toLuaString, and hand it to CallLuaString for evaluation
 * on the native side. A few entry points skip the flag and rely on catching alone.
 */
package org.syvirex.lib;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Matcher;

public class CommonNatives {
    /**
     * Gate for the guarded methods below; while false they return their neutral result at once
     * instead of reaching native code. Public and writable from any class.
     */
    public static boolean sHasLoadedSoFiles = false;

    private static native void OnNewIntent(String json);

    @Deprecated
    private static native void OnCameraQRScanned(int type, String imagePath);

    public static native void OnWatchAD(int id);

    private static native void OnNetworkChanged(int networkType);

    private static native void nativeCallLuaString(String str);

    private static native void NativePermissionCallback(String permission, boolean granted);

    private static native byte[] nativeOpenGameFile(String fileName, int len);

    private static native void OnImagePicked(int code);

    private native static void OnStatisticsAdEvent(String eventName, int brand);

    private static native boolean nativeMatchPackage(String str);

    private static native String GetStringDef(int key);

    private static native int ReqSdkAdBrowser(int duration);

    private static native boolean nativeVerifyPackage(Context context);

    private static native String GetNativeData(String key);

    public static native String GetShareParams(int shareType);

    public static native boolean GetServerCanshowAD(int type);

    private static native void NativeCallFeatureResult(int type, String params);

    private static native void nativeSetDeviceRegisterInfo(String strJonString);

    private static native void nativePostOnLuaCtrlCallback(String key, String data);

    private static native void OnSetGameData(String key, int data);

    private static native boolean nativeIsPlayerOlderThan13();

    private static native void NativeCalledViewOp(int viewType, int opType, String params);

    private static native String nativeGetLuaCommonData(String key);

    private static native void nativeSaveDeviceModel(String model);

    private static native void nativeOnSetARReadTPose();

    private static native void nativeOnARChooseKeyFrameFile(String chooseFile);

    private static native void nativeOnSdkLoginCallBack(int errCode, String errStr, String propId, int key);

    private static native void nativeOnSetSkeletonPoint(float[] points);

    private static native void nativeOnSetSkeletonPointFromBodyAR(float[] points, float[] bones, long param);

    private static native void nativeOnSetSkeletonPointFromWorldBodyAR(float[] points, float[] bones, long param, float[] worldPoints, float[] worldBones);

    private static native void nativeCallGameStringWithCallback(String key, String callback, String data);


    private static native String nativeGetMiniGameInfo(String miniAppId, String extra);

    private static native void nativeChkRoomTick();

    private static native String nativeGetUrlAuth();


//    ========================================公有静态方法================================================

    public static void saveDeviceModel(String model) {
    }

    /**
     * Catches Throwable, so whatever the native side throws, not only a missing link, is dropped
     * without a trace.
     */
    public static void onWatchAD(int id) {
        if (!sHasLoadedSoFiles) {
            return;
        }
        try {
            OnWatchAD(id);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Goes through the Lua evaluator instead of a dedicated native, running a fixed call with no
     * arguments.
     */
    public static void PressureResult() {
        if (!sHasLoadedSoFiles) {
            return;
        }
        CallLuaString("UpLoadPressureResult();");
    }

    public static void onNetworkChanged(int _networkType) {
        if (!sHasLoadedSoFiles) {
            return;
        }
        try {
            OnNetworkChanged(_networkType);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Only UnsatisfiedLinkError is swallowed here; any other exception from the native call
     * reaches the caller.
     */
    public static void postOnLuaCtrlCallback(String key, String data) {
        if (!sHasLoadedSoFiles) {
            return;
        }
        try {
            nativePostOnLuaCtrlCallback(key, data);
        } catch (UnsatisfiedLinkError ignored) {
        }
    }

    /**
     * The int is wrapped in double quotes, so the Lua callback receives a string: error 3 yields
     * WeekendSubscribeSDKCallback("3");.
     */
    public static void WriteCalendarResult(int error) {
        if (!sHasLoadedSoFiles) {
            return;
        }
        CallLuaString("WeekendSubscribeSDKCallback(\"" + error + "\");");
    }

    /**
     * Also swallows NullPointerException, so a failing native call is silent in either case.
     */
    public static void onSdkLoginCallBack(int errCode, String errStr, String propId, int key) {
        if (!sHasLoadedSoFiles) {
            return;
        }
        try {
            nativeOnSdkLoginCallBack(errCode, errStr, propId, key);
        } catch (UnsatisfiedLinkError | NullPointerException ignored) {
        }
    }

    /**
     * Returns true when the native call completes, and also when json is null or empty, in which
     * case nothing is forwarded. Returns false when the library is not loaded or when the native
     * call throws, after printing the stack trace.
     */
    public static boolean OnNewIntentThrowable(String json) {
        if (!sHasLoadedSoFiles) {
            Log.d("sss", "onewintent not load so " + json);
            return false;
        }
        try {
            Log.d("sss", "传过来的json" + json);
            if (!TextUtils.isEmpty(json))
                OnNewIntent(json);

            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * False covers both the unloaded library and a missing symbol, so callers cannot tell a native
     * mismatch from unavailability.
     */
    public static boolean matchPackage(String path) {
        if (!sHasLoadedSoFiles) {
            return false;
        }
        try {
            return nativeMatchPackage(path);
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }

    public static void onSetARReadTPose() {
        if (!sHasLoadedSoFiles) {
            return;
        }
        try {
            nativeOnSetARReadTPose();
        } catch (UnsatisfiedLinkError ignored) {
        }
    }

    public static void OnStatisticsAdEventCatch(String eventName, int brand) {
        if (!sHasLoadedSoFiles) {
            return;
        }
        try {
            OnStatisticsAdEvent(eventName, brand);
        } catch (Throwable ignored) {
        }
    }

    /**
     * The code is written as a bare Lua number inside a GetS(...) call, so errCode 12 produces
     * ShowGameTips(GetS(12),3);.
     */
    public static void ShowGameTips(int errCode) {
        if (!sHasLoadedSoFiles) {
            return;
        }
        CallLuaString("ShowGameTips(GetS(" + errCode + "),3);");
    }

    /**
     * The message goes through toLuaString, so quotes or newlines in it cannot end the literal
     * early and break the generated call.
     */
    public static void ShowGameTips(String msg) {
        if (!sHasLoadedSoFiles) {
            return;
        }
        CallLuaString("ShowGameTips(" + toLuaString(msg) + ",3);");
    }

    public static void setDeviceRegisterInfo(String deviceDetails) {
        if (!sHasLoadedSoFiles) {
            return;
        }
        try {
            nativeSetDeviceRegisterInfo(deviceDetails);
        } catch (UnsatisfiedLinkError ignored) {
        }
    }

    /**
     * Not gated itself; every script-building caller in this class checks the flag first except
     * javaCallLuaEvent. Any Throwable from the evaluator is discarded, so a failing script gives
     * the caller no signal.
     */
    public static void CallLuaString(String string) {
        try {
            nativeCallLuaString(string);
        } catch (Throwable e) {
        }

    }

    /**
     * Turns any value into a double-quoted Lua string literal via String.valueOf, so null becomes
     * the text null. Backslash, quote, LF and CR get their usual escapes. Other control characters
     * and DEL become three-digit decimal escapes, e.g. a tab (9) becomes \009 and DEL becomes
     * \127. The zero padding stops a following digit from being read into the escape, since Lua
     * decimal escapes take up to three digits. Everything else, including non-ASCII, is copied as
     * is.
     */
    private static String toLuaString(Object value) {
        String text = String.valueOf(value);
        // Capacity covers the text plus the two quotes; escapes can exceed it and the builder
        // simply grows.
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                default:
                    if (c < 0x20 || c == 0x7f) {
                        sb.append(String.format("\\%03d", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('"');
        return sb.toString();
    }

    public static void ShareResult(int error) {
        if (!sHasLoadedSoFiles) {
            return;
        }
        CallLuaString("ShareCallFuncation(\"" + error + "\");");
    }

    /**
     * Like the calendar and share callbacks, the number reaches Lua as a quoted string, e.g. count
     * 2 gives MiniMusicCanlenrCallback("2");.
     */
    public static void MiniMusicCanlenrResult(int count) {
        if (!sHasLoadedSoFiles) {
            return;
        }
        CallLuaString("MiniMusicCanlenrCallback(\"" + count + "\");");
    }

    public static void MiniMoneyGodCanlenrCallback(int count) {
        if (!sHasLoadedSoFiles) {
            return;
        }
        CallLuaString("MiniMoneyGodCanlenrCallback(\"" + count + "\");");
    }

    public static void OnImagePickedCatch(int code) {
        if (!sHasLoadedSoFiles) {
            return;
        }
        try {
            OnImagePicked(code);
        } catch (Throwable ignored) {
        }
    }

    public static String GetS(int id, Object... pkg_ids) {
        if (!sHasLoadedSoFiles) {
            return "";
        }
        try {
            String text = GetStringDef(id);
            // replace the placeholders @1, @2, ... with the given arguments taken literally
            for (int i = 0; i < pkg_ids.length; i++)
                text = text.replaceFirst("@" + (i + 1), Matcher.quoteReplacement(pkg_ids[i].toString()));
            return text;
        } catch (UnsatisfiedLinkError e) {
            return "";
        }
    }

    public static void saveFileFinishCallback(int errcode, String absoluteFilePath) {
        if (!sHasLoadedSoFiles) {
            return;
        }
        // The error code is a bare Lua number and the path an escaped literal: 0 and /a"b give
        // SaveFileFinish(0,"/a\"b");.
        CallLuaString("SaveFileFinish(" + errcode + "," + toLuaString(absoluteFilePath) + ");");
    }

    public static void onARChooseKeyFrameFile(String chooseFile) {
        if (!sHasLoadedSoFiles) {
            return;
        }
        try {
            nativeOnARChooseKeyFrameFile(chooseFile);
        } catch (UnsatisfiedLinkError ignored) {
        }
    }

    /**
     * Strings become escaped Lua literals; any other argument is appended through its toString,
     * and a null one as the bare word null. For example, ("OnEvt", "a", 2, true) builds
     * OnEvt("a",2,true); and no arguments build OnEvt();. There is no flag check here, so an
     * unloaded library is handled only by CallLuaString swallowing the error.
     */
    public static void javaCallLuaEvent(String intvent, Object... args) {
        StringBuilder sb = new StringBuilder();
        sb.append(intvent);
        sb.append("(");
        for (int i = 0; i < args.length; i++) {
            Object object = args[i];
            if (object instanceof String) {
                sb.append(toLuaString(object));
            } else {
                sb.append(object);
            }
            // Commas go only between arguments, never after the last.
            if (i != args.length - 1) {
                sb.append(",");
            }
        }
        sb.append(");");
        CallLuaString(sb.toString());
    }

    public static void returnMicDbData(String micDbData) {
        if (!sHasLoadedSoFiles) {
            return;
        }
        // Unlike most scripts here it has no trailing semicolon, which a Lua statement does not
        // need.
        CallLuaString("ReturnMicDbData(" + toLuaString(micDbData) + ")");
    }

    /**
     * Any failure leaves the default false, so an unknown age is treated as not older than 13.
     */
    public static boolean IsPlayerAgeMoreThen13() {
        if (!sHasLoadedSoFiles) {
            return false;
        }
        boolean result = false;
        try {
            result = nativeIsPlayerOlderThan13();
        } catch (Throwable ignored) {
        }
        return result;
    }

    public static void onPermissionCallback(String permission, boolean agreed) {
        if (!sHasLoadedSoFiles) {
            return;
        }
        try {
            NativePermissionCallback(permission, agreed);
        } catch (Throwable ignored) {
        }
    }


    public static void onSetSkeletonPointFromBodyAR(float[] points, float[] bones, long param) {
        if (!sHasLoadedSoFiles) {
            return;
        }
        try {
            nativeOnSetSkeletonPointFromBodyAR(points, bones, param);
        } catch (UnsatisfiedLinkError ignored) {
        }
    }

    public static void onSetSkeletonPoint(float[] dataDone) {
        if (!sHasLoadedSoFiles) {
            return;
        }
        try {
            nativeOnSetSkeletonPoint(dataDone);
        } catch (UnsatisfiedLinkError ignored) {
        }
    }

    //客户端传入骨骼参数
    public static void onSetSkeletonPointFromWorldBodyAR(float[] points, float[] bones, long param, float[] worldPoints, float[] worldBones) {
        if (!sHasLoadedSoFiles) {
            return;
        }
        try {
            // World data is forwarded only when both world arrays are non-null. Otherwise the
            // body-only native gets points, bones and param, and any world array supplied is
            // dropped.
            if (worldPoints != null && worldBones != null) {
                nativeOnSetSkeletonPointFromWorldBodyAR(points, bones, param, worldPoints, worldBones);
            } else {
                nativeOnSetSkeletonPointFromBodyAR(points, bones, param);
            }
        } catch (UnsatisfiedLinkError ignored) {
        }
    }

    /**
     * Same neutral-value pattern as getNativeData and verifyPackage: an unloaded library or
     * missing symbol yields "" instead of an error.
     */
    public static String getUrlAuth() {
        if (!sHasLoadedSoFiles) {
            return "";
        }
        try {
            return nativeGetUrlAuth();
        } catch (UnsatisfiedLinkError e) {
            return "";
        }
    }

    public static boolean verifyPackage(Context context) {
        if (!sHasLoadedSoFiles) {
            return false;
        }
        try {
            return nativeVerifyPackage(context);
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }

    public static String getNativeData(String key) {
        if (!sHasLoadedSoFiles) {
            return "";
        }
        try {
            return GetNativeData(key);
        } catch (UnsatisfiedLinkError e) {
            return "";
        }
    }

    /**
     * No flag check: a missing symbol yields null, so callers must handle null besides whatever
     * the native returns.
     */
    public static byte[] openGameFile(String fileName, int len) {
        try {
            return nativeOpenGameFile(fileName, len);
        } catch (UnsatisfiedLinkError e) {
            return null;
        }
    }

    /**
     * Logs before the gate, so the call is recorded even when the library is not loaded and
     * nothing is forwarded.
     */
    public static void nativeCalledViewOp(int viewType, int opType, String params) {
        Log.d("JuHeLoginHelper", "nativeCalledViewOp --> viewType:" + viewType + ", opType:" + opType + ", pararms:" + params);
        if (!sHasLoadedSoFiles) {
            return;
        }
        try {
            NativeCalledViewOp(viewType, opType, params);
        } catch (UnsatisfiedLinkError e) {
        }
    }

    public static void nativeCallFeatureResult(int type, String data) {
        Log.d("JuHeLoginHelper", "nativeCallFeatureResult --> type:" + type + ",pararms:" + data);
        if (!sHasLoadedSoFiles) {
            return;
        }
        try {
            NativeCallFeatureResult(type, data);
        } catch (UnsatisfiedLinkError ignored) {
        }
    }

    /**
     * Not gated; any Throwable leaves the empty default, but a null returned by the native call is
     * passed through as null.
     */
    public static String getLuaCommonData(String key) {
        String data = "";
        try {
            data = nativeGetLuaCommonData(key);
        } catch (Throwable e) {

        }
        return data;
    }

    public static void onSetGameData(String key, int value) {
        if (!sHasLoadedSoFiles) {
            return;
        }
        try {
            OnSetGameData(key, value);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Not gated, and only a link error is swallowed; other exceptions from the native call reach
     * the caller.
     */
    public static void callGameStringWithCallback(String functionName, String params0, String params1) {
        try {
            nativeCallGameStringWithCallback(functionName, params0, params1);
        } catch (UnsatisfiedLinkError ignored) {
        }
    }

    /**
     * Same shape as getLuaCommonData: "" on any Throwable, the native result unchanged otherwise.
     */
    public static String getMiniGameInfo(String path, String key) {
        String data = "";
        try {
            data = nativeGetMiniGameInfo(path, key);
        } catch (Throwable e) {
        }
        return data;
    }

    public static void backgroundSwitchToForegroundCallfun() {
        if (!sHasLoadedSoFiles) {
            return;
        }
        // [[]] is a Lua long-bracket literal, so the function receives an empty string.
        CallLuaString("BackgroundSwitchToForegroundCallfun([[]])");// 原生呼唤游戏切换成前台执行函数
    }

    /**
     * Joins the code and text with an underscore into one Lua string: error 0 and text abc give
     * ReturnRecognizeVoiceData("0_abc"). A null text becomes the word null.
     */
    public static void returnRecognizeData(int error, String codeString) {
        if (!sHasLoadedSoFiles) {
            return;
        }
        String recognizeData = error + "_" + codeString;
        CallLuaString("ReturnRecognizeVoiceData(" + toLuaString(recognizeData) + ")");
    }

    public static void chkRoomTick() {
        if (!sHasLoadedSoFiles) {
            return;
        }
        try {
            nativeChkRoomTick();
        } catch (UnsatisfiedLinkError ignored) {
        }
    }
}
