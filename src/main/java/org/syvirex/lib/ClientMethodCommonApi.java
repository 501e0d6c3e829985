/*
 * Forwards each static call from the engine to the one ClientMethodImpl held in a static field,
 * passing the arguments through and returning the subject's result unchanged. init must run first,
 * because until then the field is null and every other method fails with a NullPointerException.
 * No method adds checks, caching or thread switching, so behaviour, blocking and exceptions all
 * come from the subject. Calling init again redirects every later call to the new subject.
 */
package org.syvirex.lib;

import org.syvirex.lib.client.ClientMethodImpl;
import org.syvirex.lib.client.ClientMethodSubject;

/**
 * The static face the engine calls: each method hands the call to the ClientMethodSubject given
 * to init.
 */
public final class ClientMethodCommonApi {

    /**
     * The field is typed as ClientMethodImpl while init takes a ClientMethodSubject, so that
     * subject type must be assignable to this one for init to compile.
     */
    private static ClientMethodImpl subject;

    private ClientMethodCommonApi() {
    }

    /**
     * Replaces any earlier subject. A null argument is accepted and makes every later call fail.
     */
    public static void init(ClientMethodSubject clientMethodSubject) {
        subject = clientMethodSubject;
    }

    public static String GetAndroidAdid() {
        // Returns whatever string the subject gives, null included, because this layer supplies no
        // default.
        return subject.GetAndroidAdid();
    }

    public static String GetDToken() {
        return subject.GetDToken();
    }

    public static String GetDeviceModel2() {
        return subject.GetDeviceModel2();
    }

    public static void InitGameDataFinished() {
        // Runs on the caller's thread. The facade does not switch threads, so any thread rule is
        // the subject's.
        subject.InitGameDataFinished();
    }

    public static void OnFreeTimeCallback() {
        subject.OnFreeTimeCallback();
    }

    public static void OpenWebView(String url, int type, String extra) {
        // All three arguments go through as given and in the same order. The facade does not
        // inspect url or type.
        subject.OpenWebView(url, type, extra);
    }

    public static void StartOnlineShare(String shareType, String title, String content, String url, String imageUrl) {
        subject.StartOnlineShare(shareType, title, content, url, imageUrl);
    }

    public static boolean adLoadStatus(int channel, int position) {
        // The boolean comes straight from the subject for the given channel and position pair.
        return subject.adLoadStatus(channel, position);
    }

    public static void appsFlyerStatisticsGameEvent(String eventName, String eventType, String eventValue, String price, String contentId, String currency, String title) {
        // Seven strings are passed in the declared order. Since all share one type, two swapped at
        // a call site are not caught here.
        subject.appsFlyerStatisticsGameEvent(eventName, eventType, eventValue, price, contentId, currency, title);
    }

    public static void browserShowWebpage(String url, int type) {
        subject.browserShowWebpage(url, type);
    }

    public static String callMethod(String methodName, String param) {
        // A generic pass-through: methodName and param reach the subject as strings, and its
        // string answer is returned as is.
        return subject.callMethod(methodName, param);
    }

    public static boolean canShowARCameraBackground() {
        return subject.canShowARCameraBackground();
    }

    public static boolean checkGameCenterInstalled() {
        return subject.checkGameCenterInstalled();
    }

    public static boolean checkHasPermission(int type) {
        // The int type is neither checked nor mapped here, so only the subject interprets it.
        return subject.checkHasPermission(type);
    }

    public static int checkNotificationPermission() {
        return subject.checkNotificationPermission();
    }

    public static void chooseARKeyFrameFile() {
        subject.chooseARKeyFrameFile();
    }

    public static void clearSchemeJson(String scheme) {
        // scheme goes through as given, and getSchemeJson below likewise just returns the
        // subject's value.
        subject.clearSchemeJson(scheme);
    }

    public static void clickCopy(String text) {
        subject.clickCopy(text);
    }

