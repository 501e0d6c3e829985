/*
 * Answers the engine's client calls on Android: it reports device, storage, network, locale and
 * report-session facts, and it forwards ad, payment and crash-log requests elsewhere. Ad, payment
 * and Firebase calls go to the static AppPlayConfig.clientMethodInterface hook when one is
 * registered, and otherwise return a fixed fallback. Store work such as consuming purchases, order
 * queries, local prices and account binding goes through the CommonSDKManager singleton. Many
 * overrides are empty or return "" or false. The state in play is the constructor's context and
 * language string, plus AppContextHolder's application context and current activity, which the UI
 * calls rely on.
 */
package com.evlatro.api.client;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.StatFs;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.evlatro.api.AppPlayConfig;
import com.evlatro.api.network.NetworkStateMonitor;
import com.evlatro.api.report.ReportTrackingManager;
import com.evlatro.api.utils.IdDevice;

import app.daldanix.DaldaNix;

import logging.Logger;

import app.AppContextHolder;
import app.StorageDirs;

import com.zentelio.util.DeviceInfo;

import appconfig.AppConfigManager;

import h2.NetworkUtil;

import java.util.Locale;

import org.syvirex.lib.CommonNatives;
import org.syvirex.lib.client.ClientMethodSubject;
import org.syvirex.lib.utils.ScreenBrightnessHelper;
import org.syvirex.lib.utils.SimplePreference;
import org.syvirex.platformsdk.CommonSDKManager;
import org.json.JSONException;
import org.json.JSONObject;

public class UniverseClientMethodSubject extends ClientMethodSubject {
    private static final String TAG = "UniverseClientMethodSubject";
    /**
     * Context given at construction. It is used for resources, preferences, the device ids and the
     * country, while other methods use AppContextHolder's application context or current activity
     * instead.
     */
    private Context context;
    /**
     * Returned unchanged by getSupportLanguages; nothing here parses or checks it.
     */
    private String supportLanguages;

