/*
 * init takes the report address; the two startReport forms differ only by the extra message id.
 */
package com.evlatro.api.report.node;

import com.talsalin.report.http.ReportCallback;

import java.util.Map;

/**
 * A report node: set up for an address, then given reports.
 */
public interface ReportNodeImpl {
    void init(String reportUrl);

    void setReportCallback(ReportCallback reportCallback);

    void startReport(Map<String, Object> paramsMap);

    void startReport(Map<String, Object> paramsMap, int messageId);
}
