package util

import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseFile
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser
import java.util.NoSuchElementException
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.reflect.KMutableProperty0
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import live_data.SnackBarLiveData
import model.User
import timber.log.Timber
import util.ParseResponse.Failure
import util.ParseResponse.NoData
import util.ParseResponse.Success

/**
 * Throws if no user is logged in, since the null current user cannot be cast, or if the current
 * user is not a User.
 */
fun getCurrentUser(): User = ParseUser.getCurrentUser() as User

fun ParseObject.revertOnFail(): RevertOnFail = RevertOnFail(this)

/* shortcut for [ParseObject.has]: true if the object has a value for the key */
fun ParseObject.contains(key: String): Boolean = has(key)

/**
 * Converts a `Pair<T?, ParseException?>` into a [ParseResponse].
 *
 * This function maps the nullable result and optional exception into a well-defined
 * [ParseResponse<T>] that can be used uniformly throughout the application.
 *
 * ## Behavior
 * - If [ParseException.getCode] == [ParseException.OBJECT_NOT_FOUND],
 *   returns [ParseResponse.NoData].
 * - If the exception is not null, returns [ParseResponse.Failure].
 * - If the result is `null`, returns [ParseResponse.NoData].
 * - If the result is an empty [List], returns [ParseResponse.NoData].
 * - Otherwise, returns [ParseResponse.Success] with the provided result.
 *
 * This ensures that empty lists and Parse-specific "not found" errors
 * are handled consistently as "no data".
 *
 * ## Example
 * ```kotlin
 * val pair = Pair(null, ParseException(ParseException.OBJECT_NOT_FOUND, ""))
 * val response = pair.toResponse()
 * // response == ParseResponse.NoData
 *
 * val pair2 = Pair(listOf<String>(), null)
 * val response2 = pair2.toResponse()
 * // response2 == ParseResponse.NoData
 * ```
 *
 * @receiver Pair<T?, ParseException?> result of a Parse query or cloud function.
 * @return [ParseResponse<T>] mapped representation.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Pair<T?, ParseException?>.toResponse(): ParseResponse<T> {
    val (result, exception) = this

    // Special handling for ParseException.OBJECT_NOT_FOUND (code 101)
    if (exception?.code == ParseException.OBJECT_NOT_FOUND) {
        return ParseResponse.NoData
    }

    // Normal failure case
    if (exception != null) {
        return ParseResponse.Failure(exception)
    }

    return when {
        result == null -> ParseResponse.NoData
        // Only lists are checked for emptiness. An empty map or string still becomes Success.
        result is List<*> && result.isEmpty() -> ParseResponse.NoData
        else -> ParseResponse.Success(result as T)
    }
}

/** Catches thrown Exceptions with Flow.catch and releases an Error to a [SnackBarLiveData] accordingly*/
fun <T> Flow<List<T>>.handleException(snackBarLiveData: SnackBarLiveData) = catch {
    // NoSuchElementException, which resultOrThrow raises for NoData, becomes an empty list.
    // CancellationException is rethrown so cancellation still propagates. Other errors show a
    // snackbar and end the flow without emitting.
    when (it) {
        is NoSuchElementException -> emit(emptyList())
        is ParseException -> snackBarLiveData.showError(it)
        is CancellationException -> throw it
        else -> snackBarLiveData.showError()
    }
}

/** Catches thrown Exceptions with Flow.catch and releases an Error to a [SnackBarLiveData] accordingly*/
fun <T> Flow<T>.handleExceptionSingle(snackBarLiveData: SnackBarLiveData) = catch {
    // Logs every upstream exception, including cancellation, before it is dispatched below.
    Timber.e(it)
    // Unlike handleException, NoSuchElementException here completes the flow without emitting
    // anything.
    when (it) {
        is NoSuchElementException -> {}
        is ParseException -> snackBarLiveData.showError(it)
        is CancellationException -> throw it
        else -> snackBarLiveData.showError()
    }
}

/**
 * saves all the objects and reverts them immediately on failure so that the local representation and the backend representation match even on error
 * @return null if the save was successful; and a ParseException otherwise
 * */
suspend fun List<ParseObject>.saveAndRevertOnFail(): ParseException? = suspendCoroutine { continuation ->
    ParseObject.saveAllInBackground(this) { exception: ParseException? ->
        if (exception != null) {
            // Every object in the list is reverted, so local fields are rolled back for the whole
            // batch.
            this.forEach {
                it.revert()
            }
        }
        // Resumes on both paths. A null result means the save succeeded.
        continuation.resume(exception)
    }
}

/**
 * saves the object inside a suspending coroutine and reverts it on failure
 */
