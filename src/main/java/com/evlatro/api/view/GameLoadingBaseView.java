/*
 * Abstract FrameLayout base for a game-loading screen whose subclasses handle showing, hiding,
 * completion, failure and status updates.
 */
package com.evlatro.api.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class GameLoadingBaseView extends FrameLayout {
    public GameLoadingBaseView(Context context) {
        super(context, null);
    }

    public GameLoadingBaseView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public GameLoadingBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void onLoadComplete();

    public abstract void onLoadFailed();
    public abstract void showLoading();
    public abstract void hideLoading();
    /**
     * The meaning of status is left to subclasses; infoStr carries accompanying text.
     */
    public abstract void showStatus(int status , String infoStr);
}
