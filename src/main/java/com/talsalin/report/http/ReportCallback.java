package com.talsalin.report.http;

/**
 * onFailure has an empty default, so only onResponse must be implemented.
 */
public interface ReportCallback {

    /**
     * 请求网络成功 返回结果
     * @param url url
     * @param response response
     * @param responseCode 返回码
     */

    void onResponse(String url, String response, int responseCode);

    /**
     * 请求网络失败
     */
    default void onFailure(String throwable) {

    }

}
