/*
 * Each constant carries the Content-Type value, always UTF-8, that ReportHttpManager uses for the
 * request body.
 */
package com.talsalin.report.http;

/**
 * How a report's text is sent: as it is (RAW), as JSON, or as a form.
 */
public enum ReportFormatType {
    RAW("text/plain; charset=utf-8"),
    JSON("application/json; charset=utf-8"),
    FORM("application/x-www-form-urlencoded; charset=utf-8");

    public final String contentType;

    ReportFormatType(String contentType) {
        this.contentType = contentType;
    }
}
