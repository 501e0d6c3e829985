/*
 * Fragment that shows the engine inside an AppPlayBaseActivity. onCreate registers it as the
 * activity's state listener, and onCreateView builds a FrameLayout holding the optional loading
 * view. onViewCreated triggers checkLiteState, whose success callback inserts the player beneath
 * that loading view. Lifecycle calls are forwarded to the player. Integer-coded DaldaNix message
 * events are dispatched to the loading view and to the activity's IAppPlayListener callbacks.
 */
package com.evlatro.api;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.daldanix.DaldaNix;

import com.evlatro.api.lite.bean.TelroZoEvent;
import com.evlatro.api.lite.listener.OnMessageEventListener;
import com.evlatro.api.network.NetworkStateMonitor;
import com.evlatro.api.view.GameLoadingBaseView;
import com.zentelio.player.AppPlayer;

import logging.Logger;

import appconfig.AppConfigManager;

import java.util.HashMap;

import org.syvirex.lib.CommonNatives;

/**
 * 提供游戏的加载、销毁时机
 */
public class AppPlayFragment extends Fragment implements OnMessageEventListener, AppPlayBaseActivity.OnAppPlayerStateListener {

    public final String TAG = "AppPlayer";
    /**
     * Set in onCreate and nulled in onDestroy; callbacks check it because events can arrive after
     * that.
     */
    public AppPlayBaseActivity activity = null;

    /**
     * Built only once and returned again on later onCreateView calls.
     */
    public FrameLayout container = null;
    public AppPlayer player = null;
    public GameLoadingBaseView loadingView = null;

    //=================================== AppPlayerStateListener ===============================================
    // 开始初始化游戏
    @Override
    public void onAppPlayerInitStart() {
        Logger.i(TAG,"AppPlayFragment >> onAppPlayerInitStart...");
        if (loadingView == null) {
            return;
        }

        // The loading view is shown, made visible and told loading finished, in that order.
        loadingView.showLoading();
        loadingView.setVisibility(View.VISIBLE);
        loadingView.onLoadComplete();
    }

    // 游戏初始化成功
    @Override
    public void onAppPlayerInitSuccess(AppPlayer newPlayer) {
        // A repeat success, such as a second checkLiteState, only restores focus, so the player is
        // never added to the container twice.
        if (player != null) {
            player.windowFocusChanged(true);
            return;
        }

        Logger.i(TAG,"AppPlayFragment >> onAppPlayerInitFinished # add AppPlayer...");
        player = newPlayer;
        player.windowFocusChanged(true);
        player.setKeepScreenOn(true);
        player.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Index 0 puts the player under the loading view that onCreateView added earlier.
        container.addView(player, 0);
    }

