package events.models

/**
 * A row of the staff booking overview list (booked meetings, free times, kids not booked,
 * messages, cancellations and date headers).
 */
interface BookingOverviewItem {
    val id: String
}
