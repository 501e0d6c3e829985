/*
 * Each inner array is one group's key list; the only group ends with three standby fields.
 */
package com.evlatro.api.report.table;

/**
 * The fields of each event group of a report record, in their order in the record.
 */
public final class ReportPrivateParams {
    private ReportPrivateParams() {
    }

    public static String[][] privateParamsKeys = {
            {"event_code", "page_id", "button_name", "content_id", "referrer", "search_keyword", "object_uin",
                    "request_id", "receive_time", "standby1", "standby2", "standby3"}
    };
}
