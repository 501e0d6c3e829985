/*
 * Supplies the note_red_phone_state ids: the note first, then the texts for a first and a second
 * refusal.
 */
package com.zentelio.talsalin.permissions.core;

import org.syvirex.lib.R;

public class ReadPhoneStatePermissionInfo extends AbsPermissionInfo {
    public ReadPhoneStatePermissionInfo() {
        super(R.string.note_red_phone_state, R.string.ask_red_phone_state_one, R.string.ask_red_phone_state_two);
    }
}
