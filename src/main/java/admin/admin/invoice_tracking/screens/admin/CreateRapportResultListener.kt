/*
 * Handles the result bundle from the create-report dialog. On a CSV choice it reads the date range
 * and the include-without-payment flag, and asks the view model whether matching invoices exist.
 * It then either asks the user where to save the CSV or shows a yellow snackbar.
 */
package admin.admin.invoice_tracking.screens.admin

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import custom.LocalDateRange
import kotlinx.coroutines.launch
import se.weltalor.android.tyra.R
import util.SnackColor

internal class CreateRapportResultListener(
    private val fragment: InvoiceTrackingAdminFragment
) : (String, Bundle)-> Unit {

    override fun invoke(key: String, results: Bundle) {
        // A result under any other key, or any value other than the CSV choice, is ignored.
        if(key == "InvoiceTrackingCreateRapportDialog.RESULT") {
            when(results.getString("InvoiceTrackingCreateRapportDialog.RESULT")){
                "InvoiceTrackingCreateRapportDialog.RESULT_CSV" -> {

                    // The check runs in a coroutine in the fragment's lifecycleScope, so it is
                    // cancelled once the fragment's lifecycle is destroyed.
                    fragment.lifecycleScope.launch {
                        // This is null when the bundle holds no range, and it is passed on
                        // unchanged.
                        val dateRange: LocalDateRange?
                            = results.getParcelable<LocalDateRange>(
                                "InvoiceTrackingCreateRapportDialog.DATE_RANGE"
                            )
                        val includeInvoicesWithoutPayments: Boolean
                                = results.getBoolean(
                                    "InvoiceTrackingCreateRapportDialog.INCLUDE_WITHOUT_PAYMENT",
                                    false
                        )

                        val monthHasInvoices: Boolean? =
                            fragment.mViewModel.monthHasInvoicesForRemesas(
                                dateRange, includeInvoicesWithoutPayments
                            )
                        // A null answer matches neither branch, so nothing happens; the snackbar
                        // appears only on an explicit false.
                        if(monthHasInvoices == true) {
                            fragment.askUserForCsvUri(
                                dateRange, includeInvoicesWithoutPayments
                            )
                        } else if (monthHasInvoices == false) {
                            fragment.mViewModel.snackbar.showSnack(
                                SnackColor.Yellow,
                                R.string.invoice_tracking_no_invoices_for_month
                            )
                        }

                    }

                }
            }
        }
    }
}
