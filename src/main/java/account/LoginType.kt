/*
 * Lists each way of logging in with the mode string sent for it; note that USER_NAME_AND_PSW sends
 * "account", not its own name.
 */
package account

/**
 * How the account server is asked to log in; value is the request's "mode". ThirdLoginType lists
 * the third-party sign-ins that ThirdLoginManager drives.
 */
enum class LoginType(val value: String) {
    QUICK("quick"),
    GOOGLE("google"),
    FACEBOOK("facebook"),
    USER_NAME_AND_PSW("account"),
    PHONE("phone"),
    EMAIL("email");

    enum class ThirdLoginType {
        FACEBOOK, GOOGLE
    }
}
