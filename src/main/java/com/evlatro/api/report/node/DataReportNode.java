/*
 * Registers a report node named REPORT_DATA_NODE with MiniReportApi and then hands it parameter
 * maps to send. init fills a NodeInfo with several parts: common parameters, a response check, and
 * a retry step that raises the seq value. It also adds a request step that builds the table text
 * through ReportDataHelper and gzips it, a URL step that appends a timestamp and signature, and a
 * callback that forwards results. startReport addresses the node that init registers under the
 * same name. The reportCallback field is read only when a result arrives, so it may be set before
 * or after init.
 */
package com.evlatro.api.report.node;

import android.app.Application;
import android.text.TextUtils;

import com.evlatro.api.AppPlayConfig;
import com.evlatro.api.network.NetworkStateMonitor;
import com.evlatro.api.report.ReportTrackingManager;
import com.evlatro.api.report.table.ReportDataHelper;
import com.evlatro.api.report.util.GZipUtil;
import com.evlatro.api.report.util.ReportUtil;
import com.evlatro.api.report.util.RequestSignUtil;
import com.evlatro.api.utils.IdDevice;
import com.zentelio.talsalin.util.UrlUtils;
import com.talsalin.report.MiniReportApi;
import com.talsalin.report.data.ReportDataType;
import com.talsalin.report.http.ReportCallback;
import com.talsalin.report.http.ReportFormatType;
import com.talsalin.report.node.NodeInfo;
import com.talsalin.report.node.interceptor.ReportDynamicUrlInterceptor;
import com.talsalin.report.node.interceptor.ReportRequestDataInterceptor;
import com.talsalin.report.node.interceptor.ReportRetryInterceptor;
import com.talsalin.report.params.NodeCommonParams;
import com.talsalin.report.utils.MiniReportLog;

import app.AppContextHolder;

import com.zentelio.util.DeviceInfo;

import appconfig.AppConfigManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 数据上报节点
 */
public class DataReportNode implements ReportNodeImpl {

    /**
     * Outer listener that the node's own ReportCallback forwards to; while it is null, results
     * reach no one.
     */
    public ReportCallback reportCallback;

