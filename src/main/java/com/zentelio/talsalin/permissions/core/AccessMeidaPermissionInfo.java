/*
 * Fills the three texts with the access-media note and its first- and second-refusal string ids.
 */
package com.zentelio.talsalin.permissions.core;

import org.syvirex.lib.R;

public class AccessMeidaPermissionInfo extends AbsPermissionInfo {
    public AccessMeidaPermissionInfo() {
        super(R.string.note_access_media, R.string.ask_access_media_one, R.string.ask_access_media_two);
    }
}
