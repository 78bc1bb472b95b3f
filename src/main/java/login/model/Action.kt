/*
 * Declares five constants with no data or behaviour of their own, for callers to select on.
 */
package login.model

enum class Action {
    PHONENUMBER,
    CODE,
    PASSWORD,
    VERIFY,
    PASSWORDNOUSER,
}
