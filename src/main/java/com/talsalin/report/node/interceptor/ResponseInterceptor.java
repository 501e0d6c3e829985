/*
 * Declares one hook that judges a report accepted from the answer text and status code.
 */
package com.talsalin.report.node.interceptor;

/**
 * Whether the server took a report.
 */
public interface ResponseInterceptor {
    boolean isReportSuccess(String responseData, int code);
}
