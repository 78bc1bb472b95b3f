/*
 * Lists the audiences an event can target, each with a wire string equal to its serial name. The
 * allowExtra flag is true only for the two "plus" variants.
 */
package events.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class EventFor(val value: String, val allowExtra: Boolean = false) {
    @SerialName("kid") Kid("kid"),
    @SerialName("kid_plus") KidPlus("kid_plus", true),
    @SerialName("role") Role("role"),
    @SerialName("role_plus") RolePlus("role_plus", true);

    companion object {
        /**
         * Scans every constant in order. For example, "kid_plus" returns KidPlus, while null or an
         * unknown string returns null.
         */
        fun getType(value: String?): EventFor? {
            for (r in values()) {
                if (r.value == value) {
                    return r
                }
            }
            return null
        }
    }
}
