/*
 * One callback that receives a whole TelroZoEvent.
 */
package com.evlatro.api.lite.listener;

import com.evlatro.api.lite.bean.TelroZoEvent;

public interface OnMessageEventListener {
    void onMessageEvent(TelroZoEvent event);
}
