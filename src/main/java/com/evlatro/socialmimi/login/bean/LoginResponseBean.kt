/*
 * Holds a parsed login reply: account info, a mini_auth string and the MiniToken. Its toString
 * prints each part, with the string in single quotes.
 */
package com.evlatro.socialmimi.login.bean

import com.evlatro.common.bean.BaseBean

data class LoginResponseBean(
    val authinfo: Authinfo,
    val baseinfo: Baseinfo,
    val mini_auth: String,
    val mini_token: MiniToken
) : BaseBean() {
    override fun toString(): String {
        return "UniverseLoginResponseBean(authinfo=$authinfo, baseinfo=$baseinfo, mini_auth='$mini_auth', mini_token=$mini_token)"
    }
}
