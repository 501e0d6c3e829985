/*
 * Routes JSON messages between the native side and the lite engine's lua and cpp sides.
 * onReceiveMessage parses each incoming message and either posts it to the main thread for the
 * listener or forwards the original JSON to the engine thread for the native bridge. A message
 * that asks for an answer is kept in messageCallBack under a seq_type key with a 20 second timeout
 * on the main-thread handler. sendAnswer clears that entry and its timeout; otherwise _onTimeout
 * answers with code -1. Outgoing messages get a rising sequence number from _createMessage.
 */
package app.telrozo;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import logging.Logger;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evlatro.api.AppPlayBaseActivity;
import com.evlatro.api.lite.bean.TelroZoBean;
import com.evlatro.api.lite.listener.OnMessageCenterListener;

import java.util.HashMap;

import org.syvirex.lib.AppPlayNatives;

public class TelroZoManager {
    /**
     * These names match the string literals that the routing methods below compare against.
     */
    public final String PLATFORM_APP = "native";
    public final String PLATFORM_CPP = "cpp";
    public final String PLATFORM_LUA = "lua";
    public OnMessageCenterListener listener;
    /**
     * Milliseconds an answer may take, measured on the uptime clock.
     */
    public final Long MESSAGE_OVERTIME = 20000L;
    public final int CODE_OVE_TIME = -1;
    public final String MESSAGE_OVER_TIME = "time out";

    public final String TAG = "TelroZoManager";

