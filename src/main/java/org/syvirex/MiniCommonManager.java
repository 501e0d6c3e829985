/*
 * Process-wide singleton, built lazily when getInstance first loads the nested holder class, that
 * passes an Android context into the voice engine library's initialisation.
 */
package org.syvirex;

import android.content.Context;

import com.youme.voiceengine.mgr.YouMeManager;

public class MiniCommonManager {

     public static MiniCommonManager getInstance() {
         return Holder.INSTANCE;
     }

     public static class Holder {
         private static final MiniCommonManager INSTANCE = new MiniCommonManager();

         private Holder() {
         }
     }

     //初始化语音引擎
    public void initYouMe(Context context){
        YouMeManager.Init(context);
    }
}
