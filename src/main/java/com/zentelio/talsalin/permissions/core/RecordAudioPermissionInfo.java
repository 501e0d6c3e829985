/*
 * Supplies the record-audio note and its first- and second-refusal string ids to the base class.
 */
package com.zentelio.talsalin.permissions.core;

import org.syvirex.lib.R;

public class RecordAudioPermissionInfo extends AbsPermissionInfo {
    public RecordAudioPermissionInfo() {
        super(R.string.note_record_audio, R.string.ask_record_audio_one, R.string.ask_record_audio_two);
    }
}
