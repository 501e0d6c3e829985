/*
 * Wraps the system clipboard in a lazily built singleton. getInstance must run first, since its
 * constructor fills the static clipboardManager that copy and getClipboardText read. copy writes
 * one plain-text item, and getClipboardText joins the text of every item in the current clip.
 */
package com.evlatro.common.rich.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {
    public static ClipboardUtil instance;
    public Context context;
    public static ClipboardManager clipboardManager;

    private ClipboardUtil(Context ctx) {
        this.context = ctx;
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * The first context passed is kept, and later arguments are ignored once the instance exists.
     */
    public static ClipboardUtil getInstance(Context ctx) {
        if (instance == null) {
            instance = new ClipboardUtil(ctx);
        }
        return instance;
    }

    public void copy(String text) {
        ClipData clipData = ClipData.newPlainText("text", text);
        clipboardManager.setPrimaryClip(clipData);
    }

    public String getClipboardText() {
        // With no clip or a null clip, the result is the empty string rather than null.
        String text = "";
        if (!clipboardManager.hasPrimaryClip()) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        ClipData clipData = clipboardManager.getPrimaryClip();
        if (clipData == null) {
            return text;
        }
        int cc = clipData.getItemCount();
        for (int i = 0; i < cc; i++) {
            // coerceToText turns non-text items into text with the stored context; items are
            // joined with no separator, so items "a" and "b" give "ab".
            sb.append(clipData.getItemAt(i).coerceToText(context));
        }
        return sb.toString();
    }
}
