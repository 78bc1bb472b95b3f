/*
 * Connects the asynchronous Parse FunctionCallback to a suspended coroutine by resuming the stored
 * continuation once. It resumes with Failure for a ParseException, with Success wrapping
 * EventRequiresResponseOverviewData decoded from a non-empty map reply, or with NoData otherwise.
 * The map is first serialized by JSONObject so the imported json decoder can read it as text.
 */
package events.shared.controller

import com.parse.FunctionCallback
import com.parse.ParseException

import custom.serialization.json

import events.models.EventRequiresResponseOverviewData

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.serialization.decodeFromString

import org.json.JSONObject

import timber.log.Timber

import util.ParseResponse

class GetEventActivitiesGroupOverviewCallback<T>(
    private val cont: CancellableContinuation<ParseResponse<T>>
) : FunctionCallback<Any> {
    override fun done(`object`: Any?, pe: ParseException?) {
        try {
            val result = `object` as? Map<*, *>
            if (pe != null) {
                cont.resume(ParseResponse.Failure(pe))
            } else if (result != null && !result.isEmpty()) {
                try {
                    val eventOverview =
                            json
                        .decodeFromString<EventRequiresResponseOverviewData>(
                            JSONObject(result).toString()
                        )
                    @Suppress("UNCHECKED_CAST") val r: ParseResponse<T> = ParseResponse.Success(eventOverview as T)
                    cont.resume(r)
                } catch (e: ParseException) {
                    Timber.e(e)
                    cont.resume(ParseResponse.Failure(e))
                } catch (e: Exception) {
                    Timber.e(e)
                    // Any exception from decoding that is not a ParseException is wrapped as code
                    // -1 with message internal.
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
