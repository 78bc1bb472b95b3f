/*
 * Resumes a coroutine with the free time slots returned by a Parse cloud-function call. The raw
 * result is read as a list of maps. Each map is serialised to a JSON string with org.json and
 * decoded into a FreeTime with the shared json instance, keeping the server's order. A server
 * error, a missing or empty list, and any decoding error each end in a distinct ParseResponse
 * handed to the waiting coroutine.
 */
package events.shared.controller

import com.parse.FunctionCallback
import com.parse.ParseException

import custom.serialization.json

import events.models.FreeTime

import kotlinx.coroutines.CancellableContinuation
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.resume

import org.json.JSONObject

import timber.log.Timber

import util.ParseResponse

internal class FreeTimesListCallback<T : Any>(
    private val cont: CancellableContinuation<ParseResponse<List<FreeTime>>>
) : FunctionCallback<T> {

    override fun done(something: T?, parseException: ParseException?) {
        val items = try {
            something as? List<Map<String, Any>>
        } catch (e: ClassCastException) {
            Timber.e(e)
            cont.resume(value = ParseResponse.Failure(exception = ParseException(e)))
            return
        }
        when {
            parseException != null -> cont.resume(ParseResponse.Failure(parseException))
            // An empty list, or a result that is not a list, yields NoData.
            items.isNullOrEmpty() -> cont.resume(ParseResponse.NoData)
            else -> {
                try {
                    val list = mutableListOf<FreeTime>()
                    val json = json
                    // Decoding is all-or-nothing: if one of five maps fails, the exception skips
                    // the Success below and none of the five slots is returned.
                    for (item in items) {
                        val jsonObject = JSONObject(item).toString()
                        val loadFood =
                            json.decodeFromString<FreeTime>(jsonObject)
                        list.add(loadFood)
                    }
                    cont.resume(ParseResponse.Success(list))
                } catch (e: ParseException) {
                    Timber.e(e)
                    cont.resume(ParseResponse.Failure(e))
                } catch (e: Exception) {
                    Timber.e(e)
                    // Non-Parse errors are wrapped with code -1 so the Failure type stays
                    // ParseException.
                    cont.resume(
                        ParseResponse.Failure(exception = ParseException(-1, "internal", e))
                    )
                }
            }
        }
    }
}
