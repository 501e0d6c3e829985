/*
 * Event carrying an integer message code and an optional untyped payload.
 */
package com.evlatro.common.bean

data class MessageEvent(
    val message: Int,
    val data: Any? = null
)
