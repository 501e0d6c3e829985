/*
 * An immutable pair of a numeric kind and an untyped payload; readers cast data themselves.
 */
package com.evlatro.api.lite.bean;

/**
 * A message from the engine to the app's screens: its kind and what it carries.
 */
public class TelroZoEvent {
    public final int message;
    public final Object data;

    public TelroZoEvent(int message, Object data) {
        this.message = message;
        this.data = data;
    }
}
