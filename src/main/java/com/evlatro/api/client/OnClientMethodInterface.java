/*
 * Declares optional hooks for ads, payments and Firebase user id and log calls, each with a
 * default that does nothing or returns a fixed value, so implementers override only what they
 * need.
 */
package com.evlatro.api.client;

import android.app.Activity;

/**
 * 方法接口
 */

public interface OnClientMethodInterface {
    default boolean adLoadStatus(int load_type, int status){
        return false;
    }

    default int reqSdkAd(Activity activity, String str, int type, int aspectRatio, @Deprecated int unused) {
        return -1;
    }
    default void pay(Activity mainActivity,String productId,int Env){};

    default void setFirebaseUserId(String userId) {

    }

    default void setFirebaseLog(String message) {

    }

    default boolean initSdkAd(int lang, String myDeviceId) {
        return true;
    }
}