    public static void closeKeyboard() {
        subject.closeKeyboard();
    }

    public static boolean copyARBlueprintPng() {
        return subject.copyARBlueprintPng();
    }

    public static boolean createFileInDocuments(String fileName, byte[] data) {
        // Hands over the caller's byte array reference, and this layer makes no copy of it.
        return subject.createFileInDocuments(fileName, data);
    }

    public static void developerCertificationToMinibox(String jumpURL) {
        subject.developerCertificationToMinibox(jumpURL);
    }

    public static void gameExit() {
        // Only delegates, so any effect on the process comes from the subject.
        subject.gameExit();
    }

    public static void gameRestart() {
        subject.gameRestart();
    }

    public static String generateUUID() {
        return subject.generateUUID();
    }

    public static boolean getABTestResult() {
        return subject.getABTestResult();
    }

    public static String getAdCampaignInfo() {
        return subject.getAdCampaignInfo();
    }

    public static String getAdSource(int channel) {
        // channel is the only argument, and the string result is passed back unchanged.
        return subject.getAdSource(channel);
    }

    public static String getAllABTestData() {
        return subject.getAllABTestData();
    }

    public static String getAppReportSessionId() {
        return subject.getAppReportSessionId();
    }

    public static String getAppStartTime() {
        return subject.getAppStartTime();
    }

    public static int getAvailableStorage() {
        return subject.getAvailableStorage();
    }

    public static int getAvailableStorageBytes() {
        return subject.getAvailableStorageBytes();
    }

    public static byte[] getByteArr(int startPts, String decoderId) {
        // Returns the subject's array as is, so null or empty results reach the engine unchanged.
        return subject.getByteArr(startPts, decoderId);
    }

    public static void getClipboard() {
        // Returns nothing. Unlike onGetClipboard further down, no text comes back through this
        // call.
        subject.getClipboard();
    }

    public static String getConfigCountry() {
        return subject.getConfigCountry();
    }

    public static String getContactPersonName(int index) {
        // index is passed unchecked, so any range rule lies with the subject.
        return subject.getContactPersonName(index);
    }

    public static String getContactPersonPhone(int index) {
        return subject.getContactPersonPhone(index);
    }

    public static String getCurrentAppIconName() {
        return subject.getCurrentAppIconName();
    }

    public static String getDeviceModel() {
        return subject.getDeviceModel();
    }

    public static String getDeviceRegisterInfo() {
        return subject.getDeviceRegisterInfo();
    }

    public static String getDeviceStorageInfo() {
        return subject.getDeviceStorageInfo();
    }

    public static String getDeviceUniqueID() {
        return subject.getDeviceUniqueID();
    }

    public static String getFirebaseCloudMessageToken() {
        return subject.getFirebaseCloudMessageToken();
    }

    public static String getFlyerUID() {
        return subject.getFlyerUID();
    }

    public static int getGameApiIdJNI() {
        return subject.getGameApiIdJNI();
    }

    public static int getGameApplyIdJNI() {
        return subject.getGameApplyIdJNI();
    }

    public static String getGoogleGoodsLocalPrice() {
        return subject.getGoogleGoodsLocalPrice();
    }

    public static void getIpsJNI(String host) {
        // Void: whatever the subject produces for host does not come back through this method.
        subject.getIpsJNI(host);
    }

    public static String getLanguageCode() {
        return subject.getLanguageCode();
    }

    public static int getMobileLang() {
        return subject.getMobileLang();
    }

    public static String getMobilePhoneInfo() {
        return subject.getMobilePhoneInfo();
    }

    public static int getNetworkSignal() {
        return subject.getNetworkSignal();
    }

    public static int getNetworkState() {
        return subject.getNetworkState();
    }

    public static int getNotchHeight() {
        return subject.getNotchHeight();
    }

    public static String getOneLink() {
        return subject.getOneLink();
    }