suspend fun <P : ParseObject> P.saveAndRevertOnFail(): ParseException? = suspendCoroutine { continuation ->
    saveInBackground {
        // Reverting before resuming means the caller already sees the rolled-back state when it
        // gets the exception.
        if (it != null) revert()
        continuation.resume(it)
    }
}


/**
 * Success wraps the same receiver instance, not a copy made here.
 */
suspend fun <P : ParseObject> P.saveWithResponse(): ParseResponse<P> = suspendCoroutine { continuation ->
    saveInBackground {
        if (it != null) {
            revert()
            continuation.resume(ParseResponse.Failure(it))
        } else continuation.resume(ParseResponse.Success(this))
    }
}

/**
 * Inside forEach, `it` is each list element, not the exception. On success the receiver list
 * itself is returned.
 */
suspend fun <P : ParseObject> List<P>.saveWithResponse() = suspendCoroutine<ParseResponse<List<P>>> { continuation ->
    ParseObject.saveAllInBackground(this) {
        if (it != null) {
            forEach { it.revert() }
            continuation.resume(ParseResponse.Failure(it))
        } else continuation.resume(ParseResponse.Success(this))
    }
}

/**
 * Same save and revert behaviour as saveWithResponse, wrapped in a Kotlin Result instead.
 */
suspend fun <P : ParseObject> P.saveWithResult(): Result<P> = suspendCoroutine { continuation ->
    saveInBackground {
        if (it != null) {
            revert()
            continuation.resume(Result.failure(it))
        } else continuation.resume(Result.success(this))
    }
}

/**
 * Behaves exactly like P.saveAndRevertOnFail.
 */
suspend fun <P : ParseObject> P.suspendSaveInBackground(): ParseException? = suspendCoroutine { continuation ->
    saveInBackground {
        if (it != null) revert()
        continuation.resume(it)
    }
}

/**
 * Files are not reverted on failure. The exception is only passed back.
 */
suspend fun <P : ParseFile> P.suspendSaveInBackground(): ParseException? = suspendCoroutine { continuation ->
    saveInBackground { exception: ParseException? ->
        continuation.resume(exception)
    }
}

/**
 * Resumes with null on success or the delete exception. The object is not reverted on failure.
 */
suspend fun ParseObject.deletes(): ParseException? = suspendCoroutine { continuation ->
    deleteInBackground(continuation::resume)
}

/**
 * A failed batch delete only returns the exception. Nothing is reverted.
 */
suspend fun List<ParseObject>.delete(): ParseException? = suspendCoroutine { continuation ->
    ParseObject.deleteAllInBackground(this, continuation::resume)
}


/**
 * Calls [action] if the [ParseResponse] contains a [ParseException]
 *
 *  @return the response object so further modifications can be made
 */
suspend inline fun <T> ParseResponse<T>.onFailure(action: suspend (exception: ParseException) -> Unit): ParseResponse<T> {
    // Being inline, the action may suspend, and it finishes before the response is returned, so
    // chained calls run in order.
    if (this is Failure) action(this.exception)
    return this
}

/**
 * Calls [action] if the [ParseResponse] is a [ParseResponse.Success]
 *
 *  @return the response object so further modifications can be made
 */
suspend inline fun <T> ParseResponse<T>.onSuccess(action: suspend (value: T) -> Unit): ParseResponse<T> {
    if (this is ParseResponse.Success) action(this.result)
    return this
}


/** will map the result with [function] if [Success], and will return a [ParseResponse] with the mapped result*/
suspend fun <T, R> ParseResponse<T>.map(function: suspend (T) -> R): ParseResponse<R> {
    // function runs only for Success. Failure and NoData pass through unchanged.
    return when (this) {
        is Success -> Success(result = function(this.result))
        is Failure -> this
        is NoData -> this
    }
}


/** queries the backend and returns a [ParseResponse] ( [NoData] / [Failure] / [Success])*/
suspend fun <T : ParseObject> ParseQuery<T>.findAll(): ParseResponse<List<T>> = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation { cancel() }
    // Cancelling the coroutine cancels the query. The toResponse mapping turns an empty result
    // list into NoData.
    findInBackground { objects, exception -> continuation.resume((objects to exception).toResponse()) }
}

/** same as [findAll] but the query must return only one or no value*/
suspend fun <T : ParseObject> ParseQuery<T>.findOne(): ParseResponse<T> = suspendCancellableCoroutine { continuation ->
    continuation.invokeOnCancellation { cancel() }
    // A first-object query with no match reports OBJECT_NOT_FOUND, which toResponse turns into
    // NoData.
    getFirstInBackground { parseObject, parseException ->
        continuation.resume((parseObject to parseException).toResponse())
    }
}

