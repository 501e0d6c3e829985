/*
 * Delegates every storage call unchanged to the ReportDataImpl given at construction, so the
 * backing store can be swapped without changing callers.
 */
package com.talsalin.report.data;

import java.util.List;
import java.util.Map;

public class ReportDataManager implements ReportDataImpl {

    private ReportDataImpl mReportData;

    public ReportDataManager(ReportDataImpl mReportData) {
        this.mReportData = mReportData;
    }

    public void addData(String nodeName, String key, String reportData) {
        mReportData.addData(nodeName, key, reportData);
    }

    public Map<String, String> getAllDataFromNode(String nodeName) {
        return mReportData.getAllDataFromNode(nodeName);
    }

    public List<String> getAllSaveNodeName() {
        return mReportData.getAllSaveNodeName();
    }

    public void initData(String nodeName) {
        mReportData.initData(nodeName);
    }

    /**
     * Arguments are forwarded in order, so the first is used as the node name and the second as
     * the entry key.
     */
    @Override
    public void removeData(String key, String uuid) {
        mReportData.removeData(key, uuid);
    }
}
