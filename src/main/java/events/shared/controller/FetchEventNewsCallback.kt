/*
 * Turns a Parse cloud-function reply into a single resume of the coroutine continuation it holds:
 * an error gives Failure, a non-empty list is decoded element by element into EventListItemData
 * for Success, and anything else gives NoData.
 */
package events.shared.controller

import com.parse.FunctionCallback
import com.parse.ParseException

import events.models.EventListItemData

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.serialization.decodeFromString

import org.json.JSONObject

import timber.log.Timber

import util.ParseResponse

class FetchEventNewsCallback<T>(
    private val cont: CancellableContinuation<ParseResponse<T>>
) : FunctionCallback<Any> {
    override fun done(`object`: Any?, pe: ParseException?) {
        try {
            // Safe cast: a reply that is not a list, such as a String, becomes null and ends in
            // NoData rather than Failure.
            val result = `object` as? List<*>
            if (pe != null) {
                cont.resume(ParseResponse.Failure(pe))
            } else if (result != null && !result.isEmpty()) {
                try {
                    val items = result.map {
                        val json = custom.serialization.json
                        // Each element goes through JSONObject to JSON text before decoding; an
                        // element that is not a Map throws ClassCastException here, which the
                        // generic catch below turns into a code -1 failure.
                        json.decodeFromString<EventListItemData>(JSONObject(it as Map<*, *>).toString())
                    }
                    // Unchecked because T is erased; a mismatched T fails only where the caller
                    // reads the value.
                    @Suppress("UNCHECKED_CAST")
                    cont.resume(ParseResponse.Success(items as T))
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
            val ex = ParseException(e)
            cont.resume(ParseResponse.Failure(ex))
        }
    }
}
