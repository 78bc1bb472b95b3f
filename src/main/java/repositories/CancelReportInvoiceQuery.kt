/*
 * Acts as a coroutine cancellation handler that cancels the pending invoice query.
 */
package repositories

import com.parse.ParseQuery
import model.ItInvoice

class CancelReportInvoiceQuery(private val query: ParseQuery<ItInvoice>) :
    Function1<Throwable?, Unit> {
    operator override fun invoke(cause: Throwable?) = query.cancel()
}
