/*
 * Maps integer status codes to user-role states through a nullable lookup.
 */
package login.model

enum class UserRoleStatus(val value: Int) {
    None(0),
    New(10),
    Pending(30),
    Paused(35),
    Active(40);

    companion object {

        /**
         * Returns null for null or unknown codes. For example, 35 gives Paused and 20 gives null.
         */
        fun getStatusFromValue(value: Int?): UserRoleStatus? {
            UserRoleStatus.values().forEach {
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
