/*
 * Declares what the engine's host provides: placing views over the player, removing them, and
 * taking error reports.
 */
package com.zentelio.player;

import android.view.View;

/**
 * What the engine asks of the view that hosts it.
 */
public interface IPlayerServices {
    boolean addViewToPlayer(View view, boolean onTop);

    void removeViewFromPlayer(View view);

    void reportError(String tag, String description);
}
