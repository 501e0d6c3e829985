/*
 * Collects the headers and parameters shared by a node's reports in insertion-ordered maps, filled
 * through chained add calls. A DynamicParams entry is stored as the object itself, so whoever
 * reads the parameters must check its type and call getValue when the report is made.
 */
package com.talsalin.report.params;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The headers and parameters every report of a node carries. A DynamicParams value is asked for
 * its value each time a report is made.
 */
public class NodeCommonParams {

    public interface DynamicParams {
        Object getValue();
    }

    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, Object> params = new LinkedHashMap<>();

    public static NodeCommonParams build() {
        return new NodeCommonParams();
    }

    public NodeCommonParams addHeaderParams(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public NodeCommonParams addParams(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /**
     * Stored unresolved. A key added again replaces its old value but keeps its first position in
     * the map.
     */
    public NodeCommonParams addDynamicParams(String key, DynamicParams value) {
        params.put(key, value);
        return this;
    }

    public Map<String, String> getNodeCommonHeaderParams() {
        return headers;
    }

    public Map<String, Object> getNodeCommonParams() {
        return params;
    }
}
