/*
 * Carries one analytics event. Only event_code is required and every other field defaults to null,
 * so callers set just what applies. referrer and request_id are var so they can be filled in after
 * construction.
 */
package app.report

import org.json.JSONObject

data class DataReportBean(

    /**
     * 必选，事件ID
     */
    val event_code: String,

    /**
     * 可选，页面ID
     */
    val page_id: Int? = null,

    /**
     * 可选，按钮名称
     */
    val button_name: String? = null,

    /**
     * 可选，内容ID
     */
    val content_id: String? = null,

    /**
     * 可选，来源
     */
    var referrer: Int? = null,

    /**
     * 可选，搜索关键字
     */
    val search_keyword: String? = null,

    /**
     * 可选，操作用户UIN
     */
    val object_uin: String? = null,

    /**
     * 可选，请求ID
     */
    var request_id: String? = null,

    /**
     * 可选，接收时间
     */
    val receive_time: Long? = null,

    /**
     * 扩展字段
     */
    val standby1: String? = null,

    val standby2: String? = null,
    val standby3: JSONObject? = null
)
