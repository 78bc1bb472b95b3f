/*
 * Models the rows of an event overview list: department headers carrying count text, rows for
 * participants with no response, and rows for participants whose response is required. Each row
 * kind stores only its own constructor values and reports every other shared field as null or
 * false, so a list can read any field from any row without checking its type.
 */
package events.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class OverviewListItem : Parcelable {

    abstract val id: String

    abstract val participantName: String?

    abstract val participantId: String?

    abstract val departmentName: String?

    abstract val noResponseUserData: EventNoResponseOverviewUserData?

    abstract val requireResponseUserData: EventRequiresResponseOverviewUserData?

    abstract val wasReminderSent: Boolean

    abstract val wasSelected: Boolean

    abstract val dataCount: String?

    abstract val dataCountMax: String?

    @Parcelize
    data class Header(
        override val departmentName: String?,
        override val dataCount: String?,
        override val dataCountMax: String?,
    ) : OverviewListItem() {
        // A null department gives the id "0". Two headers with the same department name get the
        // same id.
        override val id: String
            get() = (departmentName?.hashCode() ?: 0).toString()

        override val participantName: String?
            get() = null

        override val participantId: String?
            get() = null

        override val noResponseUserData: EventNoResponseOverviewUserData?
            get() = null

        override val requireResponseUserData: EventRequiresResponseOverviewUserData?
            get() = null

        override val wasReminderSent: Boolean
            get() = false

        override val wasSelected: Boolean
            get() = false
    }

    /**
     * Parcelize writes only the primary constructor properties, so the computed getters below are
     * rebuilt from them after unparcelling.
     */
    @Parcelize
    data class NoResponseUserData(
        override val departmentName: String?,
        override val noResponseUserData: EventNoResponseOverviewUserData,
        override val wasReminderSent: Boolean,
        override val wasSelected: Boolean,
    ) : OverviewListItem() {
        override val id: String
            get() = noResponseUserData.id

        override val participantName: String?
            get() = noResponseUserData.name

        /**
         * Unlike required-response rows, these rows never expose a participant id.
         */
        override val participantId: String?
            get() = null

        /**
         * Narrowing the override to Nothing? is allowed because property types are covariant, and
         * it means the value can only be null.
         */
        override val requireResponseUserData: Nothing?
            get() = null

        override val dataCount: String?
            get() = null

        override val dataCountMax: String?
            get() = null
    }

    @Parcelize
    data class RequiredResponseUserData(
        override val departmentName: String?,
        override val requireResponseUserData: EventRequiresResponseOverviewUserData,
        override val wasReminderSent: Boolean,
        override val wasSelected: Boolean,
    ) : OverviewListItem() {
        override val id: String
            get() = requireResponseUserData.id

        override val participantId: String?
            get() = if (requireResponseUserData.isUser) requireResponseUserData.userId else requireResponseUserData.kidId

        override val participantName: String?
            get() = requireResponseUserData.name

        override val dataCount: String?
            get() = null

        override val dataCountMax: String?
            get() = null

        override val noResponseUserData: Nothing?
            get() = null
    }
}
