/*
 * Reads the Parse api_version row. It compares the fixed value 1556 with two int threshold
 * columns, deprecated and abandoned, and keeps a header and message string for each state.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseObject

@ParseClassName("api_version")
class ApiVersion : ParseObject() {
    /**
     * True when the stored value is 1556 or more: 1556 or 1600 gives true, and 1555 gives false.
     * Parse reads an unset int column as 0, which gives false.
     */
    val isDeprecated: Boolean
        get() = 1556 <= deprecatedAnd

    val isAbandoned: Boolean
        get() = 1556 <= abandonedAnd

    var deprecatedAnd: Int
        get() = getInt("depricated_and")
        set(value) {
            put("depricated_and", value)
        }

    var deprecatedHeader: String?
        get() = getString("and_depricated_header")
        set(header) {
            // Assigning null leaves the stored header unchanged. The other string setters in this
            // class behave the same way.
            header?.let {
                put("and_depricated_header", header)
            }
        }

    var deprecatedMsg: String?
        get() = getString("and_depricated_msg")
        set(msg) {
            msg?.let {
                put("and_depricated_msg", msg)
            }
        }

    var abandonedAnd: Int
        get() = getInt("abandoned_and")
        set(value) {
            put("abandoned_and", value)
        }

    var abandonedHeader: String?
        get() = getString("and_abandoned_header")
        set(header) {
            header?.let {
                put("and_abandoned_header", header)
            }
        }

    var abandonedMsg: String?
        get() = getString("and_abandoned_msg")
        set(msg) {
            msg?.let {
                put("and_abandoned_msg", msg)
            }
        }


}
