/*
 * Staff-event filter options, each carrying the string used for the backend.
 */
package events.shared.print

enum class EventsStaffVisibility(val backendString: String) {
    NONE_STAFF_EVENTS(backendString = "none_staff_events"),
    ONLY_STAFF_EVENTS(backendString = "only_staff_events"),
    ALL_EVENTS(backendString = "all_events")
}
