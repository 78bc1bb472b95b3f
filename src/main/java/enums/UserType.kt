/*
 * Maps kinds of user to integer values and back again.
 */
package enums

import kotlin.jvm.JvmStatic

enum class UserType(val value: Int) {
    UNDEFINED(0),
    MULTI(1),
    EMAIL(20),
    PHONE(30),
    BANKID(40);

    companion object {
        /**
         * Scans every constant in turn; a null or unmatched value such as 5 yields UNDEFINED, as 0
         * does.
         */
        @JvmStatic fun from(integer: Int?): UserType {
            for (type in values())
                if (type.value == integer)
                    return type
            return UNDEFINED
        }
    }
}
