/*
 * Passes note_read_calendar_one as the note, ask_read_calendar for a first refusal and
 * note_read_calendar_two for a second.
 */
package com.zentelio.talsalin.permissions.core;

import org.syvirex.lib.R;

public class CalendarPermissionInfo extends AbsPermissionInfo {
    public CalendarPermissionInfo() {
        super(R.string.note_read_calendar_one, R.string.ask_read_calendar, R.string.note_read_calendar_two);
    }
}
