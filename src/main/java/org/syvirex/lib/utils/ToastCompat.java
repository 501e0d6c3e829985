/*
 * A pass-through to Toast.makeText; the returned toast does not appear until the caller calls
 * show() on it.
 */
package org.syvirex.lib.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short messages for the engine host.
 */
public final class ToastCompat {
    private ToastCompat() {
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
