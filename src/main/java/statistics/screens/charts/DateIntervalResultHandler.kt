/*
 * Handles the result Bundle from a date-interval picker. When both ends are present, it shows the
 * range in the spinner's selected view and hands it to the fragment's view model as a custom
 * interval. Otherwise it re-applies the current interval and restores that interval's label.
 */
package statistics.screens.charts

import android.os.Bundle
import android.widget.AdapterView
import android.widget.TextView
import java.time.LocalDate
import statistics.TimeInterval

internal class DateIntervalResultHandler(
    private val adapterView: AdapterView<*>,
    private val fragment: StatisticsBlogChartsFragment,
) : (String, Bundle) -> Unit {

    override fun invoke(requestKey: String, args: Bundle) {
        // as? turns a missing entry or one that is not a LocalDate into null, which sends control
        // to the fallback branch.
        val intervalStart = args.getSerializable(INTERVAL_START) as? LocalDate
        val intervalEnd = args.getSerializable(INTERVAL_END) as? LocalDate

        if (intervalStart != null && intervalEnd != null) {
            // The closed range prints as start..end, with both dates in ISO form, and that text
            // becomes the label.
            val timeInterval = intervalStart..intervalEnd
            (adapterView.selectedView as TextView).text = timeInterval.toString()
            // requireContext throws if the fragment is no longer attached when the result arrives.
            fragment.viewModel.updateSelectedTimeInterval(
                fragment.requireContext(),
                TimeInterval.CustomInterval(timeInterval),
            )
        } else {
            // No complete interval picked: keep the current selection and restore its label
            fragment.viewModel.updateSelectedTimeInterval(
                fragment.requireContext(),
                fragment.viewModel.selectedTimeInterval.value,
            )
            (adapterView.selectedView as TextView).text =
                fragment.getString(fragment.viewModel.selectedTimeInterval.value.stringRes)
        }
    }

    /**
     * These keys must match the ones the picker writes into its result Bundle.
     */
    companion object {
        const val INTERVAL_START = "DateIntervalPickerDialog.INTERVAL_START"
        const val INTERVAL_END = "DateIntervalPickerDialog.INTERVAL_END"
    }
}
