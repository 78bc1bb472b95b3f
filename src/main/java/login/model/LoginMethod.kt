/*
 * Maps stored integer codes to login methods, in strict and nullable lookup forms.
 */
package login.model

enum class LoginMethod(val value: Int) {
    PHONE(30),
    EMAIL(20),
    BANKID(40);

    companion object {
        /**
         * Unknown codes fall back to PHONE, so find(99) returns PHONE. A non-null Int argument
         * resolves to this overload.
         */
        fun find(value: Int): LoginMethod {
            LoginMethod.values().forEach {
                if (value == it.value) {
                    return it
                }
            }
            return PHONE
        }

        /**
         * Returns null for a null or unmatched value, with no default.
         */
        fun find(value: Int?): LoginMethod? {
            LoginMethod.values().forEach {
                value?.let { i ->
                    if (i == it.value) {
                        return it
                    }
                }
            }
            return null
        }
    }
}
