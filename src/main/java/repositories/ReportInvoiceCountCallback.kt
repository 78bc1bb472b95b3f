/*
 * Bridges Parse's count callback to a suspended coroutine, resuming with whether the count is
 * positive or with the error.
 */
package repositories

import com.parse.CountCallback
import com.parse.ParseException
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import util.ParseResponse

class ReportInvoiceCountCallback(
    private val cont: CancellableContinuation<ParseResponse<Boolean>>
) : CountCallback {
    /**
     * A non-null exception wins whatever the count; a count of 0 gives Success(false).
     */
    override fun done(count: Int, e: ParseException?) = when (e) {
        null -> cont.resume(ParseResponse.Success(count > 0))
        else -> cont.resume(ParseResponse.Failure(e))
    }
}
