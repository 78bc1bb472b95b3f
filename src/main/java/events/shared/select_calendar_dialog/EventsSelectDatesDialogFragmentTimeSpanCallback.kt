/*
 * Adapts the view model's per-date selection toggle to a plain date callback, forwarding each date
 * unchanged.
 */
package events.shared.select_calendar_dialog

import java.time.LocalDate

internal class EventsSelectDatesDialogFragmentTimeSpanCallback(
        private val viewModel: EventsSelectDatesViewModel
) : (LocalDate) -> Unit {
    override fun invoke(date: LocalDate) {
        viewModel.updateSelectedTimeSpans(date)
    }
}
