/*
 * Takes the year picked in the 233 year selector dialog, stores it on the fragment and opens the
 * CSV file picker with the name report233-<year>.csv.
 */
package admin.admin.invoice_tracking.screens.admin

import android.os.Bundle

internal class Csv233YearCallback(
    private val fragment: InvoiceTrackingAdminFragment
) : (String, Bundle) -> Unit {
    override fun invoke(key: String, data: Bundle) {
        val year: Int
                = data.getInt("InvoiceTracking233YearSelectorDialog.YEAR",-1)
        // A missing year reads as -1, so the picker does not open when no year was returned.
        if (year > 0) {
            fragment.csv233Year = year
            fragment.csv233Export
                .launch("report233-$year.csv")
        }
    }

}
