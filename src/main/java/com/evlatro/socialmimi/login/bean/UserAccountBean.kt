/*
 * Holds a user account's role details, profile role and linked logins, with setters that update
 * the nested Role and Bind objects in place. Each setter builds the nested object with only the
 * given field when it is null, and otherwise mutates the existing instance, so any holder of that
 * instance sees the change.
 */
package com.evlatro.socialmimi.login.bean

import com.evlatro.common.bean.BaseBean

data class UserAccountBean(
    val CreateTime: Long?,
    val RoleInfo: RoleInfoBean,
    val Uin: Long?,
    var role: Role?,
    var bind: Bind?,
) : BaseBean() {

    /**
     * A fresh Role gets only iconurl; sex starts at SEX_DEF and the other fields stay null.
     */
    fun setIconUrl(iconUrl: String) {
        if (role == null) {
            role = Role(iconUrl)
        } else {
            role!!.iconurl = iconUrl
        }
    }

    fun setBindEmail(email: String) {
        if (bind == null) {
            bind = Bind(email = email)
        } else {
            bind!!.email = email
        }
    }

    fun setBindPhone(phone: String) {
        if (bind == null) {
            bind = Bind(phone = phone)
        } else {
            bind!!.phone = phone
        }
    }

    fun setBindFacebook(facebook: Facebook) {
        if (bind == null) {
            bind = Bind(facebook = facebook)
        } else {
            bind!!.facebook = facebook
        }
    }

    fun setBindGoogle(google: Google) {
        if (bind == null) {
            bind = Bind(google = google)
        } else {
            bind!!.google = google
        }
    }

    data class RoleInfoBean(
        val Model: Int,
        var NickName: String,
        val SkinID: Int,
        val SkinIDTime: Int,
    ) : BaseBean()

    /**
     * All fields default to null, so each setter above can create a Bind holding one binding;
     * uname is never set by them.
     */
    data class Bind(
        val uname: String? = null,
        var email: String? = null,
        var phone: String? = null,
        var facebook: Facebook? = null,
        var google: Google? = null,
    ) : BaseBean()

    data class Facebook(val id: String, val nickname: String) : BaseBean()

    data class Role(
        var iconurl: String? = null,
        var sex: Int = SEX_DEF,
        var profile_id: Int? = null,
        val uin_mode: String? = null,
    ) : BaseBean() {
        companion object {
            const val SEX_DEF = 0
            const val SEX_MAN = 1
            const val SEX_WOMAN = 2
        }
    }

    /**
     * isBind starts true unless passed otherwise.
     */
    data class Google(
        val email: String? = null,
        val id: String? = null,
        val name: String? = null,
        var isBind: Boolean = true,
    ) : BaseBean()
}
