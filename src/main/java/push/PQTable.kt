/*
 * Pairs two table choices with integer codes, starting at 0 unlike the other enums.
 */
package push

enum class PQTable(val value: Int) {
   INSTALLATION(0),
   USER_ROLE_SETTINGS(1)
}
