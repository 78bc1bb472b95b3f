/*
 * Resolves a suspended coroutine with the reply of a Parse cloud function, decoded as an
 * EventComment. An SDK error gives Failure, and a null, non-map or empty response gives NoData. A
 * non-empty map is rendered as a JSON string and decoded by EventComment's serializer into
 * Success. Exceptions during decoding are logged and returned as Failure.
 */
package events.shared.controller

import com.parse.FunctionCallback
import com.parse.ParseException
import custom.serialization.json
import events.models.EventComment
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject
import timber.log.Timber
import util.ParseResponse
import kotlin.coroutines.resume

class EditCommentCallback<T>(
    private val cont: CancellableContinuation<ParseResponse<EventComment>>
) : FunctionCallback<Any> {
    override fun done(response: Any?, e: ParseException?) {
        val result: Map<String, Any>?
        try {
            @Suppress("UNCHECKED_CAST")
            result = response as? Map<String, Any>
        } catch (ex: ClassCastException) {
            Timber.e(ex)
            return cont.resume(
                ParseResponse.Failure(ParseException(ex))
            )
        }

        // The error check comes first, so a reported failure is never masked by a response that
        // happens to be present.
        if (e != null) {
            cont.resume(ParseResponse.Failure(e))
        } else if (result == null || result.isEmpty()) {
            cont.resume(ParseResponse.NoData)
        } else {
            try {
                JSONObject(result).toString()
                    .let { string -> json.decodeFromString(EventComment.serializer(), string) }
                    .let { data ->
                        ParseResponse.Success(data)
                    }.also {
                        cont.resume(it)
                    }
            } catch (ex: ParseException) {
                Timber.e(ex)
                cont.resume(ParseResponse.Failure(ex))
            } catch (ex: Exception) {
                Timber.e(ex)
                // Any non-Parse exception, such as a decoding error, is wrapped with code -1 so
                // the caller only has to handle ParseException.
                cont.resume(
                    ParseResponse.Failure(ParseException(-1, "internal", ex))
                )
            }
        }
    }
}
