/*
 * Holds the configuration and running state of one report node: where its data is stored (table
 * name and storage type), where it is sent (URL and dynamic-URL interceptor), how requests and
 * responses are formatted, encrypted and retried, and when it reports. Only the table name and URL
 * are required. Every other field is set later through setters and stays null, 0 or its default
 * until then. Behavior flags are decoded with BehaviorType's static getters. The last report time
 * and the time-share touch flag are state that callers update.
 */
package com.talsalin.report.node;

import com.talsalin.report.data.ReportDataType;
import com.talsalin.report.encryption.EncryptorImpl;
import com.talsalin.report.http.ReportCallback;
import com.talsalin.report.http.ReportFormatType;
import com.talsalin.report.node.interceptor.ReportDynamicUrlInterceptor;
import com.talsalin.report.node.interceptor.ReportRequestDataInterceptor;
import com.talsalin.report.node.interceptor.ReportRetryInterceptor;
import com.talsalin.report.node.interceptor.ResponseInterceptor;
import com.talsalin.report.params.NodeCommonParams;

public class NodeInfo {

    /**
     * node 的 table名
     */
    private String mTableName;

    /**
     * node url
     */
    private String mUrl;

    /**
     * 参数管理
     */
    private NodeCommonParams mNodeCommonParams;

    /**
     * 上报格式
     */
    private ReportFormatType mReportFormatType;

    /**
     * 上传的数据 格式化
     */
    private ReportRequestDataInterceptor mRequestDataInterceptor;

    /**
     * 服务器响应数据 格式化
     */
    private ResponseInterceptor mResponseInterceptor;

    /**
     * 动态url
     */
    private ReportDynamicUrlInterceptor mReportDynamicUrlInterceptor;

    /**
     * 重试
     */
    private ReportRetryInterceptor mReportRetryInterceptor;

    /**
     * 加密解密
     */
    private EncryptorImpl mEncryptor;

    /**
     * 行为 用于不同情况下调整逻辑 与{@link com.talsalin.report.behavior.BehaviorType}中的flag对应
     */
    private int mBehaviorFlags;

    /**
     * 设置上一次上报时间点
     */
    private long mLastReportTime;

    /**
     * 是否有上报的数据
     */
    private boolean isTouchTimeShare;

    /**
     * Nodes use the default JSON storage unless a custom type is set.
     */
    private ReportDataType mReportDataType = ReportDataType.JSON;

    /**
     * The default time slice is 60 * 1000 = 60000. setTimeShare stores any value without checks,
     * including 0 or negatives.
     */
    private long mTimeShare = 60 * 1000;

    private ReportCallback mReportCallback;

    /**
     * 32 is both the default and the maximum batch weight; see setBatchWeight.
     */
    private int mBatchWeight = 32;

    public NodeInfo(String tableName, String url) {
        this.mTableName = tableName;
        this.mUrl = url;
    }

    public int getBatchWeight() {
        return mBatchWeight;
    }

    public int getBehaviorFlags() {
        return mBehaviorFlags;
    }

    public EncryptorImpl getEncryptor() {
        return mEncryptor;
    }

    public long getLastReportTime() {
        return mLastReportTime;
    }

    public NodeCommonParams getNodeCommonParams() {
        return mNodeCommonParams;
    }

    public ReportCallback getReportCallback() {
        return mReportCallback;
    }

    public ReportDataType getReportDataType() {
        return mReportDataType;
    }

    public ReportDynamicUrlInterceptor getReportDynamicUrlInterceptor() {
        return mReportDynamicUrlInterceptor;
    }

    public ReportFormatType getReportFormatType() {
        return mReportFormatType;
    }

    public ReportRetryInterceptor getReportRetryInterceptor() {
        return mReportRetryInterceptor;
    }

    public ReportRequestDataInterceptor getRequestDataInterceptor() {
        return mRequestDataInterceptor;
    }

    public ResponseInterceptor getResponseInterceptor() {
        return mResponseInterceptor;
    }

    public String getTableName() {
        return mTableName;
    }

    public long getTimeShare() {
        return mTimeShare;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isTouchTimeShare() {
        return isTouchTimeShare;
    }

    public void setBatchWeight(int batchWeight) {
        // Caps the weight at 32 and keeps smaller values as given: 50 becomes 32, 10 stays 10, and
        // 0 or negatives are stored unchanged.
        this.mBatchWeight = batchWeight > 32 ? 32 : batchWeight;
    }

    /**
     * Replaces the whole flag set. To combine modes, OR one value from each BehaviorType group,
     * e.g. BatchType.REPORT_BEHAVIOR_TIME_SHARE | ParallelType.REPORT_BEHAVIOR_SERIAL.
     */
    public void setBehaviorFlags(int flags) {
        this.mBehaviorFlags = flags;
    }

    public void setEncryptor(EncryptorImpl encryptor) {
        this.mEncryptor = encryptor;
    }

    /**
     * Stored as given. Nothing in this class compares it with mTimeShare, so the caller chooses
     * the clock it uses.
     */
    public void setLastReportTime(long lastReportTime) {
        this.mLastReportTime = lastReportTime;
    }

    public void setNodeCommonParams(NodeCommonParams nodeCommonParams) {
        this.mNodeCommonParams = nodeCommonParams;
    }

    public void setReportCallback(ReportCallback reportCallback) {
        this.mReportCallback = reportCallback;
    }

    public void setReportDataType(ReportDataType reportDataType) {
        this.mReportDataType = reportDataType;
    }

    public void setReportDynamicUrlInterceptor(ReportDynamicUrlInterceptor reportDynamicUrlInterceptor) {
        this.mReportDynamicUrlInterceptor = reportDynamicUrlInterceptor;
    }


    public void setReportFormatType(ReportFormatType reportFormatType) {
        this.mReportFormatType = reportFormatType;
    }

    public void setReportRetryInterceptor(ReportRetryInterceptor reportRetryInterceptor) {
        this.mReportRetryInterceptor = reportRetryInterceptor;
    }

    public void setRequestDataInterceptor(ReportRequestDataInterceptor requestDataInterceptor) {
        this.mRequestDataInterceptor = requestDataInterceptor;
    }

    public void setResponseInterceptor(ResponseInterceptor responseInterceptor) {
        this.mResponseInterceptor = responseInterceptor;
    }

    public void setTimeShare(long mTimeShare) {
        this.mTimeShare = mTimeShare;
    }

    /**
     * Plain setter. The node never changes this flag itself, so callers both set and clear it.
     */
    public void setTouchTimeShare(boolean touchTimeShare) {
        isTouchTimeShare = touchTimeShare;
    }

    @Override
    public String toString() {
        // Covers the table name through the behavior flags only. Time share, last report time,
        // touch flag, storage type, callback and batch weight are left out.
        return "NodeInfo{" +
                "mTableName='" + mTableName + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", mNodeCommonParams=" + mNodeCommonParams +
                ", mReportFormatType=" + mReportFormatType +
                ", mRequestDataInterceptor=" + mRequestDataInterceptor +
                ", mResponseInterceptor=" + mResponseInterceptor +
                ", mReportDynamicUrlInterceptor=" + mReportDynamicUrlInterceptor +
                ", mReportRetryInterceptor=" + mReportRetryInterceptor +
                ", mEncryptor=" + mEncryptor +
                ", mBehaviorFlags=" + mBehaviorFlags +
                '}';
    }
}
