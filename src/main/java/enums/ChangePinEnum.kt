/*
 * Four values with no attached data; only their identity is used.
 */
package enums

enum class ChangePinEnum {
    SETTINGS,
    MY_USER_ROLES,
    ADMIN,
    OVERVIEW_USER

}
