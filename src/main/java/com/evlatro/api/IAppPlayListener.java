package com.evlatro.api;

import com.evlatro.api.view.GameLoadingBaseView;

import java.util.HashMap;

/**
 * 应用层接口.
 * 需要在子类Activity中实现
 */
interface IAppPlayListener {

    /**
     * 初始化视图。
     * 在Activity的onCreate中、其余组件初始化之前调用
     */
    void initContentView();

    /**
     * 添加游戏启动加载视图。
     *
     * @return 需要显示的加载视图，不需要时可返回null
     */
    GameLoadingBaseView addGameLoadingView();

    /**
     * 轻游戏初始化结束回调.
     */
    void onLiteInitFinished();

    /**
     * 轻游戏退出回调.
     * <p>
     * 当轻游戏退出时，会调用该接口。
     * </p>
     */
    void onLiteExit(String reason);

    /**
     * 重启应用.
     * <p>
     * 切换语言成功后调用。
     * </p>
     */
    void restartApp();

    /**
     * 复制
     */
    void copyContent(String content);

    /**
     * 显示商店视图
     */
    void showShopView(Object data);

    /**
     * 进入轻游戏失败
     *
     * @param type      错误码
     * @param message   错误信息
     * @param sceneInfo 场景参数，可能为null
     */
    void onLiteEnterFailed(int type, String message, HashMap<String, Object> sceneInfo);
}