    public static String getOperatorAndNetworkType() {
        return subject.getOperatorAndNetworkType();
    }

    public static String getPackageName() {
        return subject.getPackageName();
    }

    public static boolean getPrivacyAgreementShow() {
        return subject.getPrivacyAgreementShow();
    }

    public static String getSchemeJson() {
        return subject.getSchemeJson();
    }

    public static float getScreenBrightness() {
        // The float comes straight from the subject with no clamping here.
        return subject.getScreenBrightness();
    }

    public static String getSdkAdInfo(int channel, int position) {
        return subject.getSdkAdInfo(channel, position);
    }

    public static int getServiceTime() {
        // The subject's int is returned as is, and the facade does no time arithmetic.
        return subject.getServiceTime();
    }

    public static int getSoundPermissionState() {
        return subject.getSoundPermissionState();
    }

    public static String getStackTrace(Throwable throwable) {
        // The Throwable object itself is passed on, and formatting it is left to the subject.
        return subject.getStackTrace(throwable);
    }

    public static String getSupportLanguages() {
        return subject.getSupportLanguages();
    }

    public static int getTimePassedSinceAppInit() {
        return subject.getTimePassedSinceAppInit();
    }

    public static void googleOrderConsume(String jsonMsg) {
        // The JSON text is forwarded unparsed, since the facade never reads its content.
        subject.googleOrderConsume(jsonMsg);
    }

    public static void googleOrderQuery(String orderId, String operType) {
        subject.googleOrderQuery(orderId, operType);
    }

    public static boolean honorChannelAgreementState() {
        return subject.honorChannelAgreementState();
    }

    public static void honorCheckPayOrder() {
        subject.honorCheckPayOrder();
    }

    public static void honorNotifyChargeStateToChannel(String param) {
        subject.honorNotifyChargeStateToChannel(param);
    }

    public static String huaweiGetProductPrices() {
        return subject.huaweiGetProductPrices();
    }

    public static boolean huaweiGetLoginFlag() {
        return subject.huaweiGetLoginFlag();
    }

    public static boolean initAdvertisementsSDK(int reservation) {
        // reservation is forwarded unchanged, and the subject's boolean is returned.
        return subject.initAdvertisementsSDK(reservation);
    }

    public static boolean isAppExist(String packageName) {
        return subject.isAppExist(packageName);
    }

    public static boolean isBuildAab() {
        return subject.isBuildAab();
    }

    public static boolean isCollapsableDevice() {
        return subject.isCollapsableDevice();
    }

    public static boolean isGooglePay() {
        return subject.isGooglePay();
    }

    public static boolean isGooglePlayIdentical() {
        return subject.isGooglePlayIdentical();
    }

    public static boolean isPushEnter() {
        return subject.isPushEnter();
    }

    public static boolean isShareAppInstalled(String packageName) {
        return subject.isShareAppInstalled(packageName);
    }

    public static void jumpPolicyPage(String url) {
        subject.jumpPolicyPage(url);
    }

    public static void jumpToGameCenter() {
        subject.jumpToGameCenter();
    }

    public static void loadSdkAD(int channel, int position) {
        subject.loadSdkAD(channel, position);
    }

    public static void luaShowCaptchaDialog() {
        subject.luaShowCaptchaDialog();
    }

    public static void msgToNative(String jsonMsg) {
        subject.msgToNative(jsonMsg);
    }

    public static void omletDeepLink(int eventId, String msg) {
        subject.omletDeepLink(eventId, msg);
    }

    public static String onGetClipboard() {
        return subject.onGetClipboard();
    }

    public static void openNotificationPermission() {
        subject.openNotificationPermission();
    }

    public static void openSystemSetting() {
        subject.openSystemSetting();
    }

    public static String operateSound(String cmd, String args, String service) {
        // Here cmd is a String, while operateVideo below takes an int. Both forward all three
        // arguments and return the subject's string.
        return subject.operateSound(cmd, args, service);
    }

