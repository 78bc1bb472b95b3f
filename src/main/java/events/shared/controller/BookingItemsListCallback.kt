/*
 * Resumes a coroutine with the result of a Parse cloud-function call that returns booking items.
 * The raw result is read as a list of maps. Each map is rewritten as JSON text with org.json, then
 * decoded into an EventBookingItem with the shared json instance. A server error, a missing or
 * empty result, and a decoding error each resume the continuation with a different ParseResponse,
 * so the caller can tell Failure, NoData and Success apart.
 */
package events.shared.controller

import com.parse.FunctionCallback
import com.parse.ParseException

import custom.serialization.json

import events.models.EventBookingItem

import kotlinx.coroutines.CancellableContinuation
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.resume

import org.json.JSONObject

import timber.log.Timber

import util.ParseResponse

internal class BookingItemsListCallback<T : Any>(
    private val cont: CancellableContinuation<ParseResponse<List<EventBookingItem>>>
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
            // A server error takes priority over any result delivered with it.
            parseException != null -> cont.resume(ParseResponse.Failure(parseException))
            // A result that is not a list, or an empty list, yields NoData rather than Success
            // with no items.
            items.isNullOrEmpty() -> cont.resume(ParseResponse.NoData)
            else -> {
                try {
                    val list = mutableListOf<EventBookingItem>()
                    val json = json
                    for (item in items) {
                        val jsonObject = JSONObject(item).toString()
                        val loadFood = json.decodeFromString<EventBookingItem>(jsonObject)
                        list.add(loadFood)
                    }
                    cont.resume(ParseResponse.Success(list))
                } catch (e: ParseException) {
                    Timber.e(e)
                    cont.resume(ParseResponse.Failure(e))
                } catch (e: Exception) {
                    Timber.e(e)
                    cont.resume(
                        ParseResponse.Failure(exception = ParseException(-1, "internal", e))
                    )
                }
            }
        }
    }
}
