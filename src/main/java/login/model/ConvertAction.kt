/*
 * Declares two constants with no data or behaviour of their own, for callers to select on.
 */
package login.model

enum class ConvertAction {
    PHONENUMBER,
    CODE,
}
