/*
 * Chooses where report data is stored: the default store or a caller-supplied one.
 */
package com.talsalin.report.data;

public enum ReportDataType {
    /**
     * report数据默认使用存储方式
     */
    JSON,

    /**
     * 客户自定义存储方式
     */
    CUSTOMIZE
}
