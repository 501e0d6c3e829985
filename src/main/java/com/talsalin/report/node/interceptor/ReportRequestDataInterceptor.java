/*
 * Declares the report hooks: parameters become text, that text is changed before storing and after
 * reading back, and then it becomes the request body.
 */
package com.talsalin.report.node.interceptor;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Shapes a node's report: the text of its parameters, changes before storing and after reading
 * back, and the request body to send.
 */
public interface ReportRequestDataInterceptor {
    String customizeMachining(Map<String, Object> params);

    String beforeMachining(String data);

    String afterMachining(String data);

    RequestBody machinedRequestBody(String data);
}
