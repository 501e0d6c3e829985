/*
 * Derives and caches device identifiers from an advertising id that a caller-supplied
 * OnAdIdListener loads on a background thread. initAdId runs loadAdId, which stores the raw id and
 * a key, then sets initFinished and notifies each AdIdLoadListener once. getCommonAdvertisingId
 * resolves a 32-character lowercase id from stored preferences, the loaded id's MD5 or a random
 * MD5, and caches it in deviceId. getAdvertisingId then rewrites one character of that id using
 * deviceKey. The results depend on whether loadAdId has finished before they are first asked for.
 */
package com.evlatro.api.utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import app.AppContextHolder;
import app.StorageDirs;

import app.BackgroundExecutor;

import java.io.IOException;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.syvirex.lib.utils.SimplePreference;

public class IdDevice {
    public static final String logTag = IdDevice.class.getSimpleName() ;
    private static final String PREF_DEVICE_ID = "talsalin_device_id";
    private static final String PREF_PREV_GAID_KEY = "talsalin_dtoken";
    /**
     * Raw value from the listener, written on the background thread, hence volatile; it may be
     * empty or invalid.
     */
    public static volatile String adId = "" ;
    /**
     * Set only when loadAdId gets an id that passes isValidAdId, so getCommonAdvertisingId hashes
     * only usable ids.
     */
    public static volatile String adIdFilter = "" ;
    public static long initTime = 0L;
    public static volatile boolean initFinished = false ;
    /**
     * Drained and emptied by loadAdId's finally block; addLoadListener calls late registrants
     * directly.
     */
    public static volatile CopyOnWriteArrayList loadListeners = new CopyOnWriteArrayList();
    public static String deviceId = "";
    public static String processedDeviceId = "";
    /**
     * Empty until loadAdId has run with a listener, and while empty getAdvertisingId returns
     * deviceId unchanged.
     */
    public static String deviceKey = "";


    /**
     * Matches the MD5 hex of the all-zero UUID, both with and without dashes, because stored ids
     * are MD5 hashes.
     */
    public static boolean isZeroAdId(String adId) {
        if(TextUtils.equals(adId, md5("00000000-0000-0000-0000-000000000000", false))) {
            return true;
        } else {
            String zeroAdid = "00000000-0000-0000-0000-000000000000";
            zeroAdid = zeroAdid.replace("-", "");
            return TextUtils.equals(adId, md5(zeroAdid, false))?true:false;
        }
    }

