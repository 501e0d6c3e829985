/*
 * Declares the calls a client implementation must answer, with parameters and results that are
 * mostly strings, numbers, booleans and byte arrays. Methods with default bodies give a neutral
 * answer when not overridden: an empty string, false, 0, 0.0, -1 for getServiceTime, or no action
 * for void methods. The other methods are abstract. ClientMethodSubject implements part of them on
 * Android and leaves the rest, such as pay, the ad calls and setGameEnv(int), to its concrete
 * subclasses. A default value therefore tells a caller nothing about whether a real answer exists.
 */
package org.syvirex.lib.client;

public interface ClientMethodImpl {
    /**
     * Every String-returning default here returns an empty string, so an empty reply can mean
     * either that there is no value or that nothing overrides the method.
     */
    default String GetAndroidAdid() {
        return "";
    }

    default String GetDToken() {
        return "";
    }

    /**
     * ClientMethodSubject returns the raw model string, or empty when it is null. getDeviceModel
     * differs: it prefixes a device flag and upper-cases the result.
     */
    String GetDeviceModel2();

    void InitGameDataFinished();

    void OnFreeTimeCallback();

    void OpenWebView(String url, int type, String extra);

    void StartOnlineShare(String shareType, String title, String content, String url, String imageUrl);

    boolean adLoadStatus(int channel, int position);

    default void appsFlyerStatisticsGameEvent(String eventName, String eventType, String eventValue, String price, String contentId, String currency, String title) {
    }

    void browserShowWebpage(String url, int type);

    /**
     * Implemented by looking up a static method that takes one String and calling it reflectively.
     * The reply is JSON text with result 0 on success or -1 on any failure.
     */
    String callMethod(String methodName, String param);

    boolean canShowARCameraBackground();

    boolean checkGameCenterInstalled();

    boolean checkHasPermission(int type);

    int checkNotificationPermission();

    void chooseARKeyFrameFile();

    void clearSchemeJson(String scheme);

    void clickCopy(String text);

    void closeKeyboard();

    default boolean copyARBlueprintPng() {
        return false;
    }

    boolean createFileInDocuments(String fileName, byte[] data);

    void developerCertificationToMinibox(String jumpURL);

    void gameExit();

    void gameRestart();

    String generateUUID();

    default boolean getABTestResult() {
        return false;
    }

    default String getAdCampaignInfo() {
        return "";
    }

    default String getAdSource(int channel) {
        return "";
    }

    String getAllABTestData();

    default String getAppReportSessionId() {
        return "";
    }

    String getAppStartTime();

    default int getAvailableStorage() {
        return 0;
    }

    default int getAvailableStorageBytes() {
        return 0;
    }

    /**
     * ClientMethodSubject names the first parameter frameNumber and passes it unchanged, together
     * with decoderId, to the video decoder.
     */
    byte[] getByteArr(int startPts, String decoderId);

    /**
     * Returns nothing because the read is asynchronous. onGetClipboard later returns the cached
     * text, so call this first and let its posted task run.
     */
    void getClipboard();

    default String getConfigCountry() {
        return "";
    }

    default String getContactPersonName(int index) {
        return "";
    }

    default String getContactPersonPhone(int index) {
        return "";
    }

    default String getCurrentAppIconName() {
        return "";
    }

    String getDeviceModel();

    default String getDeviceRegisterInfo() {
        return "";
    }

    default String getDeviceStorageInfo() {
        return "";
    }

    String getDeviceUniqueID();

    default String getFirebaseCloudMessageToken() {
        return "";
    }

    default String getFlyerUID() {
        return "";
    }

    int getGameApiIdJNI();

    int getGameApplyIdJNI();

    default String getGoogleGoodsLocalPrice() {
        return "";
    }

    void getIpsJNI(String host);

    default String getLanguageCode() {
        return "";
    }

    default int getMobileLang() {
        return 0;
    }

    String getMobilePhoneInfo();

    int getNetworkSignal();

    int getNetworkState();

    int getNotchHeight();

    default String getOneLink() {
        return "";
    }

    default String getOperatorAndNetworkType() {
        return "";
    }

    String getPackageName();

    boolean getPrivacyAgreementShow();

    String getSchemeJson();

    default float getScreenBrightness() {
        return 0.0F;
    }

    String getSdkAdInfo(int channel, int position);

    /**
     * The only int default that returns -1 rather than 0.
     */
    default int getServiceTime() {
        return -1;
    }

    /**
     * Reads back what setSoundPermissionState stored. Both use the same preference key in
     * ClientMethodSubject, and this returns 0 before any write.
     */
    int getSoundPermissionState();

    String getStackTrace(Throwable throwable);

    String getSupportLanguages();

    default int getTimePassedSinceAppInit() {
        return 0;
    }

    default void googleOrderConsume(String jsonMsg) {
    }

    default void googleOrderQuery(String orderId, String operType) {
    }

