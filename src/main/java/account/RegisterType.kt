/*
 * Only guest registration is defined, sent as "guest".
 */
package account

/**
 * How the account server is asked to register; value is the request's "mode".
 */
enum class RegisterType(val value: String) {
    GUEST("guest")
}
