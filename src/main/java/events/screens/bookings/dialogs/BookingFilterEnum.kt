/*
 * Five booking filter options, with no data or behavior attached.
 */
package events.screens.bookings.dialogs

enum class BookingFilterEnum {
    BOOKED,
    AVAILABLE_TIMES,
    CANCELED,
    NOT_BOOKED,
    HAS_MESSAGE

}
