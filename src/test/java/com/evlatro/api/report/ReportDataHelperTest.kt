/*
 * Checks ReportDataHelper on one record built from a map. Values read back as strings, a '|' in a
 * value comes back URL-encoded as %7C, and changing page_id gives a record with the new value
 * while the other fields keep theirs.
 */
package com.evlatro.api.report

import com.evlatro.api.report.table.ReportDataHelper
import org.junit.Assert.assertEquals
import org.junit.Test

class ReportDataHelperTest {
    private val record = ReportDataHelper.changeTableData(
        mapOf<String, Any>("seq" to 4, "plat" to "Android", "event_code" to "view", "page_id" to 10001, "standby1" to "a|b")
    )

    @Test
    fun readsAndChangesEventFields() {
        assertEquals("10001", ReportDataHelper.getParamsValue("page_id", record))
        assertEquals("a%7Cb", ReportDataHelper.getParamsValue("standby1", record))
        val renamed = ReportDataHelper.changeParamsValue(record, "page_id", 10011)
        assertEquals("10011", ReportDataHelper.getParamsValue("page_id", renamed))
        assertEquals("view", ReportDataHelper.getParamsValue("event_code", renamed))
        assertEquals("Android", ReportDataHelper.getParamsValue("plat", renamed))
    }
}
