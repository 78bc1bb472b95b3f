/*
 * Calls a named Parse Cloud function in the background and suspends until its callback answers,
 * turning the reply into a ParseResponse. A call error becomes Failure, and a reply that is null,
 * of the wrong shape or empty becomes NoData. Otherwise the reply is rebuilt as JSON text and
 * decoded into T with the json instance, and any decoding exception becomes Failure. The
 * single-object and list variants differ only in the reply shape they expect.
 */
package custom.serialization

import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import timber.log.Timber
import util.ParseResponse
import kotlin.coroutines.resume

/**
 * Inline and reified so decodeFromString can find the serializer for T at the call site.
 */
suspend inline fun <reified T> cloudFunction(name: String, params: Map<String, Any?>): ParseResponse<T> {
    return suspendCancellableCoroutine { continuation ->
        ParseCloud.callFunctionInBackground(name, params,
            object : FunctionCallback<Any?> {
                override fun done(`object`: Any?, e: ParseException?) {
                    if (e != null) {
                        continuation.resume(ParseResponse.Failure(e))
                        return
                    }
                    `object`?.let {
                        // A reply that is not a Map, such as a bare string or number, resolves to
                        // NoData rather than Failure.
                        it as? Map<*, *>
                    }?.let {
                        if (it.isNotEmpty()) {
                            try {
                                val inputJson = JSONObject(it).toString()
                                val data = json.decodeFromString<T>(inputJson)
                                continuation.resume(ParseResponse.Success(data))
                            } catch (exc: ParseException) {
                                Timber.e(exc)
                                continuation.resume(ParseResponse.Failure(exc))
                            } catch (exc: Exception) {
                                Timber.e(exc)
                                // Other exceptions, such as serialization errors, are wrapped with
                                // code -1, so every Failure carries a ParseException.
                                val pe = ParseException(-1, "internal", exc)
                                continuation.resume(ParseResponse.Failure(pe))
                            }
                        } else {
                            continuation.resume(ParseResponse.NoData)
                        }
                    } ?: continuation.resume(ParseResponse.NoData)
                }
            });
    }
}

suspend inline fun <reified T> cloudFunctionList(name: String, params: Map<String, Any?>): ParseResponse<List<T>> {
    return suspendCancellableCoroutine { continuation ->
        ParseCloud.callFunctionInBackground(name, params,
            object : FunctionCallback<Any?> {
                override fun done(`object`: Any?, e: ParseException?) {
                    if (e != null) {
                        continuation.resume(ParseResponse.Failure(e))
                        return
                    }
                    `object`?.let {
                        // Expects a list of maps; an empty list resolves to NoData, not to Success
                        // with an empty list.
                        it as? List<*>
                    }?.let {
                        if (it.isNotEmpty()) {
                            try {
                                // Each element is cast to Map and decoded on its own, so one
                                // element that is not a map or does not decode fails the whole
                                // call; three valid maps give Success with three items.
                                val data = it.map { map ->
                                    json.decodeFromString<T>(JSONObject(map as Map<*,*>).toString())
                                }
                                continuation.resume(ParseResponse.Success(data))
                            } catch (exc: ParseException) {
                                Timber.e(exc)
                                continuation.resume(ParseResponse.Failure(exc))
                            } catch (exc: Exception) {
                                Timber.e(exc)
                                val pe = ParseException(-1, "internal", exc)
                                continuation.resume(ParseResponse.Failure(pe))
                            }
                        } else {
                            continuation.resume(ParseResponse.NoData)
                        }
                    } ?: continuation.resume(ParseResponse.NoData)
                }
            });
    }
}
