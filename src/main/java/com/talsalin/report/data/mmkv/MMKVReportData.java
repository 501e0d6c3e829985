/*
 * Stores report entries in MMKV, one instance per node name, cached in a concurrent map and opened
 * lazily by initData. A separate registry instance under ALL_REPORT_NODE_KEY records each opened
 * node name as a key with an empty value, and getAllSaveNodeName lists nodes from those keys. Each
 * read and write first calls initData when its node is not cached. MMKV failures are caught and
 * printed, which leaves the node uncached, so later calls skip that node.
 */
package com.talsalin.report.data.mmkv;

import com.talsalin.report.data.ReportDataImpl;
import com.tencent.mmkv.MMKV;

import app.AppContextHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MMKVReportData implements ReportDataImpl {

    private static final String ALL_REPORT_NODE_KEY = "ALL_REPORT_NODE_KEY";
    private Map<String, MMKV> mMMKVMap;

    private MMKV mNodeMMKV;

    private boolean isInit;

    /**
     * If initialization throws, mNodeMMKV stays null, and getAllSaveNodeName returns an empty list
     * until initData opens the registry.
     */
    public MMKVReportData() {
        try {
            if (!isInit) {
                isInit = true;
                MMKV.initialize(AppContextHolder.getContext());
            }
            mNodeMMKV = MMKV.mmkvWithID(ALL_REPORT_NODE_KEY);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void addData(String nodeName, String key, String reportData) {
        if (mMMKVMap == null || !mMMKVMap.containsKey(nodeName)) {
            initData(nodeName);
        }
        // initData creates the map before anything that can throw, so this get never meets a null
        // map; it returns null only when opening the node failed.
        MMKV mmkv = mMMKVMap.get(nodeName);
        if (mmkv != null) {
            mmkv.putString(key, reportData);
        }
    }

    @Override
    public Map<String, String> getAllDataFromNode(String nodeName) {
        if (mMMKVMap == null || !mMMKVMap.containsKey(nodeName)) {
            initData(nodeName);
        }
        Map<String, String> result = new HashMap<>();
        MMKV mmkvTemp = mMMKVMap.get(nodeName);
        if (mmkvTemp != null) {
            String[] keys = mmkvTemp.allKeys();
            String value;
            for (String key : keys) {
                // Entries for which getString returns null are skipped.
                value = mmkvTemp.getString(key, null);
                if (value != null) {
                    result.put(key, value);
                }
            }
        }
        return result;
    }

    @Override
    public List<String> getAllSaveNodeName() {
        List<String> result = new ArrayList<>();
        if (mNodeMMKV != null) {
            Collections.addAll(result, mNodeMMKV.allKeys());
        }
        return result;
    }

    @Override
    public void initData(String nodeName) {
        if (mMMKVMap == null) {
           mMMKVMap = new ConcurrentHashMap<>();
        }
        try {
            if (!mMMKVMap.containsKey(nodeName)) {
                MMKV mmkv = MMKV.mmkvWithID(nodeName);
                mMMKVMap.put(nodeName, mmkv);
                if (mNodeMMKV == null) {
                    mNodeMMKV = MMKV.mmkvWithID(ALL_REPORT_NODE_KEY);
                }
                // Only the key matters here; the empty value just marks that the node has storage.
                mNodeMMKV.putString(nodeName, "");
            }
        }catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    @Override
    public void removeData(String nodeName, String key) {
        if (mMMKVMap == null || !mMMKVMap.containsKey(nodeName)) {
            initData(nodeName);
        }
        MMKV mmkv = mMMKVMap.get(nodeName);
        if (mmkv != null) {
            if (mmkv.containsKey(key)) {
                mmkv.remove(key);
            }
        }
    }
}
