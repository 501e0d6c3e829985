/*
 * Holds one login attempt's inputs: only loginType is required, and the other fields default to
 * null, so callers set just their provider's ones.
 */
package com.evlatro.socialmimi.login.bean

import account.LoginType

data class LoginParamBean(
    val loginType: LoginType,
    val miniAuth: String? = null,
    // Google
    val googleIdToken: String? = null,
    val googleClientId: String? = null,
    // Facebook
    val fbThirdId: String? = null,
    val fbUserId: String? = null,
    val fbNickName: String? = null,
    val fbToken: String? = null
)
