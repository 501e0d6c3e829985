/*
 * Immutable holder pairing an ids string, an integer type and a URL.
 */
package com.evlatro.socialmimi.login.bean

data class RoleConfigBean(
    val ids: String,
    val type: Int,
    val url: String
)
