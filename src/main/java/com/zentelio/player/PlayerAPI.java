/*
 * Keeps the given activity in one static field. Each call replaces the previous activity, and
 * nothing here clears it.
 */
package com.zentelio.player;

import android.app.Activity;

/**
 * Gives the engine the activity it runs in, before its libraries load.
 */
public final class PlayerAPI {
    private static Activity activity;

    private PlayerAPI() {
    }

    public static void InitEngine(Activity engineActivity) {
        activity = engineActivity;
    }
}
