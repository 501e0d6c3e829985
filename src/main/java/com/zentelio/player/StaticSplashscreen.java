/*
 * A plain View subclass with only the context constructor. It adds no drawing or behaviour to
 * View.
 */
package com.zentelio.player;

import android.content.Context;
import android.view.View;

/**
 * The engine's own splash view, shown over the player until the first frame.
 */
class StaticSplashscreen extends View {
    StaticSplashscreen(Context context) {
        super(context);
    }
}
