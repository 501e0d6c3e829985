/*
 * Every method forwards straight to ReportManager's shared instance. The class holds no state, and
 * its private constructor prevents instances.
 */
package com.talsalin.report;

import com.talsalin.report.node.NodeInfo;

import java.util.Map;

/**
 * The report pipeline's public face: register a node, then report to it.
 */
public final class MiniReportApi {
    private MiniReportApi() {
    }

    public static void initNode(String nodeName, NodeInfo nodeInfo) {
        ReportManager.getInstance().initNode(nodeName, nodeInfo);
    }

    /** Reports with the node's own behaviour flags. */
    public static void startReport(String nodeName, Map<String, Object> params) {
        // This two-argument form is the three-argument form with flags set to 0.
        ReportManager.getInstance().startReport(nodeName, params, 0);
    }

    /**
     * flags is passed through unchanged; ReportManager decides what each value means.
     */
    public static void startReport(String nodeName, Map<String, Object> params, int flags) {
        ReportManager.getInstance().startReport(nodeName, params, flags);
    }
}
