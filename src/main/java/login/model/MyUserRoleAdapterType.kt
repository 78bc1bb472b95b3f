/*
 * Names three adapter types with no behavior attached.
 */
package login.model

enum class MyUserRoleAdapterType {
    TEACHER,
    PARENT,
    STANDARD
}
