/*
 * Stores saved login details, where loginType decides which of account, phone or email
 * getLoginAccount returns.
 */
package com.evlatro.socialmimi.login.bean

import account.LoginType

data class SaveDataBean(
    val loginType: String,
    val password: String="",
    var uin: String="",
    var nickName: String = "",
    var iconUrl: String = "",
    val account: String = "",
    val phone:String="",
    val area:String="",
    val email:String="",
    val countryName:String = ""
){

    fun getLoginAccount():String{
        // loginType is matched against LoginType value strings; any unmatched string yields an
        // empty account.
        return when(loginType){
            LoginType.USER_NAME_AND_PSW.value ->{
                account
            }
            LoginType.PHONE.value ->{
                phone
            }
            LoginType.EMAIL.value ->{
                email
            }
            else -> ""
        }
    }
}
