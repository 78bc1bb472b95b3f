/*
 * Models the rows of a no-response overview list: department header rows carrying a name and a
 * count string, and user rows wrapping one EventNoResponseOverviewUserData with a reminder flag.
 * Each subtype writes only its constructor values to a Parcel, and its Creator reads them back in
 * the same order. Every other property is derived again from those values on restore.
 */
package events.screens.overview

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import events.models.EventNoResponseOverviewUserData

sealed class OverviewNoResponseListItem : Parcelable {
    abstract val id: String
    abstract val departmentName: String?
    abstract val data: EventNoResponseOverviewUserData
    abstract val dataCount: String
    abstract val wasReminderSent: Boolean

    data class Header(
        private val depName: String? = "",
        private val userDataCount: String = "0"
    ) : OverviewNoResponseListItem() {
        /**
         * Kotlin's hashCode on a null String gives 0, so a header with a null name gets id "0",
         * and headers with equal names share an id.
         */
        override val id = depName.hashCode().toString()
        /**
         * Headers hold an empty placeholder, so the shared data property is never null.
         */
        override val data = EventNoResponseOverviewUserData()
        override val dataCount = userDataCount
        /**
         * The setter is private and this class never assigns it, so it stays false for every
         * header.
         */
        override var wasReminderSent = false
            private set
        override val departmentName: String? = depName

        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(depName)
            parcel.writeString(userDataCount)
        }

        class Creator : Parcelable.Creator<Header> {
            override fun createFromParcel(parcel: Parcel): Header =
                Header(parcel.readString(), parcel.readString()!!)

            override fun newArray(size: Int): Array<Header?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Header> = Creator()
        }
    }

    data class UserData(
        private val overviewUser: EventNoResponseOverviewUserData = EventNoResponseOverviewUserData(),
        private val isReminderSent: Boolean
    ) : OverviewNoResponseListItem(), Parcelable {
        override val id: String = overviewUser.id
        override val data = overviewUser
        /**
         * This is not a count: it is the wrapped user's hash code written as a string.
         */
        override val dataCount: String = data.hashCode().toString()
        /**
         * User rows never carry a department; only Header sets one.
         */
        override var departmentName: String? = null
            private set
        override val wasReminderSent: Boolean = isReminderSent

        override fun describeContents(): Int = 0

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The user's fields go first and the reminder flag last as 1 or 0; createFromParcel
            // reads them in this same order.
            overviewUser.writeToParcel(parcel, flags)
            parcel.writeInt(if (isReminderSent) 1 else 0)
        }

        class Creator : Parcelable.Creator<UserData> {
            override fun createFromParcel(parcel: Parcel): UserData = UserData(
                parcelableCreator<EventNoResponseOverviewUserData>().createFromParcel(parcel),
                parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<UserData?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<UserData> = Creator()
        }
    }
}
