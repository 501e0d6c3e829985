/*
 * Buffers report records for each named node, persists each record through ReportDataManager, and
 * sends them in batches over HTTP from one background worker per node. initNode must run for a
 * node before startReport. It registers the NodeInfo, creates the node's queue and batch list, may
 * create a one-permit semaphore, and requeues records still held in storage. startReport builds,
 * transforms, stores and queues a record, then starts the node's worker if mThreadMap has none.
 * The worker moves queued records into batches, waits for a semaphore permit and a network
 * connection, and sends the batch. On success the stored copies are deleted; on failure the
 * records are requeued after a delay.
 */
package com.talsalin.report;

import com.talsalin.report.behavior.BehaviorType;
import com.talsalin.report.data.ReportDataManager;
import com.talsalin.report.data.ReportDataType;
import com.talsalin.report.data.mmkv.MMKVReportData;
import com.talsalin.report.http.ReportHttpManager;
import com.talsalin.report.info.ReportInfo;
import com.talsalin.report.node.NodeInfo;
import com.talsalin.report.node.interceptor.ReportRequestDataInterceptor;
import com.talsalin.report.node.interceptor.ResponseInterceptor;
import com.talsalin.report.params.NodeCommonParams;
import com.talsalin.report.utils.MiniReportLog;
import com.talsalin.report.utils.ReportDataProcessHelper;

import app.AppContextHolder;

import h2.NetworkUtil;

import app.BackgroundExecutor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton reached through getInstance. All per-node state sits in maps keyed by
 * node name.
 */
class ReportManager {

    /**
     * Volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed instance.
     */
    private static volatile ReportManager mInstance;

