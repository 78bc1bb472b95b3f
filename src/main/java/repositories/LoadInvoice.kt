/*
 * Loads one invoice by object id, including its recipient and the recipient's kid so both arrive
 * with the result.
 */
package repositories

import com.parse.ParseQuery
import model.ItInvoice
import util.ParseResponse
import util.findOne

suspend fun loadInvoice(id: String): ParseResponse<ItInvoice> {
    val query = ParseQuery.getQuery(ItInvoice::class.java)
        .whereEqualTo("objectId", id)
        .include("it_recipient.kid")
    return query.findOne()
}
