/*
 * Stores three string resource ids that each subclass supplies and returns them unchanged. Four
 * other getters return the same shared resource ids for every subclass.
 */
package com.zentelio.talsalin.permissions.core;

import org.syvirex.lib.R;

/**
 * The texts of the dialogs that ask for one permission: the note before asking, and what to say
 * after a first and a second refusal. The titles and buttons are the same for every permission.
 */
public abstract class AbsPermissionInfo {
    private final int note;
    private final int oneDenied;
    private final int twoDenied;

    protected AbsPermissionInfo(int note, int oneDenied, int twoDenied) {
        this.note = note;
        this.oneDenied = oneDenied;
        this.twoDenied = twoDenied;
    }

    public int getRequestPermissionsTitle() {
        return R.string.request_permission_title;
    }

    public int getPermissionDeniedTitle() {
        return R.string.permission_denied_title;
    }

    public int getAskAgain() {
        return R.string.ask_for_permission_again;
    }

    public int getContinue() {
        return R.string.continue_to_game;
    }

    public int getNote() {
        return note;
    }

    public int getOneDenied() {
        return oneDenied;
    }

    /**
     * getTowDenied returns the third constructor argument.
     */
    public int getTowDenied() {
        return twoDenied;
    }
}
