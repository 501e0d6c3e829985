/*
 * Holds an account's base profile as an immutable data class that extends BaseBean, nesting role
 * and binding types from UserAccountBean. Its custom toString prints every constructor property
 * except bind, in declaration order.
 */
package com.evlatro.socialmimi.login.bean

import com.evlatro.common.bean.BaseBean

/**
 * Because this is a data class, the generated equals, hashCode and copy still include bind, so two
 * instances with identical text can compare unequal when only bind differs.
 */
data class Baseinfo(
    val AccountBindTime: Long,
    val CreateTime: Long,
    val Email: String,
    val LastLoginIP: Long,
    val LastLoginTime: Long,
    val MiniCoinTotal: Long,
    val Phone: String,
    val RoleInfo: UserAccountBean.RoleInfoBean,
    val Uin: Long,
    val UinFlag: Int,
    val apiid: Int,
    val auth_pwd: String,
    val bind_country: String,
    val cltversion: Int,
    val idcard_authed: Boolean,
    val isdeveloper: Boolean,
    val isfreeze: Boolean,
    val isloginsafeverify: Boolean,
    val level: Int,
    val minibean: Int,
    val minicoin: Long,
    val production_channelid: Int,
    val production_id: Int,
    val question: List<List<String>>,
    val bind:  UserAccountBean.Bind?
) : BaseBean() {
    // bind is not part of the text form
    override fun toString(): String {
        // RoleInfo and question are printed through their own toString, so a nested question list
        // appears as, for example, [[a, b], [c]], and only the String properties are quoted.
        return "Baseinfo(AccountBindTime=$AccountBindTime, CreateTime=$CreateTime, Email='$Email', " +
                "LastLoginIP=$LastLoginIP, LastLoginTime=$LastLoginTime, MiniCoinTotal=$MiniCoinTotal, " +
                "Phone='$Phone', RoleInfo=$RoleInfo, Uin=$Uin, UinFlag=$UinFlag, apiid=$apiid, " +
                "auth_pwd='$auth_pwd', bind_country='$bind_country', cltversion=$cltversion, " +
                "idcard_authed=$idcard_authed, isdeveloper=$isdeveloper, isfreeze=$isfreeze, " +
                "isloginsafeverify=$isloginsafeverify, level=$level, minibean=$minibean, minicoin=$minicoin, " +
                "production_channelid=$production_channelid, production_id=$production_id, question=$question)"
    }
}
