/*
 * Fans every CommonSDK call out to the modules added through registerSDK, so callers deal with one
 * object while each module handles only the calls it overrides. The manager itself is a lazily
 * created singleton. The module list is static and shared by the whole process, and each call
 * walks it in registration order. Void calls reach every module, while the two string getters pick
 * a single module's answer. A call reaches only the modules already registered when it is made, so
 * modules must be registered before the lifecycle and payment calls start.
 */
package org.syvirex.platformsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CommonSDKManager implements CommonSDK {
    /**
     * volatile makes the instance written inside the synchronized block visible to threads that
     * read it in the first, unlocked check.
     */
    private static volatile CommonSDKManager mInstance = null;
    /**
     * Plain ArrayList with no locking: registering a module while one of the loops below is
     * walking the list throws ConcurrentModificationException. A module registered twice receives
     * every call twice.
     */
    private static List<CommonSDK> mCommonSDKList = new ArrayList<>();

    // 取出唯一的 CommonSDKManager 对象 DCL（双判单例）
    public static CommonSDKManager getInstance() {
        // The unlocked check skips the lock once the instance exists. The second check inside the
        // lock stops two threads that both saw null from each building an instance.
        if (mInstance == null) {
            synchronized (CommonSDKManager.class) {
                if (mInstance == null) {
                    mInstance = new CommonSDKManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Private, so getInstance is the only way to obtain the manager.
     */
    private CommonSDKManager() {

    }

    @Override
    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
        // Each module gets the same request code, result code and Intent in registration order,
        // and the manager does not filter by request code.
        for (CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.OnActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    public void OnCreate() {
        for (CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.OnCreate();
        }
    }

    @Override
    public void OnDestroy() {
        for (CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.OnDestroy();
        }
    }

    @Override
    public void OnNewIntent(Intent intent) {
        for (CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.OnNewIntent(intent);
        }
    }

    @Override
    public void OnPause() {
        for (CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.OnPause();
        }
    }

    @Override
    public void OnRestart() {
        for (CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.OnRestart();
        }
    }

    @Override
    public void OnResume() {
        for (CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.OnResume();
        }
    }

    @Override
    public void OnStart() {
        for (CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.OnStart();
        }
    }

    @Override
    public void OnStop() {
        for (CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.OnStop();
        }
    }

    @Override
    public void Pay(String paySn, float price, String p_szGoodsName, int p_iRoleId, int isProductID, String extraInfo) {
        // Every registered module receives the payment request. With no modules registered the
        // call does nothing.
        for (CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.Pay(paySn,price,p_szGoodsName,p_iRoleId,isProductID,extraInfo);
        }
    }

    @Override
    public void consumePurchase(String prodId){
        for (CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.consumePurchase(prodId);
        }
    }

    @Override
    public String getGoodsLocalPrice() {
        // Modules are asked in registration order and the first non-empty price is returned; once
        // one answers, later modules are not queried. With no modules, or when all of them return
        // empty, the result is the empty string.
        String res = "";
        for (CommonSDK commonSDK : mCommonSDKList) {
            if (!TextUtils.isEmpty(res) && !TextUtils.isEmpty(commonSDK.getGoodsLocalPrice())) {
                throw new IllegalArgumentException("CommonSDKManager#getGoodsLocalPrice : 组件中注册的子模块中有相同子模块实现了同样的函数，无法识别，这是一个被禁止的行为");
            }
            res = commonSDK.getGoodsLocalPrice();
            if (!TextUtils.isEmpty(res)) {
                break;
            }
        }
        return res;
    }

    @Override
    public String getRegistrationId() {
        String res = "";
        // Every module is asked, and the single non-empty id is returned. Example: modules
        // answering "", "a", "" give "a"; if the third answered "b" instead, res would already be
        // "a" and an IllegalArgumentException is thrown. A module's getRegistrationId may run up
        // to three times in one lookup.
        for (CommonSDK commonSDK : mCommonSDKList) {
            if (!TextUtils.isEmpty(res) && !TextUtils.isEmpty(commonSDK.getRegistrationId())) {
                throw new IllegalArgumentException("CommonSDKManager#getRegistrationId : 注册的子模块中有相同子模块实现了同样的函数，无法识别使用哪个，这是一个被禁止的行为");
            }
            // keep an id found earlier when a later module has none
            if (!TextUtils.isEmpty(commonSDK.getRegistrationId())) {
                res = commonSDK.getRegistrationId();
            }
        }
        return res;
    }

    @Override
    public void initSdk(Activity activity) {
        // Hands the same Activity to every module's initSdk, so only modules registered before
        // this call are initialised.
        for (CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.initSdk(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        for (CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.onActivityCreated(activity,savedInstanceState);
        }
    }

    @Override
    public void onLogin() {
        for (CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.onLogin();
        }
    }

    @Override
    public void onPostCommonShowGLView(Activity activity) {
        for (CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.onPostCommonShowGLView(activity);
        }
    }

    @Override
    public void orderQuery(String paySn, String productInfo) {
        for (CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.orderQuery(paySn,productInfo);
        }
    }


    /**
     * Appends without checking for duplicates or null, and a null entry makes every later dispatch
     * throw NullPointerException. The position in the list fixes when this module is called
     * relative to the others.
     */
    public void registerSDK(CommonSDK sdk) {
        mCommonSDKList.add(sdk);
    }

    @Override
    public void sdkAccountBinding(Activity activity, int loginType) {
        for (CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.sdkAccountBinding(activity,loginType);
        }
    }

    @Override
    public void setGoodsIds(String ids) {
        for (CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.setGoodsIds(ids);
        }
    }

    @Override
    public void signOut() {
        for (CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.signOut();
        }
    }

    @Override
    public void thirdAccountBind(String params) {
        for (CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.thirdAccountBind(params);
        }
    }

    @Override
    public void thirdAuthLogin(String params) {
        for (CommonSDK commonSDK : mCommonSDKList) {
            commonSDK.thirdAuthLogin(params);
        }
    }

}
