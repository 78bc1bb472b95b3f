package events.models

/**
 * A user's booking status on an event time, as the backend sends it in bookingStatus/timeStatus.
 */
enum class BookingStatus(val value: String) {
    NOT_REPLIED("invited"),
    ATTENDING("accepted"),
    NOT_ATTENDING("declined"),
    FULLY_BOOKED("fully_booked"),
}
