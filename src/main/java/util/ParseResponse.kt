/*
 * Outcome of a Parse call: a typed result, a ParseException, or NoData, which carries no value.
 */
package util

import com.parse.ParseException

sealed class ParseResponse<out T> {
    data class Success<out T>(val result: T) : ParseResponse<T>()
    data class Failure(val exception: ParseException) : ParseResponse<Nothing>()
    object NoData : ParseResponse<Nothing>()
}
