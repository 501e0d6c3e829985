/*
 * Gives the camera permission its note and first- and second-refusal string ids, in constructor
 * order.
 */
package com.zentelio.talsalin.permissions.core;

import org.syvirex.lib.R;

public class CameraPermissionInfo extends AbsPermissionInfo {
    public CameraPermissionInfo() {
        super(R.string.note_camera, R.string.ask_camera_one, R.string.ask_camera_two);
    }
}