    // 游戏初始化失败
    @Override
    public void onAppPlayerInitFailed() {
        if (activity != null) {
            // Type 0 marks engine init failure, whereas enter failures from message 6 default to
            // type 2.
            activity.onLiteEnterFailed(0, "Init failed!", null);
        }
    }
    // 即将进入轻游戏
    @Override
    public void onAppPlayerEnterLite(HashMap<String, Object> params) {
        Logger.i(TAG,"AppPlayFragment >> enter lite............" + params);
        DaldaNix.getInstance().enterLite(params);
    }
    //========================================= Fragment 生命周期 ===================================================
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.v(TAG,"AppPlayFragment >> onConfigurationChanged...");
        if (player != null) {
            player.configurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(TAG,"AppPlayFragment >>>>>>>>>>>>>>>>>> onCreate");

        // Every activity call in this fragment depends on this cast, so any other host activity
        // fails fast here.
        if (!(getActivity() instanceof AppPlayBaseActivity)) {
            throw new IllegalStateException("AppPlayFragment must be attached AppPlayBaseActivity!");
        }
        activity = (AppPlayBaseActivity) getActivity();
        activity.setStateListener(this);

        // 注册网络监听内部对象
        NetworkStateMonitor.getInstance().setCallback(CommonNatives::onNetworkChanged);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.v(TAG,"AppPlayFragment >>>>>>>>>>>>>>>>>> onCreateView");
        // A retained container keeps the previous loading view and player as they were.
        if (this.container == null) {
            this.container = new FrameLayout(inflater.getContext());

            // 1. 如果子类有提供加载视图的实现，则添加
            this.loadingView = this.activity.addGameLoadingView();
            if (this.loadingView != null) {
                this.container.addView(this.loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        return this.container;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.v(TAG,"AppPlayFragment >>>>>>>>>>>>>>>>>> onViewCreated");
        // 1. 检查引擎状态
        activity.checkLiteState();

        // 2. LiteBridge业务层消息监听
        DaldaNix.getInstance().addListener(this, this);

        // 3. 注册网络监听
        NetworkStateMonitor.getInstance().register();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.v(TAG,"AppPlayFragment >>>>>>>>>>>>>>>>>> onResume");
        if (player != null) {
            // Only a player already added through onAppPlayerInitSuccess is resumed or paused.
            player.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.v(TAG,"AppPlayFragment >>>>>>>>>>>>>>>>>> onPause");
        if (player != null) {
            player.pause();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.v(TAG,"AppPlayFragment >>>>>>>>>>>>>>>>>> onDestroyView");

        // 1. 注销事件监听
        DaldaNix.getInstance().removeListener(this);

        // 2. 注销网络监听
        NetworkStateMonitor.getInstance().unregister();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i(TAG,"AppPlayFragment >>>>>>>>>>>>>>>>>> onDestroy");
        if (player != null) {
            // The player is destroyed only with the fragment, not with its view.
            player.destroy();
        }

        if (activity != null) {
            // Clearing the listener stops later checkLiteState calls from reaching this destroyed
            // fragment.
            activity.clearStateListener();
            activity = null;
        }
    }

    //============================= 以下为内部消息事件处理 ======================================
    @Override
    public void onMessageEvent(TelroZoEvent event) {
        Logger.i(TAG,"AppPlayFragment >> onMessageEvent # " + event.message);
        String msg;
        HashMap map;
        // Each case reads event.data in its own expected shape, and codes with no case are
        // ignored.
        switch (event.message) {
            case 2:
                // 轻游戏初始化完成
                if (activity != null) {
                    activity.onLiteInitFinished();
                }
                break;
            case 7:
                // 轻游戏退出
                if (activity != null) {
                    activity.onLiteExit("lite");
                }
                break;
            case 3:
                // 加载进度
                if (loadingView == null) {
                    // With no loading view, progress events end the handler immediately.
                    return;
                }
                try {
                    // Expects a map such as {"progress": 40, "msg": "Loading"}, which shows 40 and
                    // "Loading". A missing progress fails to unbox, and that or a wrong type is
                    // caught and logged.
                    map = (HashMap) event.data;
                    int progress = (int) map.get("progress");
                    msg = (String) map.get("msg");
                    loadingView.showStatus(progress, msg);
                } catch (Exception e) {
                    Logger.e(TAG,"AppPlayFragment >> onMessageEvent # 进度异常: " + e.getMessage());
                }
                break;
            case 6:
                // 进入轻游戏失败
                int type = 2;
                HashMap sceneInfo = null;
                msg = "";
                try {
                    map = (HashMap) event.data;
                    type = (int) map.get("type");
                    msg = (String) map.get("msg");
                    sceneInfo = (HashMap) map.get("sceneInfo");
                } catch (Exception e) {
                    Logger.e(TAG,"AppPlayFragment >> onMessageEvent # 进地图失败: " + e.getMessage());
                }
                if (TextUtils.isEmpty(msg)) {
                    msg = "Unknown error!";
                }
                /* 同步通知加载视图加载失败 */
                onMessageEvent(new TelroZoEvent(4, null));
                if (activity != null) {
                    activity.onLiteEnterFailed(type, msg, sceneInfo);
                }
                break;
            case 4:
                // 加载失败
                if (loadingView != null) {
                    loadingView.onLoadFailed();
                }
                break;
            case 5:
                // 隐藏加载页
                if (loadingView != null) {
                    loadingView.hideLoading();
                }
                break;
            case 10:
                // 切换语言
                if (activity == null) {
                    return;
                }
                try {
                    // The data must be an Integer language code, and the app restarts only when
                    // applyLanguage reports a change.
                    int language = (int) event.data;
                    if (AppConfigManager.getInstance().applyLanguage(activity, language)) {
                        activity.restartApp();
                    }
                } catch (Exception e) {
                    Logger.e(TAG,"AppPlayFragment >> onMessageEvent # change language: " + e.getMessage());
                }
                break;
            case 9:
                // 复制消息
                msg = "";
                try {
                    // A non-string payload leaves msg as "", while a null payload passes null on
                    // to copyContent.
                    msg = (String) event.data;
                } catch (Exception e) {
                    Logger.e(TAG,"AppPlayFragment >> onMessageEvent # copy: " + e.getMessage());
                }
                if (activity != null) {
                    activity.copyContent(msg);
                }
                break;
            case 8:
                // 应用显示商店视图
                if (activity != null) {
                    // The payload is handed over untouched, in whatever type it has.
                    activity.showShopView(event.data);
                }
                break;
            default:
                break;
        }
    }
}
