/*
 * Receives engine messages and turns each known type into a DaldaNix event with a fixed numeric
 * id, pulling values out of the message data where the event needs them. Numeric fields are read
 * with a cast to Double, so a field holding another type throws, and the handler catches and logs
 * it. Exit handling clears the DaldaNix scene, and map failure reports the scene DaldaNix
 * currently holds.
 */
package app.telrozo;

import app.daldanix.DaldaNix;
import logging.Logger;

import com.evlatro.api.lite.bean.TelroZoBean;
import com.evlatro.api.lite.bean.TelroZoEvent;
import com.evlatro.api.lite.listener.OnMessageCenterListener;

import java.util.HashMap;
import java.util.Objects;

/**
 * Maps message types from the engine to DaldaNix events. Unknown types are ignored.
 */
public class TelroZoListener implements OnMessageCenterListener {
    public final String TAG = "TelroZoManager";

    @Override
    public void handleAppMessage(TelroZoBean message) {
        String type = message.getType();
        // The type must be non-null: a switch on a null String throws NullPointerException, and
        // this method does not catch it.
        switch (type) {
            case "lua-lite-ready":
                luaLiteReady();
                break;
            case "lua-changeLanguage":
                luaChangeLanguage(message);
                break;
            case "lua-liteExited":
                luaLiteExited();
                break;
            case "lua-loading-close":
                luaLoadingClose();
                break;
            case "lua-showShop":
                // The data map is passed through whole, with no checks.
                luaShowShop(message);
                break;
            case "lua-loading-process":
                luaLoadingProgress(message);
                break;
            case "lua-mapLoadedFail":
                luaMapLoadFail(message);
                break;
            case "lua-miniwLoadedOK":
                cppMiniLoadedOk();
                break;
            case "lua-copyString":
                luaCopyString(message);
                break;
            default:
                break;
        }
    }

    public final void luaLiteReady() {
        Logger.info(this.TAG, "luaLiteReady >> lite准备完成");
        DaldaNix.getInstance().dispatchEvent(new TelroZoEvent(1, null));
    }

    public final void luaShowShop(TelroZoBean message) {
        DaldaNix.getInstance().dispatchEvent(new TelroZoEvent(8, message.getData()));
    }

    public final void luaLoadingProgress(TelroZoBean telroZo) {
        if (telroZo != null) {
            try {
                if (telroZo.getData() != null) {
                    HashMap<String, Object> progData = new HashMap<>();
                    // Example: a process of 42.7 becomes 42 after intValue. A missing entry makes
                    // requireNonNull throw, and the catch below logs it.
                    int process = Objects.requireNonNull((Double) telroZo.getData().get("process")).intValue();
                    Logger.warn(this.TAG, "luaLoadingProgress >> process = " + process);
                    // Negative progress is dropped without an event; only the log above records
                    // it.
                    if (process >= 0) {
                        progData.put("progress", process);
                        progData.put("msg", telroZo.getData().get("msg"));
                        DaldaNix.getInstance().dispatchEvent(new TelroZoEvent(3, progData));
                        return;
                    }
                    return;
                }
            } catch (Exception e) {
                Logger.warn(this.TAG, "luaLoadingProgress >> 进度更新失败: e = " + e.getMessage());
                return;
            }
        }
        // Reached only when the message or its data is null, since every path with non-null data
        // returns earlier.
        Logger.warn(this.TAG, "luaLoadingProgress >> 参数错误: data is null");
    }

    public final void luaLoadingClose() {
        Logger.info(this.TAG, "luaLoadingClose >> 关闭loading");
        DaldaNix.getInstance().dispatchEvent(new TelroZoEvent(5, null));
    }

    public final void luaMapLoadFail(TelroZoBean telroZo) {
        Logger.warn(this.TAG, "luaMapLoadFail >> 进地图失败");
        HashMap<String, Object> msgData = new HashMap<>();
        try {
            // If type is missing or not a Double, msg is skipped too, and the event still fires
            // with only the scene the engine was asked to enter.
            msgData.put("type", Objects.requireNonNull((Double) telroZo.getData().get("type")).intValue());
            msgData.put("msg", telroZo.getData().get("msg"));
        } catch (Exception e) {
            Logger.warn(this.TAG, "luaMapLoadFail >> e = " + e.getLocalizedMessage());
        }
        // The scene is read from DaldaNix at dispatch time and added even when reading the data
        // failed.
        msgData.put("sceneInfo", DaldaNix.getInstance().scene);
        DaldaNix.getInstance().dispatchEvent(new TelroZoEvent(6, msgData));
    }

    public final void luaLiteExited() {
        Logger.info(this.TAG, "luaLiteExited >> 退出lite完成");
        // The scene is cleared before event 7 is dispatched.
        DaldaNix.getInstance().clearScene();
        DaldaNix.getInstance().dispatchEvent(new TelroZoEvent(7, null));
    }

    public final void luaChangeLanguage(TelroZoBean telroZo) {
        // Stays -1 when the data, the entry or its type is wrong, because the event fires even
        // after a failure. Example: 3.0 is sent as 3.
        double language = -1.0d;
        try {
            language = Objects.requireNonNull((Double) telroZo.getData().get("language"));
        } catch (Exception e) {
            Logger.warn(this.TAG, "luaChangeLanguage >> e = " + e.getLocalizedMessage());
        }
        DaldaNix.getInstance().dispatchEvent(new TelroZoEvent(10, (int) language));
    }

    public final void luaCopyString(TelroZoBean telroZo) {
        if (telroZo == null || telroZo.getData() == null) {
            Logger.debug(this.TAG, "luaCopyString >>data = null");
        } else {
            try {
                // A missing text entry dispatches a null text. A non-String value throws and is
                // only logged at debug level.
                String text = (String) telroZo.getData().get("text");
                DaldaNix.getInstance().dispatchEvent(new TelroZoEvent(9, text));
            } catch (Exception e) {
                Logger.debug(this.TAG, "luaCopyString >> e = " + e.getMessage());
            }
        }
    }

    public final void cppMiniLoadedOk() {
        Logger.info(this.TAG, "cppMiniLoadedOk >> lite加载完成");
        DaldaNix.getInstance().dispatchEvent(new TelroZoEvent(2, null));
    }
}
