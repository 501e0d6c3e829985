/*
 * Storage contract for report entries: string key/value pairs grouped by node name, plus the list
 * of stored node names.
 */
package com.talsalin.report.data;

import java.util.List;
import java.util.Map;

public interface ReportDataImpl {

    void addData(String nodeName, String key, String reportData);

    void removeData(String nodeName, String key);

    Map<String, String> getAllDataFromNode(String nodeName);

    List<String> getAllSaveNodeName();

    void initData(String nodeName);

}
