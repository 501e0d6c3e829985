package org.syvirex.platformsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Only initSdk and OnDestroy must be implemented. Every other hook defaults to a no-op or an empty
 * string, so an SDK overrides just what it uses.
 */
public interface CommonSDK {



    /**
     * 初始化SDK
     *
     * @param a_activity activity
     */
    void initSdk(Activity a_activity);

    /**
     * 第三方授权登录接口
     */
    default void thirdAuthLogin(String params) {

    }

    /**
     * 第三方账号绑定接口
     */
    default void thirdAccountBind(String params) {

    }


    /**
     * 账号绑定接口
     */
    default void sdkAccountBinding(final Activity activity, final int loginType) {

    }

    /**
     * 登陆成功
     */
    default void onLogin() {}

    /**
     * 支付接口
     *
     * @param paySn         paySn
     * @param price         price
     * @param p_szGoodsName p_szGoodsName
     * @param p_iRoleId     p_iRoleId
     * @param extraInfo     extraInfo
     */
    default void Pay(final String paySn,
                     float price,
                     final String p_szGoodsName,
                     int p_iRoleId,
                     int isProductID,
                     String extraInfo) {

    }

    // 商品ids
    default void setGoodsIds(String ids) {

    }

    // 获取本地货币
    default String getGoodsLocalPrice() {
        // An empty string means "no price from this SDK". CommonSDKManager returns the first
        // non-empty value, so SDKs without prices must keep returning empty.
        return "";
    }


    /**
     * 退出登陆接口
     */
    default void signOut() {

    }


    /**
     * 支付二次订单查询
     */
    default void orderQuery(String paySn, String productInfo){

    }

    // 消耗已购买的商品
    default void consumePurchase(String prodId){

    }
    /**
     * 释放资源
     */
    void OnDestroy();

    /**
     * GLView 显示后调用
     */
    default void onPostCommonShowGLView(Activity activity) {
    }

    /**
     * 获取通知类消息，
     * 返回信息是 通知类消息id
     */
    default String getRegistrationId() {
        // An empty string means "no id". CommonSDKManager throws if two registered SDKs both
        // return a non-empty id.
        return "";
    }

    /**
     * 监听 MainActivity { OnCreate  OnStart  OnResume  OnStop  OnPause  OnDestroy }
     */


    default void onActivityCreated(Activity activity, Bundle bundle) {

    }



    /**
     * These lifecycle hooks mirror the activity callbacks of the same name.
     */
    default void OnCreate() {

    }


    default void OnStart() {

    }

    default void OnResume() {

    }

    default void OnPause() {

    }

    default void OnStop() {

    }

    default void OnRestart(){};

    default void OnNewIntent(Intent intent){};

    default void OnActivityResult(int requestCode, int resultCode, Intent data){}



}
