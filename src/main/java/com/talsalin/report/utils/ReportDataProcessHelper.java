/*
 * Merges a node's common parameters and one report's parameters into a new JSON object, asking
 * dynamic entries for their values at call time. Report keys are written after common ones, so on
 * a clash the report's value wins.
 */
package com.talsalin.report.utils;

import com.talsalin.report.params.NodeCommonParams;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Builds a JSON report: the node's common parameters (dynamic ones asked now), then the report's.
 */
public final class ReportDataProcessHelper {
    private ReportDataProcessHelper() {
    }

    public static JSONObject getReportParams(NodeCommonParams common, Map<String, Object> params) {
        JSONObject json = new JSONObject();
        try {
            // A null common skips straight to the report's own parameters, while a null params map
            // fails at its entrySet call.
            if (common != null) {
                for (Map.Entry<String, Object> entry : common.getNodeCommonParams().entrySet()) {
                    Object value = entry.getValue();
                    json.put(entry.getKey(), value instanceof NodeCommonParams.DynamicParams
                            ? ((NodeCommonParams.DynamicParams) value).getValue() : value);
                }
            }
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            MiniReportLog.e("getReportParams: " + e);
        }
        return json;
    }
}
