/*
 * Drives a runtime-permission flow that gets firmer with each denial and is keyed by the first
 * permission in each request. askRequestPermissions picks one of three dialogs from two persisted
 * flags and an in-memory map: firstNote explains the request, secondNote offers a retry after one
 * denial, and askToSettings points to the app details settings page. requestPermission runs the
 * system request through PermissionRequest. A grant goes to the callback, while a denial updates
 * the flags and re-enters askRequestPermissions so the next dialog appears. Static helpers map
 * type codes to permission names and check grant state.
 */
package com.zentelio.talsalin.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.zentelio.talsalin.permissions.core.AbsPermissionInfo;
import com.zentelio.talsalin.permissions.core.AccessMeidaPermissionInfo;
import com.zentelio.talsalin.permissions.core.CalendarPermissionInfo;
import com.zentelio.talsalin.permissions.core.CameraPermissionInfo;
import com.zentelio.talsalin.permissions.core.ReadPhoneStatePermissionInfo;
import com.zentelio.talsalin.permissions.core.RecordAudioPermissionInfo;

import app.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

import org.syvirex.lib.R;
import org.syvirex.lib.utils.SimplePreference;

import v6.PermissionRequest;
import v6.PermissionResult;

import androidx.core.app.NotificationManagerCompat;

import androidx.core.content.ContextCompat;

/**
 * All members are static, so firstIsShowed and the preference flags are shared by every caller in
 * the process.
 */
public class PermissionsChecker {

    /**
     * Seven user-facing descriptions in Chinese, ordered camera, contacts, location, photo album,
     * phone, microphone, calendar, which lines up with type codes 0 to 6.
     */
    public static String[] permissionDetailStr = new String[]{
            "请求相机访问权限，用于扫一扫加好友，拍摄头像功能",
            "请求通讯录权限，用于寻找手机中的游戏好友",
            "请求定位权限，用于发现周边的好友，与周边好友完成组队，发现周边的好玩地图。",
            "请求相册权限，用于将密码保存到相册；从相册中选取您想要的图片作为头像；保存您游戏中的高光时刻到相册，分享本应用时候更好的保存分享图片到相册",
            "请求电话权限",
            "请求麦克风权限，用于语音聊天功能",
            "请求日历权限，用于提醒您及时参与活动，领取奖励"
    };


    private static final String TAG = "PermissionsChecker";
    /**
     * Appended to permissions[0] to form preference keys, e.g. android.permission.CAMERA_first;
     * the _first flag is set after any denial, the _second flag once the settings dialog should
     * take over.
     */
    private static final String FIRST_SUFFIX = "_first";
    private static final String SECOND_SUFFIX = "_second";

    /**
     * Per-process marker keyed by permissions[0]: true means firstNote was just shown in a fresh
     * flow, so the next denial gets secondNote instead of the settings prompt. It is lost on
     * restart, so after a restart a single denial already sets the _second flag.
     */
    private static Map<String, Boolean> firstIsShowed = new HashMap<>();

    /**
     * Outcome of askRequestPermissions; onDenied receives permissions[0], onGranted the permission
     * reported in the request result.
     */
    public interface PermissionsCheckerCallback {
        void onGranted(String permission);

        void onDenied(String permission);
    }

    /**
     * Returns whether every permission for a type code is granted; type 7 instead reports whether
     * notifications are enabled for the app.
     */
    public static boolean CheckHasPermission(int type) {
        Log.i(TAG, "CheckHasPermission():type  " + type);
        if (type == 7) {
            return NotificationManagerCompat.from(AppContextHolder.getContext()).areNotificationsEnabled();
        }

        // One missing permission in the group makes the result false, e.g. type 6 with only
        // READ_CALENDAR granted.
        String[] permissionName = getPermissionNameByType(type);
        if (!lacksPermissions(AppContextHolder.getApplicationContext(), permissionName)) {
            Log.i(TAG, "CheckHasPermission result = true");
            return true;
        }
        Log.i(TAG, "CheckHasPermission result = false");
        return false;
    }

