/*
 * Models the rows of a requires-response overview list in the same header and user shape as the
 * no-response list, adding a maximum count string. Unlike that list, these items are not
 * Parcelable.
 */
package events.screens.overview

import events.models.EventRequiresResponseOverviewUserData

sealed class OverviewRequiresResponseListItem {
    abstract val id: String
    abstract val departmentName: String?
    abstract val data: EventRequiresResponseOverviewUserData
    abstract val dataCount: String
    abstract val dataCountMax: String
    abstract val wasReminderSent: Boolean

    data class Header(
        private val depName: String? = "",
        private val userDataCount: String = "0",
        private val userDataCountMax: String = "0"
    ) : OverviewRequiresResponseListItem() {
        /**
         * A null department name hashes to 0, giving id "0".
         */
        override val id = depName.hashCode().toString()
        override val departmentName: String? = depName
        override val data = EventRequiresResponseOverviewUserData()
        override val dataCount = userDataCount
        override val dataCountMax = userDataCountMax
        /**
         * The setter is private and never used here, so every header reports false.
         */
        override var wasReminderSent = false
            private set
    }

    data class UserData(
        private val overviewUser: EventRequiresResponseOverviewUserData,
        private val isReminderSent: Boolean
    ) : OverviewRequiresResponseListItem() {
        override val id = overviewUser.id
        /**
         * User rows always have a null department.
         */
        override var departmentName: String? = null
            private set
        override val data = overviewUser
        /**
         * Neither value is a real count: dataCount is the user's hash code, and dataCountMax is
         * the hash of that string.
         */
        override val dataCount = data.hashCode().toString()
        override val dataCountMax = dataCount.hashCode().toString()
        override val wasReminderSent: Boolean = isReminderSent
    }
}
