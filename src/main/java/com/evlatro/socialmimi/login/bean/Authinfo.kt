/*
 * Holds an authentication result as an immutable data class that extends BaseBean, with a
 * hand-written toString that lists all seven constructor properties.
 */
package com.evlatro.socialmimi.login.bean

import com.evlatro.common.bean.BaseBean

data class Authinfo(
    val Uin: Long,
    val country: String,
    val isnewuser: Boolean,
    val reg_apiid: Int,
    val reg_time: Long,
    val sign: String,
    val token: String
): BaseBean() {
    override fun toString(): String {
        // Only the String properties get single quotes, so Uin=5 and country US render as
        // Authinfo(Uin=5, country='US', ...).
        return "Authinfo(Uin=$Uin, country='$country', isnewuser=$isnewuser, reg_apiid=$reg_apiid, " +
                "reg_time=$reg_time, sign='$sign', token='$token')"
    }
}