    /**
     * 初始化节点
     */
    @Override
    public void init(String reportUrl) {
        final Application application = AppContextHolder.getApplication();

        NodeInfo nodeInfo = new NodeInfo("REPORT_DATA_NODE", reportUrl);
        nodeInfo.setReportFormatType(ReportFormatType.RAW);
        nodeInfo.setBehaviorFlags(0);
        nodeInfo.setReportDataType(ReportDataType.CUSTOMIZE);

        // The country field holds the device country twice with an empty third part, e.g. "US"
        // gives "US#US#".
        StringBuffer countryId = new StringBuffer();
        final String country_country = DeviceInfo.getCountry(application);
        countryId.append(country_country).append("#").append(country_country).append("#").append("");

        //公共参数
        NodeCommonParams nodeCommonParams = NodeCommonParams.build()
                .addHeaderParams("Content-Type", "text/##|")
                .addHeaderParams("gzip", String.valueOf(true))
                .addParams("app_version", AppContextHolder.getAppVersion())
                .addDynamicParams("ip_adress", () -> {
                    return deviceIp();
                })
                .addDynamicParams("device_id", () -> {
                    return deviceId();
                })
                .addDynamicParams("apn", () -> {
                    return networkType();
                })
                .addParams("plat", "Android")
                .addParams("apply_id", AppPlayConfig.getInstance().getApiId())
                .addParams("country", countryId.toString())
                .addParams("lang", AppConfigManager.getInstance().getLanguage() + "#" + AppConfigManager.getInstance().getRegion())
                .addParams("utc_offset", ReportUtil.timeZone())
                .addDynamicParams("uin", () -> {
                    return userUin();
                })
                .addDynamicParams("upload_time", () -> {
                    return serviceTime();
                })
                .addParams("session_id", ReportTrackingManager.getInstance().getSessionId())
                .addParams("last_session_id", ReportTrackingManager.getInstance().getLastSessionId())
                .addParams("session_start_time", ReportTrackingManager.getInstance().getSessionStartTime());

        // The plain addParams values above, including session id, last session id and session
        // start time, are read once while init runs. The addDynamicParams entries hold lambdas,
        // and resolveValue calls getValue on any DynamicParams it finds in a map.
        nodeInfo.setNodeCommonParams(nodeCommonParams);
        // 响应拦截器
        nodeInfo.setResponseInterceptor((responseData, code) -> {
            return isSuccessResponse(responseData, code);
        });
        //重传拦截器
        nodeInfo.setReportRetryInterceptor(new ReportRetryInterceptor() {
            @Override
            public String onRetryMachining(String requestParams) {
                try {
                    // On a retry the seq field is read and written back one higher, e.g. "4"
                    // becomes "5". A missing or non-numeric seq makes Integer.valueOf throw, and
                    // changeParamsValue returns an empty string on failure; both cases fall
                    // through to resending the unchanged params.
                    String seq = ReportDataHelper.getParamsValue("seq", requestParams);
                    String newParams = ReportDataHelper.changeParamsValue(requestParams, "seq", Integer.valueOf(seq) + 1);
                    if (!TextUtils.isEmpty(newParams)) {
                        return newParams;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return requestParams;
            }
        });

        // 上报数据拦截器
        nodeInfo.setRequestDataInterceptor(new ReportRequestDataInterceptor() {
            @Override
            public String beforeMachining(String requestData) {
                return requestData;
            }

            @Override
            public String customizeMachining(Map<String, Object> params) {
                // Turns the report map into the TABLE##common##private text built by
                // ReportDataHelper.changeTableData.
                return ReportDataHelper.changeTableData(params);
            }

            @Override
            public RequestBody machinedRequestBody(String requestData) {
                RequestBody body = null;
                try {
                    // The body is the gzip of the table text; a null from GZipUtil or any
                    // exception yields a null body.
                    byte[] encodeData = GZipUtil.gzipByte(requestData.getBytes());
                    if (null == encodeData) {
                        return null;
                    }
                    body = RequestBody.create(MediaType.parse("text/##|; charset=utf-8"), encodeData);
                } catch (Exception e) {
                    MiniReportLog.e("DataReportNode >> RequestDataInterceptor # "
                            + "create dynamic url fail! error:" + (e != null ? e.getMessage() : "null"));
                    e.printStackTrace();
                }

                return body;
            }

            @Override
            public String afterMachining(String requestData) {
                return requestData;
            }
        });
        //动态url拦截器
        nodeInfo.setReportDynamicUrlInterceptor(new ReportDynamicUrlInterceptor() {
            @Override
            public String requestUrlMachining(String originUrl, String requestBodyString) {
                try {
                    String requestUrl = originUrl;
                    // Compresses the body the same way machinedRequestBody does and signs those
                    // bytes together with the URL parameter map.
                    byte[] encodeData = GZipUtil.gzipByte(requestBodyString.getBytes());
                    if (null == encodeData) {
                        return originUrl;
                    }

                    Map<String, String> urlParams = new HashMap<>();
                    // The timestamp is in whole seconds; the sign is computed while the map holds
                    // only the timestamp, and is then added to it.
                    urlParams.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    urlParams.put("sign", RequestSignUtil.getSignByByte(urlParams, encodeData, "YOUR_REPORT_SIGN_KEY"));
                    // Parameters are appended to the reportUrl given to init, not to originUrl;
                    // any failure returns originUrl without timestamp or sign.
                    requestUrl = UrlUtils.appendParams(reportUrl, urlParams);
                    return requestUrl;
                } catch (Exception e) {
                    MiniReportLog.e("DataReportNode >> ReportDynamicUrlInterceptor # "
                            + "create dynamic url fail! error:" + (e != null ? e.getMessage() : "null"));
                    e.printStackTrace();
                }

                return originUrl;
            }
        });

        //将上报结果转发给外部设置的回调
        nodeInfo.setReportCallback(new ReportCallback() {
            @Override
            public void onFailure(String error) {
                // The field is read at call time, so a callback set after init still receives
                // results.
                if (null != reportCallback) {
                    reportCallback.onFailure(error);
                }
            }

            @Override
            public void onResponse(String requestParams, String responseData, int code) {
                if (null != reportCallback) {
                    reportCallback.onResponse(requestParams, responseData, code);
                }
            }
        });

        MiniReportApi.initNode("REPORT_DATA_NODE", nodeInfo);
    }


    /**
     * Value suppliers for the dynamic common parameters; each call reads the current state from
     * its singleton again.
     */
    public static Object networkType() {
        return String.valueOf(NetworkStateMonitor.getInstance().getNetworkTypeCode());
    }

    public static Object deviceId() {
        return IdDevice.getAdvertisingId(AppContextHolder.getApplication());
    }

    public static Object deviceIp() {
        return ReportTrackingManager.getInstance().getDeviceIp();
    }

    public static Object serviceTime() {
        return ReportTrackingManager.getInstance().getServiceTime();
    }

    public static Object userUin() {
        return AppPlayConfig.getInstance().getEventName();
    }

    /**
     * code = 200 && json 字段code =0代表成功
     */
    public static boolean isSuccessResponse(String responseData, int code) {
        // A non-200 status, an empty body, a JSON body without a code field, or a parse error all
        // give false. For example, 200 with {"code":0} is true, while 200 with {"code":1} is
        // false.
        MiniReportLog.v("DataReportNode >> ResponseInterceptor # "
                + "responseData:" + responseData + ",code:" + code);
        boolean isSuccess = false;
        if (code != 200) {
            return false;
        }

        try {
            if (TextUtils.isEmpty(responseData)) {
                return false;
            }

            JSONObject json = new JSONObject(responseData);
            if (json.has("code")) {
                isSuccess = json.getInt("code") == 0;
            }
        } catch (Exception e) {
            MiniReportLog.e("DataReportNode >> ResponseInterceptor # "
                    + "create dynamic url fail! error:" + (e != null ? e.getMessage() : "null"));
            e.printStackTrace();
        }

        return isSuccess;
    }


    @Override
    public void setReportCallback(ReportCallback reportCallback) {
        // Only swaps the listener that the node's callback forwards to; init does not need to run
        // again.
        this.reportCallback = reportCallback;
    }

    @Override
    public void startReport(Map<String, Object> paramsMap) {
        try {
            // Exceptions from the library are logged and not rethrown; results come back only
            // through the callback.
            MiniReportApi.startReport("REPORT_DATA_NODE", paramsMap);
        } catch (Exception e) {
            MiniReportLog.e("DataReportNode >> startReport # "
                    + "e :" + (e != null ? e.getMessage() : "null"));
        }

    }

    @Override
    public void startReport(Map<String, Object> paramsMap, int messageId) {
        try {
            // A message id names the report; it is no behaviour flag, so the node's own flags apply.
            MiniReportApi.startReport("REPORT_DATA_NODE", paramsMap);
        } catch (Exception e) {
            MiniReportLog.e("DataReportNode >> startReport # "
                    + "e :" + (e != null ? e.getMessage() : "null"));
        }
    }


}
