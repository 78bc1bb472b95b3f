/*
 * Fetches the current role's school's unarchived invoices dated within the range, including each
 * recipient, optionally limited to autogiro recipients, and returns them through findAll.
 */
package repositories

import com.parse.ParseQuery
import custom.LocalDateRange
import model.ItInvoice
import model.ItRecipient
import user_role.RealmController
import util.ParseResponse
import util.findAll
import util.toDate
import java.time.LocalTime

internal suspend fun queryReportInvoices(
    dateRange: LocalDateRange,
    includeAll: Boolean
): ParseResponse<List<ItInvoice>> {
    val query = ParseQuery(ItInvoice::class.java)
        .whereEqualTo("school", RealmController.mCurrentUserRole!!.school)
        .whereDoesNotExist("archive_state")
        .whereGreaterThanOrEqualTo("for_date", dateRange.start.toDate())
        .whereLessThanOrEqualTo("for_date", dateRange.endInclusive.toDate(LocalTime.MAX))
        .include("it_recipient")
        .setLimit(1000)

    // Unless includeAll is set, keeps only invoices whose it_recipient has autogiro above zero.
    if (!includeAll) {
        val subQuerySwish = ParseQuery(ItRecipient::class.java)
            .whereGreaterThan("autogiro", 0)
        query.whereMatchesQuery("it_recipient", subQuerySwish)
    }

    return query.findAll()
}
