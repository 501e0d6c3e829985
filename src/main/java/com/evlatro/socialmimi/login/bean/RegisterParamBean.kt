/*
 * Pairs a registration type with an optional password, which defaults to null.
 */
package com.evlatro.socialmimi.login.bean

import account.RegisterType

data class RegisterParamBean(val registerType: RegisterType,
                             val passwd:String?=null)