    default boolean honorChannelAgreementState() {
        return false;
    }

    default void honorCheckPayOrder() {
    }

    default void honorNotifyChargeStateToChannel(String param) {
    }

    default String huaweiGetProductPrices() {
        return "";
    }

    default boolean huaweiGetLoginFlag() {
        return false;
    }

    boolean initAdvertisementsSDK(int reservation);

    boolean isAppExist(String packageName);

    default boolean isBuildAab() {
        return false;
    }

    boolean isCollapsableDevice();

    default boolean isGooglePay() {
        return false;
    }

    default boolean isGooglePlayIdentical() {
        return false;
    }

    default boolean isPushEnter() {
        return false;
    }

    boolean isShareAppInstalled(String packageName);

    void jumpPolicyPage(String url);

    void jumpToGameCenter();

    void loadSdkAD(int channel, int position);

    void luaShowCaptchaDialog();

    void msgToNative(String jsonMsg);

    default void omletDeepLink(int eventId, String msg) {
    }

    String onGetClipboard();

    void openNotificationPermission();

    void openSystemSetting();

    String operateSound(String cmd, String args, String service);

    /**
     * ClientMethodSubject names these param, method and portName and forwards them in this order
     * to the video decoder's callMethod, returning its string.
     */
    String operateVideo(int cmd, String args, String service);

    void pay(String productId, float price, String locale, int quantity, int buyType, String orderId);

    void playAdSuccessCallback(int callBackType);

    void postLogDebug(String tag, String message);

    void postLogInfo(String tag, String message);

    default int queryContactPersons() {
        return 0;
    }

    void removeNativeAd(int channel, int position);

    void removeSplashView();

    void reopenWebView(String url);

    int reqSdkAD(String placeID, int adPos, int channel, int sync);

    default void requestGoogleGoodsLocalPrice(String subsArray) {
    }

    /**
     * In ClientMethodSubject, types outside the checked range are dropped, and the grant or denial
     * is not reported back through this call.
     */
    void requestPermission(int permissionType);

    void responseLuaWithCallback(String apiName, String result, String content);

    void saveVideoWithPhoto(String src);

    void scanImage(String path);

    default void sdkAccountBinding(int bindType) {
    }

    void sdkAdOnClick(int channel, int position);

    void sdkAdShow(int channel, int position);

    default void sdkLogin() {
    }

    boolean sendTextMessage(String phoneNumber, String content);

    void setAccount(int accountType, String openId);

    default void setAppIconWithName(String iconName) {
    }

    void setCrashReportUserId(String uin);

    default void setDatasForCrashReport(String keyMsg) {
    }

    void setEnableMVCShop(boolean enable);

    /**
     * The no-argument overload does nothing by default. setGameEnv(int) below has no default and
     * ClientMethodSubject does not implement it, so each concrete subclass must supply it.
     */
    default void setGameEnv() {
    }

    void setGameEnv(int networkType);

    default void setMobileLang(int mobileLangId, String mobileLang) {
    }

    void setScreenBright(float value);

    void setSoundPermissionState(int requestType);

    boolean showCameraQRScanner(int type);

    default void showConversationNative(int c2uID, int unreadCount) {
    }

    boolean showImagePicker(String path, int count, boolean isClip, int maxWidth, int maxHeight);

    void showNativeAd(int channel, int position, int location, int color, int scalePercent, int alignType);

    void showPrivacyUpdateDialog(String content);

    void showToast(String text);

    void startToMusicSubscribe(String productId, int type);

    void startToSubscribe();

    default void switchScreenOrientation(int orientation) {
    }

    void takeARAvatar(String elementType, int listenPort, boolean surplus);

    void thirdAccountBind(String data);

    void thirdAuthLogin(String data);

    /**
     * In ClientMethodSubject the no-argument form passes an empty string to the String form, which
     * then vibrates for 500 ms at amplitude 200. The String form reads optional time and amplitude
     * fields from JSON.
     */
    void triggerCustomVibration();

    void triggerCustomVibration(String arg);

    /**
     * ClientMethodSubject treats value as the duration in milliseconds and modeID as the vibration
     * amplitude.
     */
    void triggerVibration(int value, int modeID);

    default void updateCustomerInfo() {
    }

    /**
     * ClientMethodSubject builds the result locally: it stores the third argument under the env
     * key and returns the JSON wrapped as json3=[...].
     */
    String uploadRegistrationId(String UIN, String nickName, String systemVersion);

    void vibrate(int millis);

    default double vivoGetCurrencyRate() {
        return 0.0;
    }

    default String vivoGetCurrencyCode() {
        return "";
    }

    default void vivoSaveRegionCurrencyRate(String code, double rate) {
    }

    void windowBrowserCloseWebpage();

    void windowBrowserOpenWebpage(String url, int x, int y, int width, int height);

    void windowBrowserShowWebpage();

    default void writeFirebaseCrashlyticsLog(String message) {
    }
}
