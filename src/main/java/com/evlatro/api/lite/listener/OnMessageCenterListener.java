/*
 * One callback that receives a whole TelroZoBean message.
 */
package com.evlatro.api.lite.listener;

import com.evlatro.api.lite.bean.TelroZoBean;

public interface OnMessageCenterListener {
    void handleAppMessage(TelroZoBean message);
}