/** if the result is of type success, en returning the result directly. if not an exception will be thrown */
@Throws(ParseException::class)
fun <T> ParseResponse<T>.resultOrThrow() = when (this) {
    is Success -> result
    is Failure -> throw exception
    // handleException and handleExceptionSingle treat this NoSuchElementException as "no data"
    // rather than as an error.
    NoData -> throw NoSuchElementException()
}

/** if the result is of type success, en returning the result directly. null otherwise */
fun <T> ParseResponse<T?>.resultOrNull() = when (this) {
    is Success -> result
    is Failure -> null
    // A Failure is dropped silently here, so it cannot be told apart from NoData.
    NoData -> null
}

/** if the result is of type success, en returning the result directly. if not an exception will be thrown and null otherwise */
@Throws(ParseException::class)
fun <T> ParseResponse<T?>.resultOrNullThrow() = when (this) {
    is Success -> result
    is Failure -> throw exception
    // Only NoData becomes null. A Failure still throws.
    NoData -> null
}

/** if the result is of type success, en returning the result directly. empty list otherwise */
fun <T> ParseResponse<List<T>>.resultOrEmpty() = when (this) {
    is Success -> result
    is Failure -> emptyList()
    // Failure and NoData both give an empty list, so an error looks like an empty result.
    NoData -> emptyList()
}

/** if the result is of type success, en returning the result directly. if not an exception will be thrown and an empty list otherwise */
@Throws(ParseException::class)
fun <T> ParseResponse<List<T>>.resultOrEmptyThrow() = when (this) {
    is Success -> result
    is Failure -> throw exception
    // Only NoData becomes an empty list. A Failure still throws.
    NoData -> emptyList()
}

/** will map the result  (if [Success] ) the [transform] and return the new response object*/
fun <T, R> ParseResponse<T>.mapSuccess(transform: (T) -> R): ParseResponse<R> = when (this) {
    is Success -> Success(transform(result))
    is Failure -> this
    // NoData is returned as the same object, so only Success needs a new value.
    NoData -> NoData
}

/** will map the result  (if [Success] ), takes the value at [key] if it is of type [T] and returns the new response object*/
inline fun <reified T> ParseResponse<Map<String, Any?>>.mapResult(key: String): ParseResponse<T> {
    // The reified `as?` checks only the runtime class, so for a generic T such as List<String> the
    // element type is not checked.
    return when (this) {
        is Success -> (result[key] as? T)?.let { Success(result = it) } ?: NoData
        is Failure -> this
        // A missing key, a null value or a value of another type all give NoData, not Failure.
        NoData -> NoData
    }
}

/** calls the specified cloud function [name] with the [params]. returns a pair containing nullable data and an optional exception */
suspend fun <T> callCloudFunction(name: String, params: HashMap<String, out Any?>): Pair<T?, ParseException?> = suspendCancellableCoroutine { cancellableContinuation ->
    ParseCloud.callFunctionInBackground(name, params) { parseObject: T?, parseException: ParseException? ->
        cancellableContinuation.resume(parseObject to parseException)
    }
}

/** calls the specified cloud function [name] with the [params]. returns a ParseResponse object with the expected type*/
suspend fun <T> callCloudFunctionResponse(name: String, params: Map<String, out Any?>) = suspendCancellableCoroutine<ParseResponse<T>> { cancellableContinuation ->
    ParseCloud.callFunctionInBackground(name, params) { parseObject: T?, parseException: ParseException? ->
        cancellableContinuation.resume((parseObject to parseException).toResponse())
    }
}

/** calls the specified cloud function [name] with the [params]. returns a ParseResponse object with the expected type*/
suspend fun callCloudFunction(name: String, params: Map<String, out Any?>) = suspendCancellableCoroutine<ParseResponse<Map<String, Any?>>> { cancellableContinuation ->
    ParseCloud.callFunctionInBackground(name, params) { parseObject: Map<String, Any>?, parseException: ParseException? ->
        cancellableContinuation.resume((parseObject to parseException).toResponse())
    }
}

/** removes the value of the property reference being passed, and will do this of the server if the save on the object, and the referenced object being passed is saved */
fun <R : ParseObject, T : ParseObject> R.deleteAndClear(property: KMutableProperty0<T?>, call: ((exception: ParseException?) -> Unit)? = null) {
    // If the property is already null, nothing happens and call is never invoked.
    property.get()?.apply {
        // The referenced object is deleted first. The property is cleared and the owner saved only
        // if that delete succeeds.
        deleteInBackground { exception ->
            if (exception == null) {
                property.set(null)
                // If this save fails, the owner is reverted, which restores the property locally
                // even though the referenced object is already deleted on the server.
                this@deleteAndClear.saveInBackground { exception ->
                    if (exception != null) this@deleteAndClear.revert()
                    call?.invoke(exception)
                }
            } else {
                // On a failed delete, the referenced object is rolled back and the owner is left
                // untouched.
                property.get()?.revert()
                call?.invoke(exception)
            }
        }
    }
}


