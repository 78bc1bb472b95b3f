/*
 * Maps the outcome of a Parse cloud-function call onto one resume of the held continuation:
 * Failure for a ParseException, Success with EventNoResponseOverviewData decoded from a non-empty
 * map reply, and NoData when the reply is null, empty or not a map.
 */
package events.shared.controller

import com.parse.FunctionCallback
import com.parse.ParseException

import custom.serialization.json

import events.models.EventNoResponseOverviewData

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.serialization.decodeFromString

import org.json.JSONObject

import timber.log.Timber

import util.ParseResponse

class GetEventInfoOverviewCallback<T>(
    private val cont: CancellableContinuation<ParseResponse<T>>
) : FunctionCallback<Any> {
    override fun done(`object`: Any?, pe: ParseException?) {
        try {
            // Example: a List reply casts to null here and ends in NoData.
            val result = `object` as? Map<*, *>
            if (pe != null) {
                cont.resume(ParseResponse.Failure(pe))
            } else if (result != null && !result.isEmpty()) {
                try {
                    val eventOverview =
                            json
                        .decodeFromString<EventNoResponseOverviewData>(
                            JSONObject(result).toString()
                        )
                    @Suppress("UNCHECKED_CAST") val r: ParseResponse<T> = ParseResponse.Success(eventOverview as T)
                    cont.resume(r)
                } catch (e: ParseException) {
                    // A ParseException thrown during decoding is forwarded unchanged; the next
                    // catch wraps every other exception with code -1.
                    Timber.e(e)
                    cont.resume(ParseResponse.Failure(e))
                } catch (e: Exception) {
                    Timber.e(e)
                    cont.resume(ParseResponse.Failure(ParseException(-1, "internal", e)))
                }
            } else {
                cont.resume(ParseResponse.NoData)
            }
        } catch (e: ClassCastException) {
            Timber.e(e)
            // Logged and wrapped so that the continuation is still resumed.
            cont.resume(ParseResponse.Failure(ParseException(e)))
        }
    }
}
