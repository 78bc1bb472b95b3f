/*
 * Resumes a coroutine with the event list data returned by a Parse cloud-function call. The raw
 * result is read as a single map, turned back into JSON text with org.json, and decoded into one
 * EventListData with the shared json instance. A server error comes first, then a missing or empty
 * map (NoData), then the decoded Success. Decoding failures become a Failure rather than escaping
 * the callback.
 */
package events.shared.controller

import com.parse.FunctionCallback
import com.parse.ParseException

import custom.serialization.json

import events.models.EventListData

import kotlinx.coroutines.CancellableContinuation
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.resume

import org.json.JSONObject

import timber.log.Timber

import util.ParseResponse

internal class EventsDataCallback<T : Any>(
    private val cont: CancellableContinuation<ParseResponse<EventListData>>
) : FunctionCallback<T> {
    override fun done(something: T?, parseException: ParseException?) {
        val result = try {
            something as? Map<String, Any>
        } catch (e: ClassCastException) {
            Timber.e(e)
            cont.resume(value = ParseResponse.Failure(exception = ParseException(e)))
            return
        }
        when {
            parseException != null -> cont.resume(value = ParseResponse.Failure(exception = parseException))
            // A result of any other type makes the safe cast give null, which also lands here as
            // NoData.
            result.isNullOrEmpty() -> cont.resume(value = ParseResponse.NoData)
            else -> {
                try {
                    cont.resume(
                        ParseResponse.Success(
                            result = json.decodeFromString<EventListData>(
                                JSONObject(result).toString()
                            )
                        )
                    )
                } catch (e: ParseException) {
                    Timber.e(e)
                    cont.resume(value = ParseResponse.Failure(exception = e))
                } catch (e: Exception) {
                    Timber.e(e)
                    // Errors other than ParseException are wrapped with code -1, so every Failure
                    // carries a ParseException.
                    cont.resume(
                        value = ParseResponse.Failure(exception = ParseException(-1, "internal", e))
                    )
                }
            }
        }
    }
}