    public static String operateVideo(int cmd, String args, String service) {
        return subject.operateVideo(cmd, args, service);
    }

    public static void pay(String productId, float price, String locale, int quantity, int buyType, String orderId) {
        // Six arguments, including the float price, go through in order. The facade neither rounds
        // nor validates any of them.
        subject.pay(productId, price, locale, quantity, buyType, orderId);
    }

    public static void playAdSuccessCallback(int callBackType) {
        subject.playAdSuccessCallback(callBackType);
    }

    public static void postLogDebug(String tag, String message) {
        // This and postLogInfo send tag and message to the subject, not to Logger or logcat.
        subject.postLogDebug(tag, message);
    }

    public static void postLogInfo(String tag, String message) {
        subject.postLogInfo(tag, message);
    }

    public static int queryContactPersons() {
        return subject.queryContactPersons();
    }

    public static void removeNativeAd(int channel, int position) {
        subject.removeNativeAd(channel, position);
    }

    public static void removeSplashView() {
        subject.removeSplashView();
    }

    public static void reopenWebView(String url) {
        subject.reopenWebView(url);
    }

    public static int reqSdkAD(String placeID, int adPos, int channel, int sync) {
        // Returns the subject's int for the four arguments. sync stays a plain int and is not
        // interpreted here.
        return subject.reqSdkAD(placeID, adPos, channel, sync);
    }

    public static void requestGoogleGoodsLocalPrice(String subsArray) {
        subject.requestGoogleGoodsLocalPrice(subsArray);
    }

    public static void requestPermission(int permissionType) {
        subject.requestPermission(permissionType);
    }

    public static void responseLuaWithCallback(String apiName, String result, String content) {
        // Three strings go to the subject in order, and nothing is queued or retried here.
        subject.responseLuaWithCallback(apiName, result, content);
    }

    public static void saveVideoWithPhoto(String src) {
        // Only the path reaches the subject, and no Activity is passed from this layer.
        subject.saveVideoWithPhoto(src);
    }

    public static void scanImage(String path) {
        subject.scanImage(path);
    }

    public static void sdkAccountBinding(int bindType) {
        subject.sdkAccountBinding(bindType);
    }

    public static void sdkAdOnClick(int channel, int position) {
        subject.sdkAdOnClick(channel, position);
    }

    public static void sdkAdShow(int channel, int position) {
        subject.sdkAdShow(channel, position);
    }

    public static void sdkLogin() {
        subject.sdkLogin();
    }

    public static boolean sendTextMessage(String phoneNumber, String content) {
        // The boolean result is the subject's, and nothing is sent by this layer itself.
        return subject.sendTextMessage(phoneNumber, content);
    }

    public static void setAccount(int accountType, String openId) {
        // Both values reach the subject in order, and this class stores neither of them.
        subject.setAccount(accountType, openId);
    }

    public static void setAppIconWithName(String iconName) {
        subject.setAppIconWithName(iconName);
    }

    public static void setCrashReportUserId(String uin) {
        subject.setCrashReportUserId(uin);
    }

    public static void setDatasForCrashReport(String keyMsg) {
        subject.setDatasForCrashReport(keyMsg);
    }

    public static void setEnableMVCShop(boolean enable) {
        subject.setEnableMVCShop(enable);
    }

    /**
     * Overloaded with the int version below. Java picks an overload by its arguments, and each
     * forwards to the subject's method with the same parameters.
     */
    public static void setGameEnv() {
        subject.setGameEnv();
    }

    public static void setGameEnv(int networkType) {
        subject.setGameEnv(networkType);
    }

    public static void setMobileLang(int mobileLangId, String mobileLang) {
        subject.setMobileLang(mobileLangId, mobileLang);
    }

    public static void setScreenBright(float value) {
        // The float is not clamped here before it reaches the subject.
        subject.setScreenBright(value);
    }

