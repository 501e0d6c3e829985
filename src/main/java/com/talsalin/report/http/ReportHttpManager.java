/*
 * One shared instance owns an OkHttpClient with 15-second connect and read timeouts, so every
 * report goes through the same client. The String overload picks a media type from
 * ReportFormatType, builds the body and delegates to the RequestBody overload. That overload adds
 * the headers and enqueues the call, so it returns at once and the callback runs later on OkHttp's
 * thread.
 */
package com.talsalin.report.http;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends reports: a POST to the address with the node's headers, answered through the callback.
 */
public class ReportHttpManager {
    private static final ReportHttpManager INSTANCE = new ReportHttpManager();
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static ReportHttpManager getInstance() {
        return INSTANCE;
    }

    public void newCall(String url, RequestBody body, Map<String, String> headers, Callback callback) {
        Request.Builder request = new Request.Builder().url(url).post(body);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // header() replaces any earlier value with the same name; a null map sends no
                // extra headers.
                request.header(header.getKey(), header.getValue());
            }
        }
        // enqueue runs the call asynchronously, and success or failure reaches only the callback.
        client.newCall(request.build()).enqueue(callback);
    }

    public void newCall(String url, String data, Map<String, String> headers, ReportFormatType type, Callback callback) {
        // A null type falls back to RAW, so the body is sent as text/plain.
        ReportFormatType format = type == null ? ReportFormatType.RAW : type;
        newCall(url, RequestBody.create(MediaType.parse(format.contentType), data), headers, callback);
    }
}