    /**
     * Type 2 and any unknown code keep the default, so they yield WRITE_EXTERNAL_STORAGE alone;
     * type 7 is handled before this in CheckHasPermission.
     */
    public static String[] getPermissionNameByType(int type) {
        String[] permissionName = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        switch (type) {
            case 0:
                permissionName = new String[]{Manifest.permission.CAMERA};
                break;
            case 1:
                permissionName = new String[]{Manifest.permission.WRITE_CONTACTS};
                break;
            case 3:
                permissionName = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                break;
            case 4:
                permissionName = new String[]{Manifest.permission.READ_PHONE_STATE};
                break;
            case 5:
                permissionName = new String[]{Manifest.permission.RECORD_AUDIO};
                break;
            case 6:
                permissionName = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
                break;
        }
        return permissionName;
    }

    /**
     * Permissions must be non-empty, since permissions[0] is read unguarded and names the whole
     * request in the flags, the map and the dialog choice.
     */
    public static void askRequestPermissions(Activity activity, PermissionsCheckerCallback callback, String... permissions) {
        Log.d(TAG, "askRequestPermissions() called with: activity = [" + activity + "], callback = [" + callback + "], permissions = [" + permissions + "]");
        // Dialogs are built on the main thread; this also covers the re-entry from
        // requestPermission's result listener.
        activity.runOnUiThread(() -> {
            // Once the _second flag is set, this permission only ever gets the settings prompt,
            // across restarts, and never the in-app request dialogs again.
            if (SimplePreference.getBoolean(permissions[0] + SECOND_SUFFIX, false, activity.getApplicationContext())) {
                askToSettings(activity, callback, permissions);
                return;
            }

            /**
             * 进到这里来了，表明至少申请过一次了
             */

            if (SimplePreference.getBoolean(permissions[0] + FIRST_SUFFIX, false, activity.getApplicationContext())) {
                // The map only holds true or false and containsKey guards the unboxing; resetting
                // to false means the next denial sets the _second flag.
                if (firstIsShowed.containsKey(permissions[0]) && firstIsShowed.get(permissions[0])) {
                    firstIsShowed.put(permissions[0], false);
                    secondNote(activity, callback, permissions);
                } else {
                    firstNote(activity, callback, permissions);
                }
                return;
            }
            /**
             * 进到这里来了，表明没有申请过
             */
            firstIsShowed.put(permissions[0], true);
            firstNote(activity, callback, permissions);
        });
    }

    /**
     * 弹窗引导用户去设置页开启权限，否则回调拒绝
     */
    private static void askToSettings(Activity activity, PermissionsCheckerCallback callback, String... permissions) {
        Log.d(TAG, "askToSettings() called with: activity = [" + activity + "], callback = [" + callback + "], permissions = [" + permissions + "]");

        // Only camera, calendar, audio, phone state and storage/media names have info; for others,
        // such as WRITE_CONTACTS, no dialog appears and the callback is never called, as in
        // firstNote and secondNote.
        AbsPermissionInfo info = getPermissionInfo(permissions[0]);
        if (info == null) {
            Log.d(TAG, "askToSettings: permissionInfo is null");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(info.getPermissionDeniedTitle())
                .setMessage(info.getTowDenied())

                .setPositiveButton(R.string.ask_to_settings, (dialog, which) -> {

                    // Opens the system app details page for this package; this button dismisses
                    // without calling the callback.
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    activity.startActivity(intent);
                    dialog.dismiss();

                }).setNegativeButton(info.getContinue(), (dialog, which) -> {
                    callback.onDenied(permissions[0]);
                    dialog.dismiss();
                });
        builder.show();
    }


    /**
     * Explains why the permission is needed; its only button starts the system request, so this
     * dialog has no denial path of its own.
     */
    private static void firstNote(Activity activity, PermissionsCheckerCallback callback, String... permissions) {

        Log.d(TAG, "firstNote() called with: activity = [" + activity + "], callback = [" + callback + "], permissions = [" + permissions + "]");

        AbsPermissionInfo info = getPermissionInfo(permissions[0]);
        if (info == null) {
            Log.d(TAG, "askToSettings: permissionInfo is null");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(info.getRequestPermissionsTitle())
                .setMessage(info.getNote())
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    requestPermission(activity, callback, permissions);
                    dialog.dismiss();
                });

        builder.show();
    }