    /**
     * The null check is repeated inside the lock so that two racing first callers still create
     * only one instance.
     */
    public static ReportManager getInstance() {
        if (mInstance == null) {
            synchronized (ReportManager.class) {
                if (mInstance == null) {
                    mInstance = new ReportManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Each record's payload gets the keys log_id, last_log_id and seq added in startReport.
     */
    private final String LOG_ID_KEY = "log_id";
    private final String LAST_LOG_ID_KEY = "last_log_id";
    private final String SEQ_KEY = "seq";
    /**
     * Incremented once per startReport, so the first record in a process gets seq 1. It starts
     * from zero again each time the singleton is created.
     */
    private volatile AtomicInteger mSeq = new AtomicInteger(0);
    /**
     * Delays used by reportFail before failed records go back on the queue.
     */
    private final long RETRY_INTERVAL_TIME_50 = 50;
    private final long RETRY_INTERVAL_TIME_1000 = 1000;
    private final long RETRY_INTERVAL_TIME_5000 = 5000;
    private final int MAX_REPORT_PARALLEL_QUANTITY = 5;
    private final long MAX_THREAD_OUT_TIME = 10000;
    /**
     * Shared by every node that has no entry in mSemaphoreMap. A permit is taken just before a
     * send and released in the HTTP callback, so at most five such requests are in flight at once.
     */
    private final Semaphore mSemaphore = new Semaphore(MAX_REPORT_PARALLEL_QUANTITY);
    private ReportDataManager mReportDataManager;
    private ConcurrentHashMap<String, NodeInfo> mNodeInfoMap;
    private ConcurrentHashMap<String, LinkedBlockingQueue<ReportInfo>> mReportDataQueueMap;
    /**
     * Marks which nodes have a live worker. Access is synchronized on the map so that the
     * check-and-start in startReport and the removal in runnableReport cannot interleave.
     */
    private ConcurrentHashMap<String, Runnable> mThreadMap;
    private ConcurrentHashMap<String, Semaphore> mSemaphoreMap;
    /**
     * Holds records the worker has taken off the queue but not yet sent as part of a batch.
     */
    private ConcurrentHashMap<String, List<ReportInfo>> mDataCacheListMap;
    /**
     * Written into the next record's last_log_id, which chains records. It is empty for the first
     * record built in a process.
     */
    private String lastLogId = "";
    private int mFlags = 0x201;

    /**
     * mSemaphoreMap is left null here. initNode creates it the first time a node asks for its own
     * semaphore.
     */
    private ReportManager() {
        mNodeInfoMap = new ConcurrentHashMap<>();
        mReportDataQueueMap = new ConcurrentHashMap<>();
        mThreadMap = new ConcurrentHashMap<>();
        mDataCacheListMap = new ConcurrentHashMap<>();
    }

    /**
     * A record's own flags win unless they are zero. For example, a record created with flags 0
     * falls back to the node's behavior flags.
     */
    private int getRealFlags(NodeInfo nodeInfo, ReportInfo reportInfo) {
        if (reportInfo != null && reportInfo.getFlags() != 0) {
            return reportInfo.getFlags();
        } else {
            return nodeInfo.getBehaviorFlags();
        }
    }

    /**
     * Produces 32 lowercase hex characters, which are used as the record's log id and storage key.
     */
    private String getUUID32() {
        String uuid = UUID.randomUUID().toString();
        return uuid.replace("-", "").toLowerCase();
    }

    /**
     * Moves records from the front of the list into a new list and removes them from the source,
     * stopping once the batch weight is reached. With 7 records and weight 3, it returns 3 and the
     * list keeps 4. The size check comes after the add, so a weight of 0 or less still takes one
     * record.
     */
    private List<ReportInfo> handleReportData(List<ReportInfo> reportInfoList, NodeInfo nodeInfo) {
        List<ReportInfo> tempCacheList = new ArrayList<>();
        Iterator<ReportInfo> iterator = reportInfoList.iterator();
        while (iterator.hasNext()) {
            tempCacheList.add(iterator.next());
            iterator.remove();
            if (tempCacheList.size() >= nodeInfo.getBatchWeight()) {
                break;
            }
        }
        return tempCacheList;
    }

    /**
     * Puts the records back on the node's queue after a delay set by the retry type: 1024 waits 50
     * ms, 256 waits 5000 ms, and any other type waits 1000 ms. The retry interceptor may rewrite
     * each payload on every retry, but the stored copy is not rewritten here.
     */
    private void reportFail(List<ReportInfo> reportInfoList, NodeInfo nodeInfo) {
        int retryType = BehaviorType.getRetryType(nodeInfo.getBehaviorFlags());
        LinkedBlockingQueue<ReportInfo> reportInfoQueue = mReportDataQueueMap.get(nodeInfo.getTableName());
        Runnable runnable = () -> {
            for (ReportInfo reportInfo : reportInfoList) {
                if (nodeInfo.getReportRetryInterceptor() != null) {
                    reportInfo.setReportData(nodeInfo.getReportRetryInterceptor().onRetryMachining(reportInfo.getReportData()));
                }
                // The queue has no capacity bound, so offer fails only if it has reached
                // Integer.MAX_VALUE elements.
                if (!reportInfoQueue.offer(reportInfo)) {
                    MiniReportLog.e("reportInfoQueue offer fail");
                }
            }
        };
        switch (retryType) {
            case 1024:
                BackgroundExecutor.postDelayed(runnable, RETRY_INTERVAL_TIME_50);
                break;
            case 256:
                BackgroundExecutor.postDelayed(runnable, RETRY_INTERVAL_TIME_5000);
                break;
            default:
                BackgroundExecutor.postDelayed(runnable, RETRY_INTERVAL_TIME_1000);
                break;
        }
    }

    /**
     * Deletes the stored copy of each sent record by node and log id, so initNode will not requeue
     * it later.
     */
    private void reportSuccess(List<ReportInfo> reportInfos) {
        for (ReportInfo reportInfo : reportInfos) {
            mReportDataManager.removeData(reportInfo.getNodeName(), reportInfo.getLogId());
        }
    }

    /**
     * Loop run by a node's worker thread. It uses the node's own semaphore if one exists,
     * otherwise the shared one.
     */
    private void runnableReport(String nodeName) {
        try {
            Semaphore semaphore = mSemaphore;
            if (mSemaphoreMap != null && mSemaphoreMap.containsKey(nodeName)) {
                MiniReportLog.d("Semaphore: use single semaphore from node:" + nodeName);
                semaphore = mSemaphoreMap.get(nodeName);
            }
            Semaphore finalSemaphore = semaphore;
            while (true) {
                // 上报队列超时时间 10 * 1000毫秒
                ReportInfo reportInfo = mReportDataQueueMap.get(nodeName).poll(MAX_THREAD_OUT_TIME, TimeUnit.MILLISECONDS);
                List<ReportInfo> reportInfoList = mDataCacheListMap.get(nodeName);
                // The worker ends only when a poll times out and no records are waiting for a
                // batch. Removing the map entry lets the next startReport start a fresh worker.
                if (reportInfo == null && reportInfoList.isEmpty()) {
                    MiniReportLog.d("cant get reportInfo, destroy runnable");
                    synchronized (mThreadMap) {
                        mThreadMap.remove(nodeName);
                    }
                    break;
                }
                NodeInfo nodeInfo = mNodeInfoMap.get(nodeName);
                // Uses the polled record's flags; when the poll timed out, it uses the node's
                // flags.
                int batchType = BehaviorType.getBatchType(getRealFlags(nodeInfo, reportInfo));
                List<ReportInfo> finalReportList = new ArrayList<>();
                // Batch type 131072 sends the polled record alone and bypasses the batch list.
                // Records already in the list stay there.
                if (reportInfo != null && batchType == 131072) {
                    finalReportList.add(reportInfo);
                } else {
                    if (reportInfo != null) {
                        reportInfoList.add(reportInfo);
                    }
                    switch (batchType) {
                        case 262144:
                            // Sends only once the list reaches the batch weight. A timed-out poll
                            // alone never sends a partial batch in this case.
                            if (reportInfoList.size() >= nodeInfo.getBatchWeight()) {
                                finalReportList.addAll(handleReportData(reportInfoList, nodeInfo));
                            }
                            break;
                        case 524288:
                            // Once the time window has passed, the touch flag keeps batches
                            // draining on later passes, even after setLastReportTime resets the
                            // clock. For example, with 7 records and weight 3, the passes send 3,
                            // 3 and then 1. The list is then empty and the flag is cleared.
                            if (nodeInfo.getLastReportTime() + nodeInfo.getTimeShare() <= System.currentTimeMillis() || nodeInfo.isTouchTimeShare()) {
                                nodeInfo.setTouchTimeShare(true);
                                finalReportList.addAll(handleReportData(reportInfoList, nodeInfo));
                            }
                            if (reportInfoList.isEmpty()) {
                                nodeInfo.setTouchTimeShare(false);
                            }
                            break;
                        default:
                            // Sends when either the list reaches the batch weight or the time
                            // window has passed, whichever comes first.
                            if (reportInfoList.size() >= nodeInfo.getBatchWeight() || nodeInfo.getLastReportTime() + nodeInfo.getTimeShare() <= System.currentTimeMillis()) {
                                finalReportList.addAll(handleReportData(reportInfoList, nodeInfo));
                            }
                    }
                }

                // Nothing is ready to send, so the loop sleeps for 1 s and polls again.
                if (finalReportList.isEmpty()) {
                    Thread.sleep(1000);
                    MiniReportLog.d("cant get reportInfoList, runnable continue");
                    continue;
                }

                MiniReportLog.d("start handle reportInfoList, reportInfoList size:" + finalReportList.size());
                // The permit is taken before the network wait, so a worker waiting for a
                // connection keeps holding it.
                finalSemaphore.acquire();

                boolean isNetworkConnected = NetworkUtil.isNetworkConnected(AppContextHolder.getContext());
                // Checks the connection once a second, with no limit on how long it waits.
                while (!isNetworkConnected) {
                    Thread.sleep(1000);
                    MiniReportLog.d("isNetworkConnected:" + isNetworkConnected + ", sleep 1000 millis");
                    isNetworkConnected = NetworkUtil.isNetworkConnected(AppContextHolder.getContext());
                }

                StringBuilder logIds = new StringBuilder();
                String finalReportData;
                // Builds one request body from the batch in list order.
                if (nodeInfo.getReportDataType() == ReportDataType.JSON) {
                    JSONArray jsonArray = new JSONArray();
                    // Log ids are joined as "id1,id2" for logging only. A payload that parses as a
                    // JSON object goes into the array as one; any other, such as an encrypted one,
                    // goes in as a string.
                    for (int i = 0; i < finalReportList.size(); i++) {
                        ReportInfo tempInfo = finalReportList.get(i);
                        logIds.append(tempInfo.getLogId());
                        if (i != finalReportList.size() - 1) {
                            logIds.append(",");
                        }
                        try {
                            jsonArray.put(new JSONObject(tempInfo.getReportData()));
                        } catch (JSONException e) {
                            jsonArray.put(tempInfo.getReportData());
                        }
                    }
                    finalReportData = jsonArray.toString();
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < finalReportList.size(); i++) {
                        ReportInfo tempInfo = finalReportList.get(i);
                        stringBuilder.append(tempInfo.getReportData());
                        logIds.append(tempInfo.getLogId());
                        if (i != finalReportList.size() - 1) {
                            stringBuilder.append("\n");
                            logIds.append(",");
                        }
                    }
                    finalReportData = stringBuilder.toString();
                }

                if (nodeInfo.getRequestDataInterceptor() != null) {
                    ReportRequestDataInterceptor requestDataInterceptor = nodeInfo.getRequestDataInterceptor();
                    // afterMachining sees the whole joined batch, while beforeMachining in
                    // startReport sees one record. A null is passed as an empty string.
                    finalReportData = requestDataInterceptor.afterMachining((finalReportData == null ? "" : finalReportData));
                }

                String url = nodeInfo.getUrl();
                if (nodeInfo.getReportDynamicUrlInterceptor() != null) {
                    // The URL may be rewritten per batch, using the final payload.
                    url = nodeInfo.getReportDynamicUrlInterceptor().requestUrlMachining(url, finalReportData);
                }
                MiniReportLog.d("report url:" + url);

                // Effectively final copies that the callback can capture.
                String finalUrl = url;
                String sentReportData = finalReportData;
                Callback callback = new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Releases the permit, then requeues the whole batch through reportFail.
                        finalSemaphore.release();
                        MiniReportLog.d("report onFailure, data:" + sentReportData);
                        reportFail(finalReportList, nodeInfo);
                        if (nodeInfo.getReportCallback() != null) {
                            nodeInfo.getReportCallback().onFailure("onFailure:" + e.toString());
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {

                        // With no response interceptor, any response with a readable body counts
                        // as success whatever the HTTP code. For example, a 500 still deletes the
                        // stored records.
                        ResponseInterceptor responseInterceptor = nodeInfo.getResponseInterceptor();
                        String responseData = "";
                        if (response.body() != null) {
                            // The body is read before the permit is released, so the next request
                            // on this semaphore waits until this response is consumed. A body cut
                            // off while read is a failed send.
                            try {
                                responseData = response.body().string();
                            } catch (IOException e) {
                                // onFailure releases the permit and requeues the batch. Returning
                                // here keeps the release from happening a second time below.
                                onFailure(call, e);
                                return;
                            }
                        }

                        boolean isReportSuccess = true;
                        if (responseInterceptor != null) {
                            isReportSuccess = responseInterceptor.isReportSuccess(responseData, response.code());
                        }
                        // Releases the permit before the success or failure handling and the node
                        // callbacks run.
                        finalSemaphore.release();
                        if (isReportSuccess) {
                            MiniReportLog.d("report success, data:" + sentReportData);
                            reportSuccess(finalReportList);
                            if (nodeInfo.getReportCallback() != null) {
                                MiniReportLog.d("callback report onResponse, logId:" + logIds + "onResponse:" + responseData);
                                nodeInfo.getReportCallback().onResponse(finalUrl, responseData, response.code());
                            } else {
                                MiniReportLog.d("report onResponse, logId:" + logIds + ", callback is null");
                            }
                        } else {
                            MiniReportLog.w("report fail, data:" + sentReportData + ",response:" + responseData + ",responseCode:" + response.code());
                            // A response the interceptor rejects is retried just like a transport
                            // failure.
                            reportFail(finalReportList, nodeInfo);
                            if (nodeInfo.getReportCallback() != null) {
                                nodeInfo.getReportCallback().onFailure(responseData);
                            }
                        }
                    }
                };

                // Set when the request is made rather than when it completes. Time-window batching
                // measures from this point.
                nodeInfo.setLastReportTime(System.currentTimeMillis());
                RequestBody requestBody = null;
                if (nodeInfo.getRequestDataInterceptor() != null) {
                    // The interceptor may supply a ready-made body. When it returns null, the
                    // string payload is sent with the node's format type.
                    requestBody = nodeInfo.getRequestDataInterceptor().machinedRequestBody(sentReportData);
                }
                if (requestBody != null) {
                    ReportHttpManager.getInstance().newCall(finalUrl, requestBody, nodeInfo.getNodeCommonParams().getNodeCommonHeaderParams(), callback);
                } else {
                    ReportHttpManager.getInstance().newCall(finalUrl, sentReportData, nodeInfo.getNodeCommonParams().getNodeCommonHeaderParams(), nodeInfo.getReportFormatType(), callback);
                }
            }
        } catch (InterruptedException e) {
            // Interruption while polling, sleeping or acquiring a permit ends this worker.
            e.printStackTrace();
        }
    }

    /**
     * Registers a node and rebuilds its queue and batch list, so calling it again for the same
     * name replaces both. The last report time is set to now, so time-based batching waits a full
     * window first.
     */
    public void initNode(String nodeName, NodeInfo nodeInfo) {
        if (nodeName == null || nodeInfo == null) {
            throw new IllegalArgumentException("MiniReportApi -> initNode:传参不允许位空！");
        }
        MiniReportLog.w("initNode:" + nodeName + ", " + nodeInfo);
        nodeInfo.setLastReportTime(System.currentTimeMillis());
        mNodeInfoMap.put(nodeName, nodeInfo);
        // A single data manager is created on first use and shared by all nodes.
        if (mReportDataManager == null) {
            mReportDataManager = new ReportDataManager(new MMKVReportData());
        }
        mReportDataManager.initData(nodeName);
        LinkedBlockingQueue<ReportInfo> reportInfoQueue = new LinkedBlockingQueue<>();
        mReportDataQueueMap.put(nodeName, reportInfoQueue);

        List<ReportInfo> reportInfoList = new ArrayList<>();
        mDataCacheListMap.put(nodeName, reportInfoList);

        int parallelType = BehaviorType.getParallelType(nodeInfo.getBehaviorFlags());

        // Parallel type 2 gives the node its own one-permit semaphore, so its requests go out one
        // at a time and do not use the shared limit of five.
        if (parallelType == 2) {
            if (mSemaphoreMap == null) {
                mSemaphoreMap = new ConcurrentHashMap<>();
            }
            MiniReportLog.d("Semaphore:create semaphore from node:" + nodeName);
            Semaphore nodeSemaphore = new Semaphore(1);
            mSemaphoreMap.put(nodeName, nodeSemaphore);
        }

        // Stored records are requeued with the node's flags and their storage keys as log ids. No
        // worker is started here; the next startReport for the node starts one.
        Map<String, String> reportDataMap = mReportDataManager.getAllDataFromNode(nodeName);

        for (String key : reportDataMap.keySet()) {
            String data = reportDataMap.get(key);
            if (nodeInfo.getReportRetryInterceptor() != null) {
                data = nodeInfo.getReportRetryInterceptor().onRetryMachining(data);
            }
            MiniReportLog.w("initNode -> nodeName:" + nodeName + ", nodeData: " + nodeInfo);
            reportInfoQueue.offer(new ReportInfo(nodeName, data, key, nodeInfo.getBehaviorFlags()));
        }
    }

    /**
     * Builds one record and queues it. An unknown node or null params is logged and returns
     * without storing anything.
     */
    public void startReport(String nodeName, Map<String, Object> reportMapParams, int flags) {
        NodeInfo nodeInfo = mNodeInfoMap.get(nodeName);
        if (nodeInfo == null) {
            MiniReportLog.e("nodeName is not find, check your code. nodeName:" + nodeName);
            return;
        }
        if (reportMapParams == null) {
            MiniReportLog.e("params is null, check your code. nodeName:" + nodeName);
            return;
        }

        // Holds the caller's own map, so the non-JSON path writes the id keys and common params
        // into it.
        Map<String, Object> finalParams = reportMapParams;

        String uuid = getUUID32();
        String finalReportData = null;

        if (nodeInfo.getReportDataType() == ReportDataType.JSON) {
            // The helper merges the node's common params with the caller's params, then the id
            // keys are added on top.
            JSONObject jsonObject = ReportDataProcessHelper.getReportParams(nodeInfo.getNodeCommonParams(), finalParams);
            try {
                jsonObject.put(LOG_ID_KEY, uuid);
                jsonObject.put(LAST_LOG_ID_KEY, lastLogId);
                jsonObject.put(SEQ_KEY, mSeq.incrementAndGet());
                finalReportData = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // On this path the payload is built only by customizeMachining. Without a request
            // interceptor it stays null and is stored that way.
            finalParams.put(LOG_ID_KEY, uuid);
            finalParams.put(LAST_LOG_ID_KEY, lastLogId);
            finalParams.put(SEQ_KEY, mSeq.incrementAndGet());
            if (nodeInfo.getRequestDataInterceptor() != null) {
                if (nodeInfo.getNodeCommonParams() != null) {
                    Map<String, Object> nodeCommonParams = nodeInfo.getNodeCommonParams().getNodeCommonParams();
                    if (nodeCommonParams != null) {
                        for (String key : nodeCommonParams.keySet()) {
                            Object value = nodeCommonParams.get(key);
                            // Dynamic params are resolved to their current value at the moment
                            // each record is built.
                            if (value instanceof NodeCommonParams.DynamicParams) {
                                finalParams.put(key, ((NodeCommonParams.DynamicParams) value).getValue());
                            } else {
                                finalParams.put(key, value);
                            }
                        }
                    }
                }
                finalReportData = nodeInfo.getRequestDataInterceptor().customizeMachining(finalParams);
            }
        }

        if (nodeInfo.getRequestDataInterceptor() != null) {
            // Runs on each record before encryption, so the stored payload includes its changes.
            finalReportData = nodeInfo.getRequestDataInterceptor().beforeMachining(finalReportData == null ? "" : finalReportData);
        }

        if (nodeInfo.getEncryptor() != null) {
            // Encryption is applied last, so both the stored copy and the queued copy hold the
            // encrypted payload.
            finalReportData = nodeInfo.getEncryptor().encrypt(finalReportData);
        }

        // Advanced only after the payload is built, so this record carries the previous id and the
        // next record will carry this one.
        lastLogId = uuid;

        // Stored before it is queued, so the record survives a restart until reportSuccess deletes
        // it.
        mReportDataManager.addData(nodeName, uuid, finalReportData);
        ReportInfo reportInfo = new ReportInfo(nodeName, finalReportData, uuid, flags);
        if (!mReportDataQueueMap.get(nodeName).offer(reportInfo)) {
            MiniReportLog.e("reportInfoQueue offer fail");
        }
        MiniReportLog.d("startReport:" + reportInfo);

        // Check-and-start runs under the lock, so concurrent calls for one node start at most one
        // worker.
        synchronized (mThreadMap) {
            if (!mThreadMap.containsKey(nodeName)) {
                MiniReportLog.w("Thread -> nodeName:" + nodeName + ",not find runnable. create new runnable. ");
                Runnable runnable = () -> runnableReport(nodeName);
                mThreadMap.put(nodeName, runnable);
                BackgroundExecutor.execute(runnable);
            }
        }
    }
}
