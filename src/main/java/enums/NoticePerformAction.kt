/*
 * Pairs each notice action with an integer value: NONE 0, DECLINED 1, ACCEPTED 2.
 */
package enums

enum class NoticePerformAction(val value: Int) {
    NONE(0),
    DECLINED(1),
    ACCEPTED(2)
}