    /**
     * Shown after one denial in this process; retry re-requests, while continue ends the flow with
     * onDenied.
     */
    private static void secondNote(Activity activity, PermissionsCheckerCallback callback, String... permissions) {
        Log.d(TAG, "secondNote() called with: activity = [" + activity + "], permissions = [" + permissions + "], callback = [" + callback + "]");
        AbsPermissionInfo info = getPermissionInfo(permissions[0]);
        if (info == null) {
            Log.d(TAG, "askToSettings: permissionInfo is null");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(info.getPermissionDeniedTitle())
                .setMessage(info.getOneDenied())
                .setPositiveButton(info.getAskAgain(), (dialog, which) -> {
                    requestPermission(activity, callback, permissions);
                    dialog.dismiss();
                }).setNegativeButton(info.getContinue(), (dialog, which) -> {
                    callback.onDenied(permissions[0]);
                    dialog.dismiss();
                });
        builder.show();
    }

    /**
     * Builds a new info object per call; the contains check catches any string that includes the
     * READ_CALENDAR name before the exact-match switch.
     */
    private static AbsPermissionInfo getPermissionInfo(String s) {
        Log.d(TAG, "getPermissionInfo() called with: permission = [" + s + "]");
        if (s.contains(Manifest.permission.READ_CALENDAR)) {
            return new CalendarPermissionInfo();
        }


        AbsPermissionInfo permissionInfo = null;
        switch (s) {
            case Manifest.permission.CAMERA:
                permissionInfo = new CameraPermissionInfo();
                break;
            case Manifest.permission.READ_CALENDAR:
            case Manifest.permission.WRITE_CALENDAR:
                permissionInfo = new CalendarPermissionInfo();
                break;
            case Manifest.permission.RECORD_AUDIO:
                permissionInfo = new RecordAudioPermissionInfo();
                break;
            case Manifest.permission.READ_PHONE_STATE:
                permissionInfo = new ReadPhoneStatePermissionInfo();
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.ACCESS_MEDIA_LOCATION:
                permissionInfo = new AccessMeidaPermissionInfo();
                break;
            // Unlisted names, including READ_EXTERNAL_STORAGE and WRITE_CONTACTS, give null.
            default:
                break;
        }
        return permissionInfo;
    }

    private static boolean lacksPermission(Context context, String permission) {
        Log.d(TAG, "lacksPermission() called with: context = [" + context + "], permission = [" + permission + "]");
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Stops at the first missing permission and returns true; an empty list returns false.
     */
    public static boolean lacksPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (lacksPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same check as the Context overload, with logging; an Activity argument selects this overload
     * at compile time.
     */
    public static boolean lacksPermissions(Activity activity, String... permissions) {
        Log.d(TAG, "lacksPermissions() called with: activity = [" + activity + "], permissions = [" + permissions + "]");
        for (String permission : permissions) {
            if (lacksPermission(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Inverse of lacksPermissions: true only when every permission is granted, and true for an
     * empty list.
     */
    public static boolean grantedAllPermissions(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * A denial sets the _first flag and re-enters askRequestPermissions, so the flow repeats until
     * a grant, a continue press, or the settings dialog.
     */
    private static void requestPermission(Activity activity, PermissionsCheckerCallback callback, String... permissions) {
        Log.d(TAG, "requestPermission() called with: activity = [" + activity + "], callback = [" + callback + "], permission = [" + permissions + "]");

        new PermissionRequest(activity)
                .permissions(permissions)
                .listener((PermissionResult result) -> {
                    Log.d(TAG, "requestPermission: " + result);
                    if (result.granted) {
                        callback.onGranted(result.permission);
                    } else {
                        // Keeps an empty first name from writing keys that are just a suffix.
                        if (!TextUtils.isEmpty(permissions[0])) {
                            SimplePreference.putBoolean(permissions[0] + FIRST_SUFFIX, true, activity.getApplicationContext());
                            // A missing key (fresh process) or false (secondNote already shown)
                            // both mean no further in-app retry, so the settings dialog takes
                            // over.
                            if (!firstIsShowed.containsKey(permissions[0]) || !firstIsShowed.get(permissions[0])) {
                                SimplePreference.putBoolean(permissions[0] + SECOND_SUFFIX, true, activity.getApplicationContext());
                            }
                        }
                        askRequestPermissions(activity, callback, permissions);
                    }
                });
    }

}
