/*
 * Resumes a coroutine with the list of comments returned by a Parse cloud-function call. Each
 * element of the raw list is taken as a map, turned into JSON text with org.json, and decoded into
 * an EventComment with the shared json instance. The server error is checked first, then an absent
 * or empty list, and only then does decoding run. Any exception during decoding resumes with a
 * Failure.
 */
package events.shared.controller

import com.parse.FunctionCallback
import com.parse.ParseException

import custom.serialization.json

import events.models.EventComment

import kotlinx.coroutines.CancellableContinuation
import kotlinx.serialization.decodeFromString
import kotlin.coroutines.resume

import org.json.JSONObject

import timber.log.Timber

import util.ParseResponse

internal class CommentsListCallback<T : Any>(
    private val cont: CancellableContinuation<ParseResponse<List<EventComment>>>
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
            // An empty list maps to NoData, not to Success with an empty list.
            items.isNullOrEmpty() -> cont.resume(ParseResponse.NoData)
            else -> {
                try {
                    val list = mutableListOf<EventComment>()
                    val json = json
                    for (item in items) {
                        // decodeFromString reads text, so each map is first serialised back into a
                        // JSON object string.
                        val jsonObject = JSONObject(item).toString()
                        val loadFood = json.decodeFromString<EventComment>(jsonObject)
                        list.add(loadFood)
                    }
                    cont.resume(ParseResponse.Success(list))
                } catch (e: ParseException) {
                    Timber.e(e)
                    cont.resume(ParseResponse.Failure(e))
                } catch (e: Exception) {
                    Timber.e(e)
                    // Non-Parse errors are wrapped with code -1 and the message "internal".
                    cont.resume(
                        ParseResponse.Failure(exception = ParseException(-1, "internal", e))
                    )
                }
            }
        }
    }
}
