/*
 * Declares one hook that builds the request address from a node's address and the report body.
 */
package com.talsalin.report.node.interceptor;

/**
 * The address a report is sent to, made from the node's address and the report.
 */
public interface ReportDynamicUrlInterceptor {
    String requestUrlMachining(String originUrl, String requestBody);
}
