package com.evlatro.api;

import app.daldanix.DaldaNix;

import com.evlatro.api.client.OnClientMethodInterface;
import com.evlatro.api.log.ILogImpl;

import logging.Logger;

/**
 * 全局应用配置，全局有且仅有一份实例。
 */
public class AppPlayConfig {
    public int apiId;
    public int gameId;
    /**
     * Static, so setDebug and setClientMethodInterface write values shared across instances even
     * though they are called on one.
     */
    public static Boolean debug = false;
    public String eventName = "";
    public static OnClientMethodInterface clientMethodInterface;


    public static AppPlayConfig getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 轻游戏客户端接口。
     */
    public void setClientMethodInterface(OnClientMethodInterface clientMethodInterface) {
        AppPlayConfig.clientMethodInterface = clientMethodInterface;
    }

    /**
     * 设置是否为调试模式
     */
    public AppPlayConfig setDebug(Boolean debug) {
        AppPlayConfig.debug = debug;
        return this;
    }

    /**
     * 获取API ID
     */
    public int getApiId() {
        return apiId;
    }

    /**
     * 获取事件名称
     */
    public String getEventName() {
        return eventName;
    }

    /**
     * 设置API ID 及 Game ID
     *
     * @param apiId  API ID
     * @param gameId Game ID
     * @return {@link AppPlayConfig}
     */
    public AppPlayConfig setIds(int apiId, int gameId) {
        // Setters return this for chaining, e.g. getInstance().setIds(1, 2).setDebug(true).
        this.apiId = apiId;
        this.gameId = gameId;
        return this;
    }


    /**
     * 日志输出配置。
     *
     * @param logImpl 输出方法
     */
    public AppPlayConfig setLogImpl(ILogImpl logImpl) {
        Logger.setLogImpl(logImpl);
        return this;
    }

    /**
     * 保存事件名称，并将参数传给LiteBridge
     *
     * @param eventName 事件名称
     * @param key       Key
     * @param name      名称
     * @param uid       UID
     */
    public void reportEvent(String eventName, String key, String name, String uid) {
        // eventName is stored before the bridge call, so getEventName returns it even if
        // setCredentials throws.
        this.eventName = eventName;
        DaldaNix.getInstance().setCredentials(eventName, key, name, uid);
    }

    public static class InstanceHolder {
        /**
         * The JVM creates INSTANCE on first access to InstanceHolder, and class initialisation is
         * thread-safe.
         */
        public static final AppPlayConfig INSTANCE = new AppPlayConfig();

        private InstanceHolder() {
        }

        public static AppPlayConfig getInstance() {
            return INSTANCE;
        }
    }

}
