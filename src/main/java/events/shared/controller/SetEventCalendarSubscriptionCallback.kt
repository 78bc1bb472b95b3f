/*
 * Turns the result of a Parse cloud function call into a ParseResponse and resumes the waiting
 * coroutine with it. A reported error becomes Failure, a non-empty map is decoded into
 * EventsCalendarSubscriptionData as Success, and anything else becomes NoData.
 */
package events.shared.controller

import com.parse.FunctionCallback
import com.parse.ParseException
import custom.serialization.json
import events.models.EventsCalendarSubscriptionData
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import org.json.JSONObject
import timber.log.Timber
import util.ParseResponse

class SetEventCalendarSubscriptionCallback<T>(private val cont: CancellableContinuation<Any?>) :
    FunctionCallback<Any> {

    override fun done(response:Any?, e: ParseException?) {
        var wrapper: Map<String, Any?>?
        try {
            wrapper = response as? Map<String, Any?>
        } catch (ex: ClassCastException) {
            Timber.e(ex)
            cont.resume(ParseResponse.Failure(ParseException(ex)))
            return
        }

        if (e != null) {
            cont.resume(ParseResponse.Failure(e))
        } else if (wrapper != null && wrapper.isNotEmpty()) {
            try {
                // The map is serialized back to JSON text through JSONObject so the shared json
                // decoder can build the model from a string.
                val data = json.decodeFromString<EventsCalendarSubscriptionData>(JSONObject(wrapper).toString())
                cont.resume(ParseResponse.Success(data))
            } catch (e: ParseException) {
                Timber.e(e)
                cont.resume(ParseResponse.Failure(e))
            } catch (ex: java.lang.Exception) {
                Timber.e(ex)
                cont.resume(ParseResponse.Failure(ParseException(-1, "internal", ex)))
            }

        } else {
            cont.resume(ParseResponse.NoData)
        }
    }
}
