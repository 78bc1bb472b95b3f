/*
 * Three icon kinds with no attached data.
 */
package enums

enum class IconEnum {
    SUPER_USER,
    SUPER_USER_CHILD,
    SETTINGS
}
