/*
 * Resumes a coroutine with the single comment returned by a Parse cloud-function call. The raw
 * result is read as a map, rewritten as JSON text with org.json, and decoded into an EventComment
 * with the shared json instance. Errors from the server or from decoding resume the continuation
 * with a Failure instead of being thrown back into the Parse callback.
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

internal class CommentCallback<T : Any>(
    private val cont: CancellableContinuation<ParseResponse<EventComment>>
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
            // A non-map result or an empty map ends as NoData, as long as no server error came
            // with it.
            result.isNullOrEmpty() -> cont.resume(value = ParseResponse.NoData)
            else -> {
                try {
                    cont.resume(
                        ParseResponse.Success(
                            result = json.decodeFromString<EventComment>(
                                JSONObject(result).toString()
                            )
                        )
                    )
                } catch (e: ParseException) {
                    Timber.e(e)
                    cont.resume(value = ParseResponse.Failure(exception = e))
                } catch (e: Exception) {
                    Timber.e(e)
                    // Other errors, such as a decoding error, are wrapped with code -1 so that
                    // Failure still carries a ParseException.
                    cont.resume(
                        value = ParseResponse.Failure(exception = ParseException(-1, "internal", e))
                    )
                }
            }
        }
    }
}
