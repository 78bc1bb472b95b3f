/*
 * Answers whether any non-archived invoices fall within a date range for the current user's
 * school, optionally counting only those whose recipient has autogiro above zero. The count runs
 * in the background and resumes the suspended coroutine through ReportInvoiceCountCallback, while
 * cancelling the coroutine cancels the query.
 */
package repositories

import com.parse.ParseQuery
import custom.LocalDateRange
import java.time.LocalTime
import kotlinx.coroutines.suspendCancellableCoroutine
import model.ItInvoice
import model.ItRecipient
import user_role.RealmController
import util.ParseResponse
import util.toDate

suspend fun hasReportInvoices(
    dateRange: LocalDateRange,
    includeAll: Boolean
): ParseResponse<Boolean> {
    // Requires a current user role, else the !! throws; the end bound uses LocalTime.MAX so
    // invoices on the last day count.
    val query = ParseQuery.getQuery(ItInvoice::class.java)
        .whereEqualTo("school", RealmController.mCurrentUserRole!!.school)
        .whereDoesNotExist("archive_state")
        .whereGreaterThanOrEqualTo("for_date", dateRange.start.toDate())
        .whereLessThanOrEqualTo("for_date", dateRange.endInclusive.toDate(LocalTime.MAX))
        .include("it_recipient")
        .setLimit(1000)
    // Without includeAll, only invoices whose recipient matches the autogiro subquery are counted.
    if (!includeAll) {
        query.whereMatchesQuery(
            "it_recipient",
            ParseQuery.getQuery(ItRecipient::class.java).whereGreaterThan("autogiro", 0)
        )
    }
    return suspendCancellableCoroutine {
        query.countInBackground(ReportInvoiceCountCallback(it))
        // Lets cancellation stop the background count.
        it.invokeOnCancellation(CancelReportInvoiceQuery(query))
    }
}
