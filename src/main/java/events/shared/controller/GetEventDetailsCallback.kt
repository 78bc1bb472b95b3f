/*
 * Completes a coroutine waiting on a Parse cloud function that returns event details. The reply
 * map is converted to a JSON string and decoded into EventDetailsData, and the continuation is
 * resumed once with Success, Failure or NoData.
 */
package events.shared.controller

import com.parse.FunctionCallback
import com.parse.ParseException

import custom.serialization.json

import events.models.EventDetailsData

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.serialization.decodeFromString

import org.json.JSONObject

import timber.log.Timber

import util.ParseResponse

class GetEventDetailsCallback<T>(
    private val cont: CancellableContinuation<ParseResponse<T>>
) : FunctionCallback<Any> {
    override fun done(`object`: Any?, pe: ParseException?) {
        try {
            val result = `object` as? Map<*, *>
            if (pe != null) {
                cont.resume(ParseResponse.Failure(pe))
            } else if (result != null && !result.isEmpty()) {
                try {
                    val eventDetails = json
                        .decodeFromString<EventDetailsData>(JSONObject(result).toString())
                    // Here the whole ParseResponse is cast rather than the payload; both forms are
                    // unchecked because T is erased.
                    @Suppress("UNCHECKED_CAST")
                    val r = ParseResponse.Success(eventDetails)
                    cont.resume(r as ParseResponse<T>)
                } catch (e: ParseException) {
                    Timber.e(e)
                    cont.resume(ParseResponse.Failure(e))
                } catch (e: Exception) {
                    Timber.e(e)
                    // Malformed or incomplete details come back as a Failure with code -1 and
                    // message internal.
                    cont.resume(ParseResponse.Failure(ParseException(-1, "internal", e)))
                }
            } else {
                // Reached for a null, empty or non-map reply.
                cont.resume(ParseResponse.NoData)
            }
        } catch (e: ClassCastException) {
            Timber.e(e)
            cont.resume(ParseResponse.Failure(ParseException(e)))
        }
    }
}
