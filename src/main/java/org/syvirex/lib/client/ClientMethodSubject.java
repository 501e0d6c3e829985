/*
 * Implements the shared part of ClientMethodImpl on Android and leaves the remaining abstract
 * methods, plus getContext, to concrete subclasses. Most methods take the current activity or
 * application context from AppContextHolder and forward to a helper, a manager singleton or a
 * platform service. They return a plain string, int or boolean, and structured replies are JSON
 * text. Clipboard, toast and permission work is posted to BackgroundExecutor, so those calls
 * return before it runs. The static clipData is the shared state: getClipboard fills it
 * asynchronously and onGetClipboard reads it, so a read only sees text after the posted task has
 * finished.
 */
package org.syvirex.lib.client;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.zentelio.talsalin.permissions.PermissionsChecker;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.util.UUID;

import config.MediaHelper;
import com.zentelio.util.DeviceInfo;
import app.BackgroundExecutor;
import app.AppContextHolder;
import com.evlatro.common.base.ActivityManager;
import app.task.TaskDispatcher;
import org.syvirex.lib.AppPlayNatives;
import org.syvirex.lib.ClientMethodCommonApi;
import org.syvirex.lib.CommonNatives;
import org.syvirex.lib.utils.AppPlayDns;
import org.syvirex.lib.utils.ImagePickedHelper;
import org.syvirex.lib.utils.MultiTerminalBridgeManager;
import org.syvirex.lib.utils.QRScannerHelper;
import org.syvirex.lib.utils.ScreenBrightnessHelper;
import org.syvirex.lib.utils.SimplePreference;
import org.syvirex.lib.utils.ToastCompat;
import org.syvirex.platformsdk.CommonSDKManager;
import org.syvirex.video.SoundPlayerManager;
import org.syvirex.video.VideoDecoderManager;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.app.NotificationManagerCompat;

public abstract class ClientMethodSubject implements ClientMethodImpl {
    private static final String TAG = ClientMethodSubject.class.getSimpleName();
    /**
     * Holds the last clipboard text captured by getClipboard. It is static, so every instance
     * shares it, and it keeps its value until the next successful read. It starts empty.
     */
    private static String clipData = "";

