/*
 * Maps visibility levels to nullable integer values and back again.
 */
package enums

import kotlin.jvm.JvmStatic

enum class UserVisibility(val value: Int?) {
    UNDEFINED(0),
    NORMAL(10),
    CONTACTHIDDEN(20),
    HIDDEN(30);

    companion object {
        /**
         * Compares as Int?, and since every constant holds a non-null value, a null input matches
         * nothing and yields UNDEFINED, as unknown values do.
         */
        @JvmStatic fun from(integer: Int?): UserVisibility {
            for (visibility in values())
                if (visibility.value == integer)
                    return visibility
            return UNDEFINED
        }
    }
}
