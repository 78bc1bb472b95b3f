/*
 * Mutable pair recording whether collection finished, and its Parse error.
 */
package base_data

import com.parse.ParseException

class BaseDataWrapper(
    var collected: Boolean = false,
    var error: ParseException? = null
)