    public final Gson gson = new Gson();
    /**
     * Bound to the main looper, so posted incoming messages and timeouts both run on the main
     * thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final HashMap<String, TelroZoBean> messageCallBack = new HashMap();
    public int messageSeq = 0;

    public final HashMap<String, Object> _createReceivedData(int code, String message, HashMap<String, Object> data) {
        HashMap<String, Object> ret = new HashMap<>();
        // Entries from data are put after code and message, so a data entry named code or message
        // replaces them. For example, code -1 with data {code: 0} yields code 0.
        ret.put("code", code);
        if (message != null) {
            ret.put("message", message);
        }
        if (data != null) {
            ret.putAll(data);
        }
        return ret;
    }

    public final TelroZoBean _createMessage(String to, String type, Boolean needAnswer, HashMap<String, Object> data) {
        this.messageSeq++;
        // The counter skips Integer.MAX_VALUE and wraps to 1: from MAX_VALUE - 1 the next call
        // yields 1. Sequence numbers therefore stay between 1 and MAX_VALUE - 1.
        if (this.messageSeq == Integer.MAX_VALUE) {
            this.messageSeq = 1;
        }
        TelroZoBean messageBean = new TelroZoBean();
        messageBean.setFrom("native");
        messageBean.setTo(to);
        messageBean.setType(type);
        messageBean.setSeq(this.messageSeq);
        messageBean.setNeedAnswer(needAnswer);
        messageBean.setData(data);
        return messageBean;
    }

    public final void _handleMessageToApp(TelroZoBean message) {
        try {
            if (message.isNeedAnswer()) {
                // This key must be built the same way as in sendAnswer. It is also the handler
                // token, which is how sendAnswer cancels this timeout.
                // Interned, so sendAnswer's key is this same object: the handler matches tokens
                // by identity.
                String msgKey = (message.getSeq() + "_" + message.getType()).intern();
                // Stored before the listener runs, so a listener that answers inside
                // handleAppMessage finds and cancels this entry. A second pending message with the
                // same seq and type replaces the stored one.
                this.messageCallBack.put(msgKey, message);
                // Answers with a timeout unless the pending entry is cleared before the deadline
                this.handler.postAtTime(() -> _onTimeout(msgKey), msgKey,
                        this.MESSAGE_OVERTIME.longValue() + SystemClock.uptimeMillis());
            }
            if (this.listener != null) {
                this.listener.handleAppMessage(message);
            }
        } catch (Exception e) {
            Logger.error(this.TAG, "TelroZoCenter >> handleMessageToApp # e = " + e.getMessage());
        }
    }

    public final void _onTimeout(String msgKey) {
        // If sendAnswer has already removed the entry, there is nothing to answer and no timeout
        // reply is sent.
        TelroZoBean telroZoBean = this.messageCallBack.get(msgKey);
        this.messageCallBack.remove(msgKey);
        if (telroZoBean != null) {
            sendAnswer(telroZoBean, _createReceivedData(this.CODE_OVE_TIME, this.MESSAGE_OVER_TIME, null));
        }
    }

    public final Boolean sendMessage(TelroZoBean message) {
        // Only messages from native may go out; any other message returns false.
        if (message == null || !"native".equals(message.getFrom())) {
            Logger.warn(this.TAG, "TelroZoCenter >> sendMessage # message is null or not from $PLATFORM_APP");
            return false;
        }
        Logger.warn(this.TAG, "sendMessage >> messageBean = " + message);
        try {
            String msgString = this.gson.toJson(message);
            // Only lua and cpp are sent; any other destination falls through and returns false.
            // True means the JSON was handed to _transferToLite, which catches its own errors.
            boolean toLite = message.getTo().equals("lua") || message.getTo().equals("cpp");
            if (toLite) {
                _transferToLite(msgString);
                return true;
            }
        } catch (Exception e) {
            Logger.error(this.TAG, "TelroZoCenter >> sendMessage # e = " + e.getMessage());
        }
        return false;
    }

    public final void _transferToLite(String message) {
        try {
            // The native call runs on the engine's thread rather than on the caller's.
            AppPlayBaseActivity.postEngineRunnable(() -> sendToLite(message));
        } catch (Exception e) {
            Logger.error(this.TAG, "TelroZoCenter >> transferMessageToLite # e = " + e.getMessage());
        }
    }

    public static void sendToLite(String message) {
        AppPlayNatives.onMsgToLite(message);
    }

    public final void dispatchLocal(TelroZoBean messageBean) {
        // Runs on the caller's thread; onReceiveMessage reaches it through the main handler.
        _handleMessageToApp(messageBean);
    }

    public void onReceiveMessage(String jsonMessage) {
        // Null or empty input is ignored, and only JSON syntax errors are caught here.
        if (!TextUtils.isEmpty(jsonMessage)) {
            try {
                TelroZoBean messageBean = this.gson.fromJson(jsonMessage, TelroZoBean.class);
                String messageFrom = messageBean.getFrom();
                if (messageFrom.equals("native") || messageFrom.equals("lua") || messageFrom.equals("cpp")) {
                    String to = messageBean.getTo();
                    // Messages for native are posted to the main handler. Messages for lua or cpp
                    // are forwarded as the received JSON string, not serialized again.
                    if (to.equals("native")) {
                        this.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                TelroZoManager.this.dispatchLocal(messageBean);
                            }
                        });
                    } else if (to.equals("lua")) {
                        _transferToLite(jsonMessage);
                    } else if (messageBean.getTo().equals("cpp")) {
                        _transferToLite(jsonMessage);
                    } else {
                        Logger.warn(this.TAG, "TelroZoCenter >> onReceiveMessage # message to $messageFrom undefine");
                    }
                } else {
                    Logger.warn(this.TAG, "TelroZoCenter >> onReceiveMessage # message from $messageFrom undefine");
                }
            } catch (JsonSyntaxException e) {
                Logger.error(this.TAG, "TelroZoCenter >> onReceiveMessage # e = " + e.getMessage());
            }
        }
    }

    public void setListener(OnMessageCenterListener listener) {
        this.listener = listener;
    }

    public void sendToCpp(String type, Boolean needAnswer, HashMap<String, Object> data) {
        // Each call takes a new sequence number before sending.
        sendMessage(_createMessage("cpp", type, needAnswer, data));
    }

    public void sendAnswer(TelroZoBean message, HashMap<String, Object> data) {
        String msgKey = (message.getSeq() + "_" + message.getType()).intern();
        // The entry is cleared and the timeout cancelled before replying, so a late timeout cannot
        // send a second answer.
        this.messageCallBack.remove(msgKey);
        this.handler.removeCallbacksAndMessages(msgKey);
        TelroZoBean messageBean = new TelroZoBean();
        messageBean.setFrom("native");
        // The reply goes back to the sender with the same seq and type and the answer flag set.
        // Because sendMessage only sends to lua or cpp, an answer to a message from native is not
        // sent.
        messageBean.setTo(message.getFrom());
        messageBean.setType(message.getType());
        messageBean.setSeq(message.getSeq());
        messageBean.setAnswer(true);
        messageBean.setData(data);
        sendMessage(messageBean);
    }
}
