/*
 * Resumes a coroutine with the list of event items returned by a Parse cloud-function call. Each
 * element of the raw list is expected to be a map. The map is rebuilt as a JSON string with
 * org.json and decoded into an EventListItemData with the shared json instance, and the items are
 * collected in server order. Server errors, empty results and decoding errors resume the
 * continuation with Failure, NoData or Failure respectively.
 */
package events.shared.controller

import com.parse.FunctionCallback
import com.parse.ParseException

import custom.serialization.json

import events.models.EventListItemData

import kotlinx.coroutines.CancellableContinuation
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.resume

import org.json.JSONObject

import timber.log.Timber

import util.ParseResponse

internal class EventsListCallback<T : Any>(
    private val cont: CancellableContinuation<ParseResponse<List<EventListItemData>>>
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
            // A server error wins even if a result also arrived.
            parseException != null -> cont.resume(ParseResponse.Failure(parseException))
            items.isNullOrEmpty() -> cont.resume(ParseResponse.NoData)
            else -> {
                try {
                    val list = mutableListOf<EventListItemData>()
                    val json = json
                    // For example, three maps give Success with three items in the same order; if
                    // the second fails to decode, no partial list is returned and the call ends as
                    // Failure.
                    for (item in items) {
                        val jsonObject = JSONObject(item).toString()
                        val loadFood =
                            json.decodeFromString<EventListItemData>(jsonObject)
                        list.add(loadFood)
                    }
                    cont.resume(ParseResponse.Success(list))
                } catch (e: ParseException) {
                    Timber.e(e)
                    cont.resume(ParseResponse.Failure(e))
                } catch (e: Exception) {
                    Timber.e(e)
                    // Decoding errors that are not ParseException are wrapped with code -1 and the
                    // message "internal".
                    cont.resume(
                        ParseResponse.Failure(exception = ParseException(-1, "internal", e))
                    )
                }
            }
        }
    }
}
