/*
 * Builds and edits the delimited text a report is sent as: table name, common values and private
 * values joined by "##", with values inside each part joined by "|". Key order comes from
 * ReportCommonParams.commonParamsKeys and the groups of ReportPrivateParams.privateParamsKeys, so
 * a value's position is its key's index, with private groups flattened one after another.
 * changeTableData builds the text from a map, getParamsValue reads one value back by key and
 * changeParamsValue rewrites one. escapeValue keeps string values from adding delimiters.
 */
package com.evlatro.api.report.table;

import com.talsalin.report.params.NodeCommonParams;

import java.util.Map;

public class ReportDataHelper {
    /**
     * Written verbatim as the first segment of every table built by changeTableData.
     */
    public static String TABLE_NAME = "";

    /**
     * Linear search returning the first matching index or -1; every entry must be non-null, since
     * equals is called on it.
     */
    public static int indexOfKey(String[] keys, String key) {
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals(key)) {
                return i;
            }
        }

        return -1;
    }

    public static String changeParamsValue(String strData, String key, Object newValue) {
        try {
            // Segment 0 is the table name, 1 the common values, 2 the private values.
            String[] array = strData.split("##");
            int index = indexOfKey(ReportCommonParams.commonParamsKeys, key);
            if (index >= 0) {
                // String.split drops trailing empty fields, so when the last values are empty the
                // array can be shorter than the key list. An index past its end throws, and the
                // method then returns an empty string.
                String[] values = array[1].split("\\|");
                if (newValue instanceof String) {
                    // Strings are escaped so the new value cannot add delimiters; other types use
                    // their string form unescaped.
                    values[index] = escapeValue((String) newValue);
                } else {
                    values[index] = "" + newValue;
                }

                StringBuilder newValueString = new StringBuilder();
                for (int i = 0; i < values.length; i++) {
                    newValueString.append(values[i]);
                    if (i != (values.length - 1)) {
                        newValueString.append("|");
                    }
                }

                array[1] = newValueString.toString();
            }

            // A key listed in both the common and private arrays is replaced in both places.
            // The private groups stand flattened in the third segment, one after another.
            for (int i = 0, offset = 0; i < ReportPrivateParams.privateParamsKeys.length; offset += ReportPrivateParams.privateParamsKeys[i].length, i++) {
                // offset counts the keys of all earlier groups; e.g. with groups [a,b] and [c],
                // key c has index 0 in group 1 and offset 2, so it sits at position 2 of the
                // private segment.
                index = indexOfKey(ReportPrivateParams.privateParamsKeys[i], key);
                if (index >= 0) {
                    String[] values = array[2].split("\\|");
                    if (newValue instanceof String) {
                        values[offset + index] = escapeValue((String) newValue);
                    } else {
                        values[offset + index] = "" + newValue;
                    }

                    StringBuilder newValueString = new StringBuilder();
                    for (int j = 0; j < values.length; j++) {
                        newValueString.append(values[j]);
                        if (j != (values.length - 1)) {
                            newValueString.append("|");
                        }
                    }

                    array[2] = newValueString.toString();
                }
            }

            StringBuilder resultBuilder = new StringBuilder();
            for (int i = 0; i < array.length; i++) {
                resultBuilder.append(array[i]);
                if (i != (array.length - 1)) {
                    resultBuilder.append("##");
                }
            }

            return resultBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static String getParamsValue(String key, String strData) {
        try {
            String[] array = strData.split("##");
            // Common keys are looked up first and returned at once; a key found in neither list,
            // or any error, gives null.
            int index = indexOfKey(ReportCommonParams.commonParamsKeys, key);
            if (index >= 0) {
                return array[1].split("\\|")[index];
            }

            for (int i = 0, offset = 0; i < ReportPrivateParams.privateParamsKeys.length; offset += ReportPrivateParams.privateParamsKeys[i].length, i++) {
                index = indexOfKey(ReportPrivateParams.privateParamsKeys[i], key);
                if (index >= 0) {
                    return array[2].split("\\|")[offset + index];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String buildCommonParams(Map<String, Object> params) {
        StringBuilder commonParamsBuilder = new StringBuilder();
        for (int i = 0; i < ReportCommonParams.commonParamsKeys.length; i++) {
            // A key absent from the map contributes an empty field, so each common key keeps its
            // position.
            commonParamsBuilder.append(resolveValue(params, ReportCommonParams.commonParamsKeys[i]));
            if (i != (ReportCommonParams.commonParamsKeys.length - 1)) {
                commonParamsBuilder.append("|");
            }
        }

        return commonParamsBuilder.toString();
    }

    public static String buildPrivateParams(Map<String, Object> params) {
        StringBuilder privateParamsBuilder = new StringBuilder();
        for (int i = 0; i < ReportPrivateParams.privateParamsKeys.length; i++) {
            for (int j = 0; j < ReportPrivateParams.privateParamsKeys[i].length; j++) {
                Object value = resolveValue(params, ReportPrivateParams.privateParamsKeys[i][j]);
                if (j > 0) {
                    privateParamsBuilder.append("|");
                }

                privateParamsBuilder.append(value);
            }

            // Groups are joined by "|" as well, which lets readers treat the private segment as
            // one flat list indexed by offset plus index.
            if (i != (ReportPrivateParams.privateParamsKeys.length - 1)) {
                privateParamsBuilder.append("|");
            }
        }

        return privateParamsBuilder.toString();
    }

    /**
     * 根据传入的params 构建数据表
     */
    public static String changeTableData(Map<String, Object> params) {
        StringBuilder tableDataBuilder = new StringBuilder();
        // e.g. table name T, common values a and b and private value c give "T##a|b##c".
        tableDataBuilder.append(TABLE_NAME);
        tableDataBuilder.append("##");
        String commonParams = buildCommonParams(params);
        tableDataBuilder.append(commonParams);
        tableDataBuilder.append("##");
        String privateParams = buildPrivateParams(params);
        tableDataBuilder.append(privateParams);
        return tableDataBuilder.toString();
    }

    public static String escapeValue(String value) {
        // Pipes are encoded first, then "##"; a single "#" stays as it is, while CR and LF become
        // %0D and %0A.
        if (value.contains("|")) {
            value = value.replace("|", "%7C");
        }

        if (value.contains("##")) {
            value = value.replace("##", "%23%23");
        }

        if (value.contains("\r")) {
            value = value.replace("\r", "%0D");
        }

        if (value.contains("\n")) {
            value = value.replace("\n", "%0A");
        }

        return value;
    }

    public static Object resolveValue(Map<String, Object> params, String key) {
        // An absent key yields ""; a key mapped to null yields null, which StringBuilder appends
        // as the text "null".
        if (!params.containsKey(key)) {
            return "";
        }

        Object value = params.get(key);
        // Dynamic values are resolved here, at build time, by calling getValue; a String result is
        // then escaped like any other.
        if (value instanceof NodeCommonParams.DynamicParams) {
            value = ((NodeCommonParams.DynamicParams) value).getValue();
        }

        if (value instanceof String) {
            value = escapeValue((String) value);
        }

        return value;
    }

}