/**
 * will fetch the object and update the local instance based on the values and status of the remote version.
 *
 * Note: the object is only fetched if its data is not already available.
 * */
suspend fun <P : ParseObject> P.fetchAsNeeded(): P = suspendCoroutine { cancellableContinuation ->
    fetchIfNeededInBackground<P> { `object`, exception ->
        if (exception != null) {
            // Unlike the save helpers, fetch errors are thrown to the caller instead of being
            // returned.
            cancellableContinuation.resumeWithException(exception)
        } else cancellableContinuation.resume(`object`)
    }
}

/** fetches all in the list via [fetchAsNeeded]*/
suspend fun <P : ParseObject> List<P>.fetchAsNeeded(): List<P> = suspendCoroutine { cancellableContinuation ->
    ParseObject.fetchAllIfNeededInBackground(this) { list, exception ->
        if (exception != null) cancellableContinuation.resumeWithException(exception)
        else cancellableContinuation.resume(list.filterNotNull())
    }
}

/** will fetch the object and update all the local properties with the remote values thereafter. This will destroy all local progress! */
suspend fun <P : ParseObject> P.fetchNow(): P = suspendCoroutine { cancellableContinuation ->
    fetchInBackground<P> { obj, exception ->
        if (exception != null) cancellableContinuation.resumeWithException(exception)
        else cancellableContinuation.resume(obj)
    }
}

/** will return null if the data is not available. @See [isDataAvailable] */
fun <P : ParseObject> P.ifDataAvailable(): P? = if (!this.isDataAvailable) null else this

/** will filter out all not data available docs. @See [isDataAvailable] */
fun <P : ParseObject> List<P>.ifDataAvailable(): List<P> = filter { it.isDataAvailable }

/**
 * A false flag removes the key through the set operator below, rather than storing false. The
 * object is returned for chaining.
 */
fun <P : ParseObject> P.setPushSignal(send: Boolean = true, signalParameter: String = "sendPush"): P {
    set(signalParameter, if (send) true else null)
    return this
}

/** will place <T> at the object id of type <T> */
inline fun <reified P : ParseObject> String.asTypedParseObjectWithoutData(): P = ParseObject.createWithoutData(P::class.java, this)

/** places the value at the given key. if null is passed as a value, the key / value pair will be removed */
operator fun ParseObject.set(key: String, value: Any?) = if (value == null) remove(key) else put(key, value)

/**
 * exctracts the getData from the [ParseResponse]. if parseException occurs, it will be shown by the [snackBarLiveData]. [NoData] ([ParseResponse]) will be filtered out
 */
fun <T> Flow<ParseResponse<T>>.handleParseExceptionsAndEmpty(snackBarLiveData: SnackBarLiveData): Flow<T> = flow {
    // A Failure shows the error and collection carries on with the next response.
    this@handleParseExceptionsAndEmpty.collect {
        when (it) {
            is Failure -> snackBarLiveData.showError(it.exception)
            // NoData emits nothing, so collectors receive only Success results.
            NoData -> Unit
            is Success -> emit(it.result)
        }
    }
}

/**
 * exctracts the getData from the [ParseResponse]. if parseException occurs, it will be shown by the [snackBarLiveData]. [NoData] ([ParseResponse]) will be mapped to null
 */
fun <T> Flow<ParseResponse<T>>.handleParseExceptions(snackBarLiveData: SnackBarLiveData): Flow<T?> = flow {
    this@handleParseExceptions.collect {
        when (it) {
            is Failure -> snackBarLiveData.showError(it.exception)
            // NoData is emitted as null, so collectors can tell "empty" from "nothing arrived
            // yet".
            NoData -> emit(null)
            is Success -> emit(it.result)
        }
    }
}

/**
 * exctracts the getData from the [ParseResponse]. if parseException occurs, it will be shown by the [snackBarLiveData]. [NoData] ([ParseResponse]) will be mapped to emptyList()
 */
fun <T> Flow<ParseResponse<List<T>>>.handleParseExceptionsOrEmpty(snackBarLiveData: SnackBarLiveData): Flow<List<T>> = flow {
    this@handleParseExceptionsOrEmpty.collect {
        when (it) {
            is Failure -> snackBarLiveData.showError(it.exception)
            // Failure emits nothing, while NoData emits an empty list.
            NoData -> emit(emptyList())
            is Success -> emit(it.result)
        }
    }
}

/** true when the object's data has been fetched, not only its pointer */
fun ParseObject.isLoaded(): Boolean = isDataAvailable