    public UniverseClientMethodSubject(Context context, String supportLanguages) {
        this.context = context;
        this.supportLanguages = supportLanguages;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean isPushEnter() {
        boolean isPush = false;
        // The extra is unboxed as a boolean, so a value of any other type throws
        // ClassCastException, which is caught and leaves the answer false; an absent extra is also
        // false.
        try {
            Object isPushObject = AppContextHolder.getExtra("isPushEnter");
            if (isPushObject != null) {
                isPush = (boolean) isPushObject;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isPush;
    }

    @Override
    public boolean getPrivacyAgreementShow() {
        Logger.debug(TAG, "AndroidPrivacyShow isShow");
        return false;
    }

    @Override
    public String getLanguageCode() {
        Locale locale = Locale.getDefault();
        String language = null;
        if (locale != null) {
            language = locale.getLanguage();
            // Only Chinese keeps its region or script, e.g. a default locale of zh_CN yields
            // "zh-CN", while en_US yields just "en".
            if (language.equalsIgnoreCase("zh")) {
                language = locale.toLanguageTag();
            }
        }
        return language;
    }

    @Override
    public void msgToNative(final String message) {
        DaldaNix.getInstance().sendMessage(message);
    }


    @Override
    public void setCrashReportUserId(String userId) {
        // Null or empty ids are dropped, and nothing happens when no hook object is registered.
        if (AppPlayConfig.clientMethodInterface != null && !TextUtils.isEmpty(userId)) {
            AppPlayConfig.clientMethodInterface.setFirebaseUserId(userId);
        }
    }

    @Override
    public void writeFirebaseCrashlyticsLog(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            if (AppPlayConfig.clientMethodInterface != null) {
                AppPlayConfig.clientMethodInterface.setFirebaseLog(msg);
            }
        }
    }

    @Override
    public int getAvailableStorage() {
        StatFs stat = new StatFs(StorageDirs.getStorageDir(AppContextHolder.getAppContext()).getAbsolutePath());
        // Converts bytes to whole mebibytes, truncating, e.g. 5,368,709,120 available bytes
        // becomes 5120.
        int availableBytes = (int) (stat.getAvailableBytes() / 1024 / 1024);
        Logger.debug(TAG, "getAvailableStorage: " + availableBytes);
        return availableBytes;
    }

    @Override
    public void googleOrderConsume(String orderId) {
        CommonSDKManager.getInstance().consumePurchase(orderId);
    }

    @Override
    public void googleOrderQuery(String token, String inapp) {
        CommonSDKManager.getInstance().orderQuery(token, inapp);
    }


    @Override
    public void pay(String args, float amount, String productId, int productNo, int productCount, String LogOrderNo) {
        // Only the current activity, productId and productCount reach the hook, the count going in
        // as its third argument; args, amount, productNo and LogOrderNo are not used.
        if (AppPlayConfig.clientMethodInterface != null){
            AppPlayConfig.clientMethodInterface.pay(AppContextHolder.getCurrentActivity(), productId, productCount);
        }
    }

    @Override
    public int reqSdkAD(String adName, int loadType, int aspectRatio, int unused) {
        // Without a hook this returns 0, while a hook that does not override reqSdkAd returns the
        // interface default of -1 instead.
        if (AppPlayConfig.clientMethodInterface != null) {
            return AppPlayConfig.clientMethodInterface.reqSdkAd(AppContextHolder.getCurrentActivity(), adName, loadType, aspectRatio, unused);
        }
        return 0;
    }

    @Override
    public void playAdSuccessCallback(int load_type) {
    }

    @Override
    public String getSchemeJson() {
        return "";
    }

    @Override
    public String getOneLink() {
        String OneLink = "";
        try {
            ApplicationInfo appInfo = AppContextHolder.getAppContext().getPackageManager()
                            .getApplicationInfo(AppContextHolder.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none; the resulting NullPointerException
            // is caught and an empty string is returned, as it is for a missing key.
            String temp =  appInfo.metaData.getString("APPSFLYER_LINK_PATH");
            return temp != null ? temp : OneLink;
        } catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }


    @Override
    public String GetAndroidAdid() {
        return IdDevice.getAdvertisingId(context);
    }

    @Override
    public String GetDToken() {
        return IdDevice.getDeviceToken(context);
    }

    @Override
    public String getDeviceUniqueID() {
        return AppContextHolder.getDeviceUniqueId();
    }

    @Override
    public String getDeviceRegisterInfo() {
        return "";
    }

    @Override
    public String getDeviceStorageInfo() {
        String info = "";
        try {
            JSONObject json = new JSONObject();
            json.put("SDTotal", DeviceInfo.getSdTotal(AppContextHolder.getAppContext()));
            json.put("RamTotal", DeviceInfo.getRamTotal(AppContextHolder.getAppContext()));
            json.put("SDTotalRemain", DeviceInfo.getSdRemain(AppContextHolder.getAppContext()));
            json.put("AvailableRam", String.valueOf(DeviceInfo.getAvailableRam()));
            info = json.toString();
        } catch (JSONException e) {
            // an empty result is returned when the values cannot be written
        }
        Logger.debug(TAG, "getDeviceStorageInfo:" + info);
        return info != null ? info : "";
    }

    @Override
    public String getFlyerUID() {
        return "";
    }

    @Override
    public int getGameApplyIdJNI() {
        return AppPlayConfig.getInstance().getApiId();
    }

    @Override
    public void StartOnlineShare(String transaction, String dstUrl, String imagePath, String shareText, String shareTitle) {
    }

    @Override
    public String getGoogleGoodsLocalPrice() {
        return CommonSDKManager.getInstance().getGoodsLocalPrice();
    }

    @Override
    public int getServiceTime() {
        // A state other than 1 is returned as-is in place of a time, so callers tell the two apart
        // by value; only state 1 returns the stored service time narrowed to int, e.g. state 0
        // returns 0, while state 1 with a time of 123456 returns 123456.
        int ret = ReportTrackingManager.getInstance().getServiceTimeObtainState();
        if (ret != 1) {
            return ret;
        }
        return (int) ReportTrackingManager.getInstance().getServiceTime();
    }

    @Override
    public void requestGoogleGoodsLocalPrice(String productIds) {
        // Only hands the ids to CommonSDKManager; prices are read later through
        // getGoogleGoodsLocalPrice, which returns whatever that manager holds at that moment.
        CommonSDKManager.getInstance().setGoodsIds(productIds);
    }

    @Override
    public String getSupportLanguages() {
        return supportLanguages;
    }
    @Override
    public String getCurrentAppIconName() {
        return "";
    }

    @Override
    public String getSdkAdInfo(int load_type, int load_id) {
        return "";
    }

    @Override
    public String getAdSource(int load_type) {
        return "";
    }

    @Override
    public int getMobileLang() {
        return AppConfigManager.getInstance().getMobileLang();
    }

    @Override
    public void browserShowWebpage(String url, int type) {
        try {
            // The url is parsed as given and type is ignored; an error such as no app being able
            // to handle the url is logged as a warning rather than thrown.
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            AppContextHolder.getCurrentActivity().startActivity(it);
        } catch (Throwable e) {
            Logger.warn(TAG, "BrowserShowWebpage failed # e = " + e.getLocalizedMessage());
        }
    }

    @Override
    public void closeKeyboard() {
        try {
            Window window = AppContextHolder.getCurrentActivity().getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Hides the soft keyboard by setting the window's soft input mode to always hidden and
            // then reapplying the attributes; any failure is printed and swallowed.
            attributes.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN;
            window.setAttributes(attributes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAdCampaignInfo() {
        // Reads the stored "ad_data" preference with an empty default, and maps a null result to
        // "" so callers never get null.
        String result = SimplePreference.getString("ad_data", "", AppContextHolder.getAppContext());
        return result != null ? result : "";
    }

    @Override
    public float getScreenBrightness() {
        return ScreenBrightnessHelper.getSystemBrightness(AppContextHolder.getCurrentActivity());
    }

    @Override
    public int getAvailableStorageBytes() {
        StatFs stat = new StatFs(StorageDirs.getStorageDir(AppContextHolder.getAppContext()).getAbsolutePath());
        // The engine takes an int: past 2 GB it gets the largest int, not a wrapped-around number.
        return (int) Math.min(stat.getAvailableBytes(), Integer.MAX_VALUE);
    }

    @Override
    public boolean createFileInDocuments(String FileNameOfJson, byte[] bytes) {
        return false;
    }

    @Override
    public boolean checkGameCenterInstalled() {
        return false;
    }

    @Override
    public boolean initAdvertisementsSDK(int isChina) {
        if (AppPlayConfig.clientMethodInterface != null) {
            // isChina is passed as the hook's lang argument, together with the device token read
            // from the application context; with no hook the result is true.
            return AppPlayConfig.clientMethodInterface.initSdkAd(isChina, IdDevice.getDeviceToken(AppContextHolder.getAppContext()));
        }
        return true;
    }

    @Override
    public boolean adLoadStatus(int load_type, int status) {
        if (AppPlayConfig.clientMethodInterface != null) {
            // Without a hook this returns true, unlike the interface default of false that an
            // unoverriding hook returns.
            return AppPlayConfig.clientMethodInterface.adLoadStatus(load_type, status);
        }
        return true;
    }

    @Override
    public String getFirebaseCloudMessageToken() {
        return "";
    }

    @Override
    public String getOperatorAndNetworkType() {
        // The result has the shape "{networktype=<type>,operator=<operator>}".
        String data = "{"
                + "networktype="
                + NetworkUtil.getNetworkType(AppContextHolder.getAppContext())
                + ","
                + "operator=";
        data = data + NetworkUtil.getOperator(AppContextHolder.getAppContext());
        data = data + "}";
        Logger.info(TAG, "getOperatorAndNetworkType" + data);
        return data;
    }

    @Override
    public void setDatasForCrashReport(String jsonMsg) {
    }

    @Override
    public void jumpToGameCenter() {
        //进入游戏中心
        CommonNatives.ShowGameTips(1255);
    }

    @Override
    public void luaShowCaptchaDialog() {
        // Runs a fixed Lua call string on the native side; nothing is shown from Java here.
        CommonNatives.CallLuaString("LoginManager:CheckCodeCallback(2,0)");
    }

    @Override
    public void removeNativeAd(int ad_style,int ad_scale){
    }
    @Override
    public void showNativeAd(int ad_style, int ad_scale, int pos_x, int pos_y, int dis_x, int dis_y){

    }
    @Override
    public void setGameEnv(int gamdEnv) {
        // Stored with the constructor context under GAME_ENV_KEY; the no-argument setGameEnv below
        // does not read this value back.
        SimplePreference.putInt("GAME_ENV_KEY", gamdEnv,context);
    }

    @Override
    public void loadSdkAD(int load_type, int load_id) {
    }
    @Override
    public void setAccount(int account_id, String account_name) {
        //设置上报的User_id
        final String reportUserId = Integer.toString(account_id) + "_" + String.valueOf(AppContextHolder.getReportIdSuffix());
        Logger.debug(TAG, "SetGameAccount reportUserId: " + reportUserId);
        // Unlike setCrashReportUserId there is no emptiness check, since the joined id always
        // contains at least the underscore.
        if (AppPlayConfig.clientMethodInterface != null){
            AppPlayConfig.clientMethodInterface.setFirebaseUserId(reportUserId);
        }
    }

    @Override
    public void sdkAdShow(int load_type, int load_id) {
    }
    @Override
    public void sdkAdOnClick(int load_type, int load_id){
    }
    @Override
    public void OpenWebView(String url, int bag_key, String title) {
        //功能未做
    }

    @Override
    public void OnFreeTimeCallback() {
    }

    @Override
    public void reopenWebView(String url) {
    }
    @Override
    public void windowBrowserOpenWebpage(String transaction, int dstUrl, int imagePath, int shareText, int shareTitle) {
    }

    @Override
    public void windowBrowserShowWebpage() {
    }

    @Override
    public void windowBrowserCloseWebpage() {
    }


    @Override
    public void omletDeepLink(int type, String extra) {
    }

    @Override
    public boolean getABTestResult() {

        return true;
    }

    @Override
    public String getAllABTestData() {
        return "";
    }

    @Override
    public String getConfigCountry() {
        String country = DeviceInfo.getCountry(context);
        // A null or empty country falls back to "EN".
        return TextUtils.isEmpty(country)?"EN":country;
    }

    @Override
    public void showPrivacyUpdateDialog(String updateVersion) {
        Logger.info(TAG, "JumpToPrivacyUpdateDialog");
        // Only logs and stores the version, and no dialog is shown here; because the argument is
        // typed as a String, String.valueOf turns a null updateVersion into the text "null".
        SimplePreference.putString("PRE_PRIVACY_AGREEMENT_VERSION", String.valueOf(updateVersion), AppContextHolder.getAppContext());
    }

    @Override
    public void jumpPolicyPage(String type) {
        Logger.info(TAG, "JumpPolicyPage type:" + (type == null ? "null" : type));
    }

    @Override
    public boolean isShareAppInstalled(String shareTitle) {
        return false;
    }

    @Override
    public void appsFlyerStatisticsGameEvent(String eventName, String extra0, String extra1, String extra2, String extra3, String extra4, String extra5) {
    }

    @Override
    public void clearSchemeJson(String jsonFileFalse) {

    }

    @Override
    public String getAppReportSessionId() {
        return ReportTrackingManager.getInstance().getSessionId();
    }

    @Override
    public int getNetworkState() {
        // The network type code and signal level come straight from the NetworkStateMonitor
        // singleton, passed through unchanged.
        return NetworkStateMonitor.getInstance().getNetworkTypeCode();
    }

    @Override
    public int getNetworkSignal() {
        return NetworkStateMonitor.getInstance().getNetworkSignalLevel();
    }

    @Override
    public void sdkAccountBinding(int type) {
        CommonSDKManager.getInstance().sdkAccountBinding(AppContextHolder.getCurrentActivity(), type);
    }

    @Override
    public void setGameEnv() {
        Logger.debug("appplay.ap", "kekeke SetGameEnvJNI");
        // Reads the system locale from the constructor context's configuration, maps it to a
        // language id and sends it to native code under "lang"; a null locale sends nothing.
        Configuration configuration = context.getResources().getConfiguration();
        Locale systemloc = configuration.locale;
        if (systemloc != null) {
            int val = AppConfigManager.getInstance().getLanguageId(systemloc);
            Logger.debug("appplay.ap", "kekeke SetGameEnvJNI val:" + val);
            CommonNatives.onSetGameData("lang", val);
        }
    }

    /**
     * Milliseconds between now and AppContextHolder's recorded init time, narrowed to int.
     */
    @Override
    public int getTimePassedSinceAppInit() {
        // Time spent after creating the application
        return (int) ((System.currentTimeMillis() - AppContextHolder.getAppInitTime()));
    }

    @Override
    public void setMobileLang(int languageId, String language) {
        // Only logs the id; language is ignored and nothing is stored.
        Logger.warn("CustomerManager", "setMobileLang:" + languageId);
    }

    @Override
    public void switchScreenOrientation(int orientationId) {
        // An id of 1 requests sensor landscape and 2 requests sensor portrait; any other id leaves
        // the requested orientation unchanged.
        if (orientationId == 1) {
            AppContextHolder.getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (orientationId == 2) {
            AppContextHolder.getCurrentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    @Override
    public void setAppIconWithName(String appIconNameStr) {
    }
}
