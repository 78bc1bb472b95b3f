/*
 * Resumes the held continuation exactly once with the outcome of a Parse cloud-function call whose
 * reply should be a map decoded into EventActivitiesOverviewNoResponse. A Parse error becomes
 * Failure, a null, empty or non-map reply becomes NoData, and a decoding failure becomes a code -1
 * Failure.
 */
package events.shared.controller

import com.parse.FunctionCallback
import com.parse.ParseException

import custom.serialization.json

import events.models.EventActivitiesOverviewNoResponse

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.serialization.decodeFromString

import org.json.JSONObject

import timber.log.Timber

import util.ParseResponse

class GetEventActivitiesGroupNoResponseOverviewCallback<T>(
    private val cont: CancellableContinuation<ParseResponse<T>>
) : FunctionCallback<Any> {
    override fun done(`object`: Any?, pe: ParseException?) {
        try {
            // as? turns a list or primitive reply into null, so it is handled like an empty map:
            // NoData, not Failure.
            val result = `object` as? Map<*, *>
            if (pe != null) {
                cont.resume(ParseResponse.Failure(pe))
            } else if (result != null && !result.isEmpty()) {
                try {
                    val data = json.decodeFromString<EventActivitiesOverviewNoResponse>(JSONObject(result).toString())
                    // The cast to T is not checked at runtime; a wrong T shows up at the caller
                    // instead.
                    @Suppress("UNCHECKED_CAST")
                    cont.resume(ParseResponse.Success(data as T))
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
            cont.resume(ParseResponse.Failure(ParseException(e)))
        }
    }
}
