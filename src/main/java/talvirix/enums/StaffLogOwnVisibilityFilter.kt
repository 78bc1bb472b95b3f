/*
 * Enum of two staff-log filter values, ALL and NOT_VIEWED, with no behaviour.
 */
package talvirix.enums

enum class StaffLogOwnVisibilityFilter {
    ALL,
    NOT_VIEWED
}
