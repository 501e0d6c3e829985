/*
 * Declares one hook that rewrites a stored report's parameter text before it is sent again.
 */
package com.talsalin.report.node.interceptor;

/**
 * Changes a stored report before it is sent again.
 */
public interface ReportRetryInterceptor {
    String onRetryMachining(String requestParams);
}
