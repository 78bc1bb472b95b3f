/*
 * Delivers a Parse cloud-function reply to the continuation it holds and resumes it once: a
 * ParseException becomes Failure, a non-empty map is converted to JSON text and decoded into
 * EventBookingDetailItem for Success, and a null, empty or non-map reply becomes NoData.
 */
package events.shared.controller

import com.parse.FunctionCallback
import com.parse.ParseException

import custom.serialization.json

import events.models.EventBookingDetailItem

import kotlin.coroutines.resume

import kotlinx.coroutines.CancellableContinuation
import kotlinx.serialization.decodeFromString

import org.json.JSONObject

import timber.log.Timber

import util.ParseResponse

class GetDetailedInfoFromGroupInfoIdCallback<T>(
    private val cont: CancellableContinuation<ParseResponse<T>>
) : FunctionCallback<Any> {
  override fun done(`object`: Any?, pe: ParseException?) {
    try {
      val result = `object` as? Map<*, *>
      // The error is checked first, so any payload that arrives with it is ignored.
      if (pe != null) {
        cont.resume(ParseResponse.Failure(pe))
      } else if (result != null && !result.isEmpty()) {
        try {
          val data = json
              .decodeFromString<EventBookingDetailItem>(
                  JSONObject(result).toString())
          @Suppress("UNCHECKED_CAST") val response: ParseResponse<T> =
              ParseResponse.Success(data as T)
          cont.resume(response)
        } catch (e: ParseException) {
          Timber.e(e)
          cont.resume(ParseResponse.Failure(e))
        } catch (e: Exception) {
          Timber.e(e)
          // Decoding errors, such as a missing required field, are wrapped with code -1 and
          // message internal, so the caller sees every failure as a ParseException.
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
