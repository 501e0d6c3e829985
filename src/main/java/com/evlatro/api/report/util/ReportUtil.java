/*
 * Reports the device's standard UTC offset as a number for report records.
 */
package com.evlatro.api.report.util;

import java.util.TimeZone;

public final class ReportUtil {
    private ReportUtil() {
    }

    /** The device's offset from UTC in hours, such as 8 or -5.5. */
    public static Object timeZone() {
        int offset = TimeZone.getDefault().getRawOffset();
        // getRawOffset leaves out daylight saving. -18,000,000 ms gives the Integer -5, and
        // 19,800,000 ms gives the Double 5.5.
        return offset % 3_600_000 == 0 ? (Object) (offset / 3_600_000) : (Object) (offset / 3_600_000.0);
    }
}
