/*
 * The keys are spelled as records use them, ip_adress included, so renaming or reordering them
 * changes the record.
 */
package com.evlatro.api.report.table;

/**
 * The common fields of a report record, in their order in the record.
 */
public final class ReportCommonParams {
    private ReportCommonParams() {
    }

    public static String[] commonParamsKeys = {
            "log_id", "last_log_id", "seq", "app_version", "ip_adress", "device_id", "apn", "plat",
            "apply_id", "country", "lang", "utc_offset", "uin", "upload_time", "session_id",
            "last_session_id", "session_start_time"
    };
}