    /**
     * Once non-empty, the result is cached and never recomputed. Example: deviceId "aab3…" with
     * deviceKey "a" becomes "aaa3…", since 'b' is the first differing character; an id made
     * entirely of the key's first character stays unchanged.
     */
    public static String getAdvertisingId(Context context) {
        if(!TextUtils.isEmpty(processedDeviceId))
            return processedDeviceId;
        deviceId = getCommonAdvertisingId(context);
        Log.d(logTag , "getAdvertisingId >> 处理前：mDeviceId = " + deviceId);
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceKey)) {
            processedDeviceId = deviceId;
        } else {
            try {
                // Replace the first character that differs from the key's first character with it.
                char e = deviceKey.charAt(0);
                StringBuilder sb = new StringBuilder();
                boolean mSearched = false ;
                for (int i = 0, len = deviceId.length(); i < len; i++) {
                    char c = deviceId.charAt(i);
                    if (!mSearched && (c != e)) {
                        mSearched = true;
                        c = e;
                    }
                    sb.append(c);
                }

                processedDeviceId = sb.toString();
                Log.d(logTag , "getAdvertisingId >> 处理后：mNewDeviceId = " + processedDeviceId);
            } catch (Exception e) {
                processedDeviceId = "";
            }
        }
        return processedDeviceId;
    }
    /**
     * Tries its sources in order: cached deviceId, the PREF_DEVICE_ID value, the
     * PREF_PREV_GAID_KEY value, the MD5 of adIdFilter, then a random MD5.
     */
    public static String getCommonAdvertisingId(Context applicationContext) {
        if(!TextUtils.isEmpty(deviceId)) {
            return deviceId ;
        } else {
            String candidateId = readStoredDeviceId(applicationContext);
            Log.v(logTag, "getCommonAdvertisingId>> 文件中 advertisingId = " + candidateId);
            // A length of 32 matches the hex MD5 output of md5.
            if (candidateId != null && !TextUtils.isEmpty(candidateId) && candidateId.length() == 32 && !isZeroAdId(candidateId)) {
                deviceId = candidateId.toLowerCase();
                return deviceId;
            }else{
                candidateId = SimplePreference.getInstance(applicationContext).getString(PREF_PREV_GAID_KEY, "");
                Log.v(logTag, "getCommonAdvertisingId>> 文件（"+PREF_PREV_GAID_KEY+"）中 advertisingId = " + candidateId);
                if (!TextUtils.isEmpty(candidateId) && !StorageDirs.isRejectedId(candidateId) && candidateId.length() == 32 && !isZeroAdId(candidateId)) {
                    deviceId = candidateId.toLowerCase();
                } else {
                    if(!TextUtils.isEmpty(getAdIdFilter())) {
                        Log.v(logTag, "getCommonAdvertisingId>> google_adid_filter = " + getAdIdFilter());
                        // Saved under PREF_DEVICE_ID, so later calls pick it up through
                        // readStoredDeviceId first.
                        candidateId = md5(getAdIdFilter(), false);
                        Log.v(logTag, "getCommonAdvertisingId>> md5 = " + candidateId);
                        deviceId = candidateId.toLowerCase();
                        saveDeviceId(deviceId, applicationContext);
                        return deviceId;
                    }
                    try {
                        // Two UUIDs are hashed together into one 32-character id, which is stored
                        // under PREF_PREV_GAID_KEY for reuse on later calls.
                        UUID first = UUID.randomUUID();
                        UUID second = UUID.randomUUID();
                        String randomId = md5(first.toString() + second.toString(), false).toLowerCase();
                        SimplePreference.putString(PREF_PREV_GAID_KEY, randomId, applicationContext);
                        Log.v(logTag, "getCommonAdvertisingId>> 随机md5 = " + randomId);
                        deviceId = randomId;
                    } catch (Exception ignored) {
                        deviceId = "";
                    }
                }
            }
            if(deviceId == null) {
                deviceId = "" ;
            }
            return deviceId ;
        }
    }
    /**
     * The device token: the id kept under PREF_PREV_GAID_KEY, empty until one is stored.
     */
    public static String getDeviceToken(Context context) {
        return SimplePreference.getString(PREF_PREV_GAID_KEY, "", context);
    }

    public static String getAdId() {
        if (adId == null) {
            return adId = "";
        }
        return adId;
    }

    public static String getAdIdFilter() {
        return adIdFilter;
    }

    public interface OnAdIdListener {
        String getAdId() throws GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException, IOException;

        String getDeviceKey();
    }
    /**
     * The boolean parameter is not read. Any exception, such as a null str, yields "".
     */
    public static String md5(String str, boolean md5) {
        String reStr = "";

        try {
            MessageDigest e = MessageDigest.getInstance("MD5");
            e.update(str.getBytes("UTF-8"));
            byte[] bytes = e.digest();
            StringBuffer md5StrBuff = new StringBuffer("");

            for(int i = 0; i < bytes.length; ++i) {
                int bt = bytes[i];
                // Java bytes are signed, so -1 becomes 255 and prints as "ff".
                if(bt < 0) {
                    bt += 256;
                }

                // Pads single digits: byte 10 prints as "0a", keeping the output at 32 characters.
                if(bt < 16) {
                    md5StrBuff.append("0");
                }

                md5StrBuff.append(Integer.toHexString(bt));
            }

            reStr = md5StrBuff.toString();
        } catch (Exception ignored) {
        }

        return reStr;
    }

    // An id made only of dashes and zeros is not valid.
    public static boolean isValidAdId(String adId) {
        if(TextUtils.isEmpty(adId)) {
            return false;
        } else {
            if(adId.contains("-")) {
                adId = adId.replace("-", "");
            }

            if(adId.contains("0")) {
                adId = adId.replace("0", "");
            }

            // Example: "0000-00" strips to "", giving false; "00a0" strips to "a", giving true.
            return adId.length() != 0;
        }
    }
    public static void initAdId(final Context appContext, final OnAdIdListener listener) {
        // Returns at once; callers learn of completion through addLoadListener.
        BackgroundExecutor.execute(() -> IdDevice.loadAdId(listener , appContext));
    }

    public static void loadAdId(IdDevice.OnAdIdListener listener , Context appContext) {
        try {
            // Records only the first attempt, so repeated loads keep the original start time.
            if(initTime == 0L) {
                initTime = System.currentTimeMillis();
            }

            String loadedAdId;
            if(listener != null) {
                loadedAdId = listener.getAdId();
                deviceKey = listener.getDeviceKey() ;
            } else {
                loadedAdId = "";
            }
            // Stored even when empty or invalid; only the checks below gate adIdFilter and the
            // preference.
            adId = loadedAdId;
            if(!TextUtils.isEmpty(loadedAdId) && isValidAdId(loadedAdId)) {
                adIdFilter = loadedAdId;
                // The preference is written only when the value changes.
                if(!TextUtils.equals(loadedAdId, SimplePreference.getString("report_google_id", "", appContext))) {
                    SimplePreference.putString("report_google_id", loadedAdId, appContext);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Set before draining, so a concurrent addLoadListener either sees the flag or has its
            // listener drained here.
            initFinished = true;
            Iterator iterator = loadListeners.iterator();

            while(iterator.hasNext()) {
                IdDevice.AdIdLoadListener loadListener = (IdDevice.AdIdLoadListener)iterator.next();
                // Whoever removes a listener calls it, so one added meanwhile is called once.
                if(loadListener != null && loadListeners.remove(loadListener)) {
                    loadListener.onDeviceLoadFinish();
                }
            }

            Log.i(logTag, "initAdId >> finished!");
        }
    }

    public static String readStoredDeviceId(Context context) {
        // An Application context is used directly; any other context is replaced with
        // AppContextHolder's application context.
        return SimplePreference.getInstance(context instanceof Application ? context:AppContextHolder.getAppContext())
                .getString(PREF_DEVICE_ID, null);
    }

    public static void saveDeviceId(String deviceId , Context context) {
        SimplePreference.getInstance(context instanceof Application ? context:AppContextHolder.getAppContext())
                .edit().putString(PREF_DEVICE_ID, deviceId).apply();
    }

    public interface AdIdLoadListener {
        void onDeviceLoadFinish();
    }

    public static void addLoadListener(AdIdLoadListener listener) {
        loadListeners.add(listener);
        // remove succeeds for only one of this method and the drain in loadAdId, so a listener
        // added during completion runs exactly once.
        if(initFinished && loadListeners.remove(listener)) {
            listener.onDeviceLoadFinish();
        }
    }

}
