/*
 * Process-wide singleton that keeps login credentials, the current scene map and keyed message
 * listeners, and talks to native code through a TelroZoManager bridge. enterLite bundles whatever
 * credentials setCredentials last stored with the given scene and sends them under
 * "native-enterLite". sendMessage hands raw strings to the bridge's onReceiveMessage, and
 * dispatchEvent fans an event out to every registered listener. Adding a listener under an
 * existing key replaces the earlier one.
 */
package app.daldanix;

import app.telrozo.TelroZoListener;
import app.telrozo.TelroZoManager;

import com.evlatro.api.lite.bean.TelroZoEvent;
import com.evlatro.api.lite.listener.OnMessageEventListener;

import java.util.HashMap;
import java.util.Iterator;

public class DaldaNix {
    public final HashMap userInfo = new HashMap();
    public HashMap scene;
    public final HashMap listeners = new HashMap();
    public final TelroZoManager bridge = new TelroZoManager();

    public static DaldaNix getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Repeated calls overwrite the same four entries, and null arguments are stored as null
     * values.
     */
    public void setCredentials(String uin, String mtoken, String sign, String auth) {
        userInfo.put("uin", uin);
        userInfo.put("mtoken", mtoken);
        userInfo.put("sign", sign);
        userInfo.put("auth", auth);
    }

    public void addListener(Object key, OnMessageEventListener listener) {
        listeners.put(key, listener);
    }

    public void removeListener(Object key) {
        listeners.remove(key);
    }

    /**
     * Listeners must not add or remove keys during dispatch, or the HashMap iterator throws
     * ConcurrentModificationException. Call order follows HashMap order, not registration order.
     */
    public void dispatchEvent(TelroZoEvent event) {
        Iterator iterator = listeners.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            OnMessageEventListener listener = (OnMessageEventListener) listeners.get(key);
            // HashMap allows null values, so a key registered with a null listener is skipped
            // here.
            if (listener != null) {
                listener.onMessageEvent(event);
            }

        }
    }

    public void enterLite(HashMap sceneInfo) {
        // Only reference identity is compared, so an equal but distinct map still replaces the
        // stored scene.
        if (scene != sceneInfo) {
            scene = sceneInfo;
        }
        HashMap message = new HashMap();
        message.put("userInfo", userInfo);
        message.put("sceneInfo", sceneInfo);
        bridge.sendToCpp("native-enterLite", Boolean.FALSE, message);
    }

    public void sendMessage(String message) {
        bridge.onReceiveMessage(message);
    }

    public void clearScene() {
        scene = null;
    }

    /**
     * Every DaldaNix installs its message listener before any message is sent.
     */
    private DaldaNix() {
        bridge.setListener(new TelroZoListener());
    }

    public static class InstanceHolder {
        /**
         * The static initializer below runs once, when InstanceHolder is first initialized, so
         * every getInstance call returns the same object.
         */
        public static final DaldaNix instance;

        public static DaldaNix getInstance() {
            return instance;
        }

        static {
            instance = new DaldaNix();
        }

        private InstanceHolder() {
        }
    }
}
