/*
 * Carries one report entry: the node it belongs to, the payload string, a log id and an int of
 * flags, all of which can be changed through setters.
 */
package com.talsalin.report.info;

public class ReportInfo {

    private String mNodeName;

    private String mReportData;

    private String mLogId;

    private int mFlags;

    /**
     * Leaves mFlags at 0. If that value is read with BehaviorType's getters, each one returns
     * REPORT_BEHAVIOR_DEFAULT.
     */
    public ReportInfo(String nodeName, String reportData, String logId) {
        this.mNodeName = nodeName;
        this.mReportData = reportData;
        this.mLogId = logId;
    }

    public int getFlags() {
        return mFlags;
    }

    public String getLogId() {
        return mLogId;
    }

    public String getNodeName() {
        return mNodeName;
    }

    public String getReportData() {
        return mReportData;
    }

    public void setFlags(int mFlags) {
        this.mFlags = mFlags;
    }

    public void setLogId(String mLogId) {
        this.mLogId = mLogId;
    }

    public void setNodeName(String mNodeName) {
        this.mNodeName = mNodeName;
    }

    public void setReportData(String mReportData) {
        this.mReportData = mReportData;
    }

    @Override
    public String toString() {
        // Prints the full payload, so the output grows with the size of the report data.
        return "ReportInfo{" +
                "mNodeName='" + mNodeName + '\'' +
                ", mReportData='" + mReportData + '\'' +
                ", mLogId='" + mLogId + '\'' +
                ", mFlags=" + mFlags +
                '}';
    }

    public ReportInfo(String nodeName, String reportData, String logId, int flags) {
        this.mNodeName = nodeName;
        this.mReportData = reportData;
        this.mLogId = logId;
        this.mFlags = flags;
    }
}
