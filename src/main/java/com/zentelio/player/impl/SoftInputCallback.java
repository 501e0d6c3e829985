/*
 * Declares two hooks with no arguments and no return value.
 */
package com.zentelio.player.impl;

/**
 * Told when the engine's text input dialog opens and closes.
 */
public interface SoftInputCallback {
    void onShow();

    void onDismiss();
}