    /**
     * Supplied by the concrete subclass. Only isCollapsableDevice uses it; every other method here
     * gets its context from AppContextHolder.
     */
    public abstract Context getContext();

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public String GetDeviceModel2() {
        String model = Build.MODEL;
        // Guards against a null Build.MODEL so callers always receive a string.
        return model != null ? model : "";
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public void InitGameDataFinished() {
        // Reports the named status to the task dispatcher as reached. removeSplashView does the
        // same with its own key.
        TaskDispatcher.notifyTargetStatus("GAME_INIT_FINISH", true);
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public String callMethod(String methodName, String param) {
        try {
            Class<?>[] paramTypes = {String.class};
            // getMethod finds only public methods, own or inherited, whose single parameter is a
            // String. An unknown name throws NoSuchMethodException, which the catch turns into the
            // -1 reply.
            Method targetMethod = ClientMethodCommonApi.class.getMethod(methodName, paramTypes);
            if (targetMethod != null) {
                // A null receiver works only for a static method. An instance method throws here,
                // and so does any exception inside the target, both landing in the catch.
                Object result = targetMethod.invoke(null, param);
                JSONObject resObj = new JSONObject();
                resObj.put("result", 0);
                // A null return, including from a void method, gives just {"result":0}. A target
                // returning "ok" gives {"result":0,"resultValue":"ok"}.
                if (result != null) {
                    resObj.put("resultValue", result);
                }
                return resObj.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fixed error reply for any failure of lookup, invocation or JSON building.
        return "{\"result\":-1}";
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public boolean canShowARCameraBackground() {
        long totalRom = DeviceInfo.getTotalRom();
        long availableRam = DeviceInfo.getAvailableRam();
        // Both limits must hold: total ROM at least 1048576 (1024 × 1024) and available RAM at
        // least 20971520 (20 × 1024 × 1024), in the units DeviceInfo reports. If either falls
        // short, the result is false.
        return totalRom >= 1048576 && availableRam >= 20971520;
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public boolean checkHasPermission(int type) {
        return PermissionsChecker.CheckHasPermission(type);
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public int checkNotificationPermission() {
        Log.d(TAG, "OnCheckNotificationPermission() called");
        // Returns 1 when notifications are enabled for this app and 0 otherwise.
        return NotificationManagerCompat.from(AppContextHolder.getApplicationContext()).areNotificationsEnabled() ? 1 : 0;
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public void clickCopy(String text) {
        // The copy runs in a posted task, so the clipboard changes after this method returns. The
        // clip label is fixed and only the text varies.
        BackgroundExecutor.post(() -> {
            Log.d("appplay.lib", "_OnClickCopy---------------" + text);
            ClipboardManager clipboard = (ClipboardManager) AppContextHolder.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("mini_wan", text);
            clipboard.setPrimaryClip(clip);
        });
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public void developerCertificationToMinibox(String jumpURL) {
        int oldVersion = DeviceInfo.getAppVersionCode(AppContextHolder.getActivity(), "com.app.Minibox");
        // Only an installed version code above 15 for the fixed package gets the direct link.
        // Version 15 or lower falls through to the script call below.
        if (oldVersion > 15) {
            try {
                Uri uri = Uri.parse(jumpURL);
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                AppContextHolder.getActivity().startActivity(intent);
                return;
            } catch (Exception e) {
                return;
            }
        }
        CommonNatives.CallLuaString("JumpDeveloperBoxDown()");
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public void gameExit() {
        AppContextHolder.exit();
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public void gameRestart() {
        ActivityManager.Companion.getInstance().restartApp();
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public String generateUUID() {
        return UUID.randomUUID().toString();
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public String getAppStartTime() {
        return String.valueOf(AppContextHolder.getAppStartTime());
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public byte[] getByteArr(int frameNumber, String decoderId) {
        return VideoDecoderManager.getInstance(AppContextHolder.getActivity()).getByteArr(frameNumber, decoderId);
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public void getClipboard() {
        // The clipboard service is fetched on the calling thread, while the read itself happens
        // later in the posted task.
        final ClipboardManager cmb = (ClipboardManager) AppContextHolder.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        BackgroundExecutor.post(() -> {
            ClipData clip;
            // Only a primary clip with at least one item updates clipData. Otherwise the earlier
            // value stays, so onGetClipboard may return older text.
            if (cmb != null && cmb.hasPrimaryClip() && (clip = cmb.getPrimaryClip()) != null && clip.getItemCount() > 0) {
                ClipData.Item item = clip.getItemAt(0);
                if (item == null) {
                    return;
                }
                // Only the first item's text is kept.
                clipData = String.valueOf(item.getText());
                Log.d(TAG, "从剪切板获取到clipData = " + clipData);
            }
        });
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public String getDeviceModel() {
        String model = DeviceInfo.getModel();
        // With the flag set and model "abc1", the result is "([TRUE])ABC1". The flag prefix is
        // upper-cased too, though it is already upper case.
        String nal = DeviceInfo.hasDeviceFlag(AppContextHolder.getActivity()) ? "([TRUE])" : "([FALSE])";
        String head = nal + model;
        return head.toUpperCase();
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public int getGameApiIdJNI() {
        return AppContextHolder.getGameApiId();
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public void getIpsJNI(String hostName) {
        // The lookup result is not returned through this call.
        AppPlayDns.getInstance().GetIps(hostName);
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public String getMobilePhoneInfo() {
        try {
            JSONObject obj = new JSONObject();
            // Builds one JSON object of device figures. Sizes are taken as DeviceInfo reports
            // them, except AvailableRam.
            obj.put("Model", DeviceInfo.getModel());
            obj.put("SDTotal", DeviceInfo.getSdTotal(AppContextHolder.getApplicationContext()));
            obj.put("RamTotal", DeviceInfo.getRamTotal(AppContextHolder.getApplicationContext()));
            obj.put("WindowWidth", DeviceInfo.getWindowWidth(AppContextHolder.getApplicationContext()));
            // The key is spelled WindowHeigh. Renaming it changes the JSON that callers receive.
            obj.put("WindowHeigh", DeviceInfo.getWindowHeight(AppContextHolder.getApplicationContext()));
            obj.put("SDTotalRemain", DeviceInfo.getSdRemain(AppContextHolder.getApplicationContext()));
            obj.put("SystemVersion", DeviceInfo.getSystemVersion());
            // Integer division truncates. For example, 3221225472 bytes becomes "3072M", and
            // anything under 1048576 becomes "0M".
            obj.put("AvailableRam", String.valueOf(DeviceInfo.getAvailableRam() / 1024 / 1024) + "M");
            return obj.toString();
        } catch (JSONException e) {
            // A JSON error yields an empty string rather than partial JSON.
            return "";
        }
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public int getNotchHeight() {
        return AppPlayNatives.getNotchHeight();
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public String getPackageName() {
        return AppContextHolder.getApplicationContext().getPackageName();
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public int getSoundPermissionState() {
        Log.d(TAG, "getSoundPermissionState: ");
        // Uses the same sound_record key that setSoundPermissionState writes, and returns 0 until
        // a value has been stored.
        return SimplePreference.getInstance(AppContextHolder.getApplicationContext()).getInt("sound_record", 0);
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public String getStackTrace(Throwable throwable) {
        // Renders the full trace, including causes, into a string. A null throwable throws
        // NullPointerException here.
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        return sw.toString();
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public boolean isAppExist(String packageName) {
        return AppContextHolder.isAppInstalled(packageName);
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public boolean isCollapsableDevice() {
        // The manufacturer's probe decides; an unknown manufacturer answers false.
        return DeviceInfo.isFoldable(getContext());
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public String onGetClipboard() {
        Log.d("appplay.lib", "OnGetClipBoard被游戏层调用");
        // Never returns null, only the cached text or an empty string.
        return !TextUtils.isEmpty(clipData) ? clipData : "";
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public void openNotificationPermission() {
        try {
            Intent intent = new Intent();
            // From API 26 the intent opens this app's notification settings, identified by package
            // name.
            if (Build.VERSION.SDK_INT >= 26) {
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", AppContextHolder.getApplicationContext().getPackageName());
                intent.putExtra("android.provider.extra.CHANNEL_ID", AppContextHolder.getApplicationContext().getApplicationInfo().uid);
            }
            // These extras are added on every API level. Below 26 the intent carries only them and
            // no action. If starting the intent throws, the catch opens the app details page
            // instead.
            intent.putExtra("app_package", AppContextHolder.getApplicationContext().getPackageName());
            intent.putExtra("app_uid", AppContextHolder.getApplicationContext().getApplicationInfo().uid);
            AppContextHolder.getActivity().startActivity(intent);
        } catch (Exception e) {
            Intent fallbackIntent = new Intent();
            fallbackIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            fallbackIntent.setData(Uri.fromParts("package", AppContextHolder.getApplicationContext().getPackageName(), null));
            AppContextHolder.getActivity().startActivity(fallbackIntent);
        }
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public void openSystemSetting() {
        Intent localIntent = new Intent();
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK (0x10000000).
        localIntent.addFlags(268435456);
        localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", AppContextHolder.getActivity().getPackageName(), null));
        AppContextHolder.getActivity().startActivity(localIntent);
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public String operateSound(String op, String method, String param) {
        return SoundPlayerManager.getInstance().OperateSound(op, method, param);
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public String operateVideo(int param, String method, String portName) {
        // The parameter names differ from the interface's cmd, args and service, but values are
        // passed in the same order.
        return VideoDecoderManager.getInstance(AppContextHolder.getActivity()).callMethod(param, method, portName);
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public void postLogDebug(String tag, String message) {
        // A null tag or message is skipped rather than logged.
        if (tag != null && message != null) {
            Log.d(tag, message);
        }
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public void postLogInfo(String tag, String message) {
        if (tag != null && message != null) {
            Log.d(tag, message);
        }
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public void removeSplashView() {
        TaskDispatcher.notifyTargetStatus("GAME_REMOVE_SPLASH_VIEW", true);
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public void requestPermission(int permission) {
        Log.d(TAG, "RequestPermission type = " + permission);
        // Permission names are resolved on the calling thread. The range check and the request run
        // later in the posted task.
        final String[] permissionArray = PermissionsChecker.getPermissionNameByType(permission);
        BackgroundExecutor.post(() -> {
            // Only types from 0 up to and including permissionDetailStr.length go on to the
            // request. Others are dropped without notice.
            if (permission <= PermissionsChecker.permissionDetailStr.length && permission >= 0) {
                // Both callbacks are empty, so this method does not report whether the permission
                // was granted.
                PermissionsChecker.askRequestPermissions(AppContextHolder.getActivity(), new PermissionsChecker.PermissionsCheckerCallback() {

                    @Override // com.zentelio.talsalin.permissions.PermissionsChecker.PermissionsCheckerCallback
                    public void onGranted(String permissionName) {
                    }

                    @Override // com.zentelio.talsalin.permissions.PermissionsChecker.PermissionsCheckerCallback
                    public void onDenied(String permissionName) {
                    }
                }, permissionArray);
            }
        });
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public void responseLuaWithCallback(String apiName, String callVersion, String data) {
        // The interface names the second argument result; here it is callVersion. It is passed
        // through unchanged.
        MultiTerminalBridgeManager.getInstance().touchCallbackDispatcher(apiName, callVersion, data);
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public void saveVideoWithPhoto(String path) {
        MediaHelper.saveVideoWithPhoto(AppContextHolder.getActivity(), path);
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public void scanImage(String path) {
        MediaHelper.scanImage(AppContextHolder.getActivity(), path);
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public boolean sendTextMessage(String phoneNumber, String content) {
        try {
            Log.i("dev_tag", "SendTextMessage: '" + phoneNumber + "', '" + content + "'");
            Intent sendIntent = new Intent("android.intent.action.SENDTO");
            // The smsto: URI opens a compose screen prefilled with sms_body. A true return only
            // means the activity started, not that a message was sent.
            sendIntent.setData(Uri.parse("smsto:" + phoneNumber));
            sendIntent.putExtra("sms_body", content);
            AppContextHolder.getActivity().startActivity(sendIntent);
            return true;
        } catch (Exception e) {
            // False when no activity can take the intent or any other exception occurs.
            return false;
        }
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public void setScreenBright(final float brightness) {
        BackgroundExecutor.execute(() -> {
            ScreenBrightnessHelper.changeBrightness(AppContextHolder.getActivity(), brightness);
        });
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public void setSoundPermissionState(int permissionState) {
        Log.d(TAG, "setSoundPermissionState: " + permissionState);
        // Writes the same sound_record key that getSoundPermissionState reads.
        SimplePreference.putInt("sound_record", permissionState, AppContextHolder.getApplicationContext());
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public boolean showCameraQRScanner(int type) {
        return QRScannerHelper.getInstance().showCameraQRScanner(type);
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public boolean showImagePicker(String text, int count, boolean isCircle, int minWidth, int minHeight) {
        // Arguments are forwarded in order. Here they are named text, isCircle, minWidth and
        // minHeight, where the interface says path, isClip, maxWidth and maxHeight.
        return ImagePickedHelper.getInstance().showImagePicker(text, count, isCircle, minWidth, minHeight);
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public void takeARAvatar(String elementType, int port, boolean isCutFace) {
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public void showToast(final String text) {
        BackgroundExecutor.post(() -> {
            // Shown from a posted task with duration 0, which is the value of Toast.LENGTH_SHORT.
            ToastCompat.makeText(AppContextHolder.getApplicationContext(), text, 0).show();
        });
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public void thirdAccountBind(String data) {
        try {
            JSONObject object = new JSONObject(data);
            // JSON without bindType is ignored, and malformed JSON is caught and printed. In
            // neither case is the SDK manager called.
            if (!object.has("bindType")) {
                return;
            }
            String bindType = object.getString("bindType");
            CommonSDKManager.getInstance().thirdAccountBind(bindType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public void thirdAuthLogin(String data) {
        try {
            JSONObject object = new JSONObject(data);
            // JSON without loginType is ignored, and malformed JSON is caught and printed. In
            // neither case is the SDK manager called.
            if (!object.has("loginType")) {
                return;
            }
            String loginType = object.getString("loginType");
            CommonSDKManager.getInstance().thirdAuthLogin(loginType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public void triggerCustomVibration() {
        // An empty argument makes the String overload skip parsing and use its defaults of 500 ms
        // at amplitude 200.
        triggerCustomVibration("");
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public void triggerVibration(int time, int amplitude) {
        try {
            Log.d(TAG, "triggerVibration >> time = " + time + "，amplitude = " + amplitude);
            Vibrator vibrator = (Vibrator) AppContextHolder.getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            // A missing vibrator service or hardware without a vibrator means nothing happens.
            if (vibrator != null && vibrator.hasVibrator()) {
                // The waveform is a 0 ms segment at amplitude 0, then time ms at the given
                // amplitude. With the defaults this is 500 ms at 200.
                long[] timings = {0, time};
                int[] amplitudes = {0, amplitude};
                if (Build.VERSION.SDK_INT >= 26) {
                    Log.v(TAG, "triggerVibration >> start vibrate... O");
                    // Repeat index -1 plays the waveform once.
                    vibrator.vibrate(VibrationEffect.createWaveform(timings, amplitudes, -1));
                } else {
                    Log.v(TAG, "triggerVibration >> start vibrate...");
                    // Before API 26 only the timings are used, so the amplitude has no effect.
                    vibrator.vibrate(timings, -1);
                }
            }
        } catch (Exception e) {
            // Failures are logged and not rethrown.
            Log.w(TAG, "triggerVibration >> e = " + e.getLocalizedMessage());
        }
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public String uploadRegistrationId(String userGameId, String nickname, String zoneID) {
        JSONObject obj = new JSONObject();
        try {
            // id and api_id are fixed values. The third argument is stored under env, and the SDK
            // manager supplies registration_id.
            obj.put("id", 65002);
            obj.put("uin", userGameId);
            obj.put("env", zoneID);
            obj.put("mini_nickname", nickname);
            obj.put("registration_id", CommonSDKManager.getInstance().getRegistrationId());
            obj.put("api_id", "1");
        } catch (JSONException e) {
        }
        // Wraps the object in a one-element array after a prefix, for example
        // json3=[{"id":65002,"uin":"42",...}]. Key order follows the JSON library.
        String arg = "json3=[" + obj.toString() + "]";
        Log.d(TAG, "UploadUserInfo : Json =" + arg);
        return arg;
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public void vibrate(int milliseconds) {
        ((Vibrator) AppContextHolder.getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(milliseconds);
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public void triggerCustomVibration(String jsonString) {
        try {
            // These defaults apply when the string is null or empty, or when a key is missing.
            int time = 500;
            int amplitude = 200;
            // A null or empty string skips parsing. Malformed JSON throws into the catch, and then
            // nothing vibrates.
            if (!TextUtils.isEmpty(jsonString)) {
                JSONObject object = new JSONObject(jsonString);
                // optInt keeps the default for a missing key. For example, {"time":300} vibrates
                // for 300 ms at amplitude 200.
                time = object.optInt("time", 500);
                amplitude = object.optInt("amplitude", 200);
            }
            triggerVibration(time, amplitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public void chooseARKeyFrameFile() {
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public void setEnableMVCShop(boolean enable) {
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public void startToMusicSubscribe(String productId, int type) {
    }

    @Override // org.syvirex.lib.client.ClientMethodImpl
    public void startToSubscribe() {
    }
}