    public static void setSoundPermissionState(int requestType) {
        subject.setSoundPermissionState(requestType);
    }

    public static boolean showCameraQRScanner(int type) {
        return subject.showCameraQRScanner(type);
    }

    public static void showConversationNative(int c2uID, int unreadCount) {
        subject.showConversationNative(c2uID, unreadCount);
    }

    public static boolean showImagePicker(String path, int count, boolean isClip, int maxWidth, int maxHeight) {
        // Five arguments, including two size limits, go through untouched, and the boolean result
        // is the subject's.
        return subject.showImagePicker(path, count, isClip, maxWidth, maxHeight);
    }

    public static void showNativeAd(int channel, int position, int location, int color, int scalePercent, int alignType) {
        // Six ints are forwarded by position, so channel and position swapped at a call site still
        // compile and reach the subject swapped.
        subject.showNativeAd(channel, position, location, color, scalePercent, alignType);
    }

    public static void showPrivacyUpdateDialog(String content) {
        subject.showPrivacyUpdateDialog(content);
    }

    public static void showToast(String text) {
        subject.showToast(text);
    }

    public static void startToMusicSubscribe(String productId, int type) {
        subject.startToMusicSubscribe(productId, type);
    }

    public static void startToSubscribe() {
        subject.startToSubscribe();
    }

    public static void switchScreenOrientation(int orientation) {
        // orientation is forwarded as a raw int, with no mapping in this layer.
        subject.switchScreenOrientation(orientation);
    }

    public static void takeARAvatar(String elementType, int listenPort, boolean surplus) {
        subject.takeARAvatar(elementType, listenPort, surplus);
    }

    public static void thirdAccountBind(String data) {
        subject.thirdAccountBind(data);
    }

    public static void thirdAuthLogin(String data) {
        subject.thirdAuthLogin(data);
    }

    /**
     * Two overloads again, one with no argument and one with a string, each calling the matching
     * overload on the subject.
     */
    public static void triggerCustomVibration() {
        subject.triggerCustomVibration();
    }

    public static void triggerCustomVibration(String arg) {
        subject.triggerCustomVibration(arg);
    }

    public static void triggerVibration(int value, int modeID) {
        subject.triggerVibration(value, modeID);
    }

    public static void updateCustomerInfo() {
        subject.updateCustomerInfo();
    }

    public static String uploadRegistrationId(String UIN, String nickName, String systemVersion) {
        // The parameters, UIN included, are forwarded in the declared order, and the returned
        // string comes from the subject.
        return subject.uploadRegistrationId(UIN, nickName, systemVersion);
    }

    public static void vibrate(int millis) {
        // millis passes through unchecked, so zero or negative values reach the subject as given.
        subject.vibrate(millis);
    }

    public static double vivoGetCurrencyRate() {
        // The subject's double is returned as is, so NaN or infinity would reach the caller
        // unchanged.
        return subject.vivoGetCurrencyRate();
    }

    public static String vivoGetCurrencyCode() {
        return subject.vivoGetCurrencyCode();
    }

    public static void vivoSaveRegionCurrencyRate(String code, double rate) {
        // Code and rate are forwarded together. This layer stores nothing, so any saved state
        // lives in the subject.
        subject.vivoSaveRegionCurrencyRate(code, rate);
    }

    public static void windowBrowserCloseWebpage() {
        subject.windowBrowserCloseWebpage();
    }

    public static void windowBrowserOpenWebpage(String url, int x, int y, int width, int height) {
        // Position and size go on as four ints, with no bounds or units applied here.
        subject.windowBrowserOpenWebpage(url, x, y, width, height);
    }

    public static void windowBrowserShowWebpage() {
        subject.windowBrowserShowWebpage();
    }

    public static void writeFirebaseCrashlyticsLog(String message) {
        // Like every method above it, this call needs init to have run with a non-null subject.
        subject.writeFirebaseCrashlyticsLog(message);
    }
}
