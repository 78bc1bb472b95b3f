package model

import com.parse.ParseException

/**
 * A simple data container class that holds the result of a Parse operation and the error, if any.
 */
data class ParseWrapperKotlin<T> (

    val data: T? = null,
    val error: ParseException? = null

) {

    /**
     * Data and error are checked independently, so both may be set or both null.
     */
    fun hasError(): Boolean = error != null

    fun hasData(): Boolean = data != null

}
