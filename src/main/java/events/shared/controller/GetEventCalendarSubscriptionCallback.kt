/*
 * Receives the reply of a Parse cloud function and resumes the waiting coroutine once through its
 * continuation. A Parse error gives Failure, a non-empty map decoded into
 * EventsCalendarSubscriptionData gives Success, and a null, empty or non-map reply gives NoData.
 */
package events.shared.controller

import com.parse.FunctionCallback
import com.parse.ParseException

import custom.serialization.json

import events.models.EventsCalendarSubscriptionData

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.serialization.decodeFromString

import org.json.JSONObject

import timber.log.Timber

import util.ParseResponse

class GetEventCalendarSubscriptionCallback<T>(
    private val cont: CancellableContinuation<ParseResponse<T>>
) : FunctionCallback<Any> {
    override fun done(`object`: Any?, pe: ParseException?) {
        try {
            val result = `object` as? Map<*, *>
            // Checked before the payload, so an error result never reaches decoding.
            if (pe != null) {
                cont.resume(ParseResponse.Failure(pe))
            } else if (result != null && !result.isEmpty()) {
                try {
                    val eventSubscription =
                            json
                        .decodeFromString<EventsCalendarSubscriptionData>(
                            JSONObject(result).toString()
                        )
                    // The Success is typed as ParseResponse<T> through an unchecked cast, because
                    // T is erased and cannot be verified.
                    @Suppress("UNCHECKED_CAST") val r: ParseResponse<T> = ParseResponse.Success(eventSubscription as T)
                    cont.resume(r)
                } catch (e: ParseException) {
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
            // A ClassCastException is wrapped with ParseException(e) so the caller still receives
            // a Failure.
            cont.resume(ParseResponse.Failure(ParseException(e)))
        }
    }
}
