/*
 * Carries the token and session details returned inside a login reply, from user, device and
 * client settings to auth signatures and timestamps. Inheriting BaseBean adds it to the common
 * bean family, and it prints itself through an explicit toString.
 */
package com.evlatro.socialmimi.login.bean

import com.evlatro.common.bean.BaseBean

/**
 * nick is the only var here; since data-class equals and hashCode include it, changing nick
 * changes both, so do not mutate an instance used as a map key.
 */
data class MiniToken(
    val apiid: Int,
    val app_version: String,
    val auth_ip: String,
    val auth_mode: String,
    val auth_pwd: String,
    val auth_sign: String,
    val auth_ts: Int,
    val bind_mark: String,
    val channel: String,
    val client_type: String,
    val cltversion: Int,
    val country: String,
    val country_os: String,
    val device_apn: String,
    val device_id: String,
    val device_plat: Int,
    val device_ts: String,
    val env: Int,
    val lang: String,
    val name: String,
    var nick: String,
    val uin: Long,
    val uin_ts: Int,
    val utc_offset: Int,
    val zone: String
) : BaseBean() {
    /**
     * Replaces the generated data-class string with the same fields in order, wrapping every
     * String value in single quotes, so a field added to the constructor must be added here too.
     */
    override fun toString(): String {
        return "MiniToken(apiid=$apiid, app_version='$app_version', auth_ip='$auth_ip', auth_mode='$auth_mode', auth_pwd='$auth_pwd', auth_sign='$auth_sign', auth_ts=$auth_ts, bind_mark='$bind_mark', channel='$channel', client_type='$client_type', cltversion=$cltversion, country='$country', country_os='$country_os', device_apn='$device_apn', device_id='$device_id', device_plat=$device_plat, device_ts='$device_ts', env=$env, lang='$lang', name='$name', nick='$nick', uin=$uin, uin_ts=$uin_ts, utc_offset=$utc_offset, zone='$zone')"
    }
}
