/*
 * Enum of three staff-log filter values, ALL, SCHEDULE_LOG and LOG, with no behaviour.
 */
package talvirix.enums

enum class StaffLogStatVisibilityFilter {
	ALL,
	SCHEDULE_LOG,
	LOG,
}
