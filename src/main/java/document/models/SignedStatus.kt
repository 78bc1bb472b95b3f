/*
 * Decides whether a document needs a signature from a given user role, and carries that result
 * through Parcels. NotRequired and Required are singletons. Signed holds the signing date.
 * getStatus chooses the case from the document's requireSign flag, its type, its onlyStaff flag,
 * the role's staff flag and any signed date in the action state.
 */
package document.models

import android.os.Parcel
import android.os.Parcelable
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date
import model.ActionState
import model.UserRole
import user_role.RealmController

sealed class SignedStatus(val isRequired: Boolean): Parcelable {
    object NotRequired: SignedStatus(false), Parcelable {
        @JvmField
        val CREATOR: Parcelable.Creator<NotRequired> = object: Parcelable.Creator<NotRequired> {
            // The singleton writes a marker int, and reading consumes that int so the parcel stays
            // aligned, then returns the same object.
            override fun createFromParcel(source: Parcel): NotRequired = NotRequired.also {
                source.readInt()
            }

            override fun newArray(size: Int): Array<out NotRequired?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    object Required: SignedStatus(true), Parcelable {
        @JvmField
        val CREATOR: Parcelable.Creator<Required> = object: Parcelable.Creator<Required> {
            override fun createFromParcel(source: Parcel): Required = Required.also {
                source.readInt()
            }

            override fun newArray(size: Int): Array<out Required?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }
    }

    data class Signed(val date: Date): SignedStatus(true), Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Signed> = object : Parcelable.Creator<Signed> {
                // The date is restored through Serializable, matching writeToParcel.
                override fun createFromParcel(source: Parcel): Signed = Signed(
                        source.readSerializable() as Date)
                override fun newArray(size: Int): Array<out Signed?> = arrayOfNulls(size)
            }
        }

        val instant: Instant
            get() = date.toInstant()

        /**
         * The default zone comes from RealmController.currentTimeZone.
         */
        fun getDateTime(
                timeZone: ZoneId = RealmController.currentTimeZone): ZonedDateTime = instant.atZone(timeZone)

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(date)
        }
    }

    companion object {
        fun getStatus(file: DocumentParse, actionState: ActionState?, userRole: UserRole): SignedStatus {
            // A document without requireSign is NotRequired for everyone, even when a signed date
            // exists.
            if(!file.requireSign)
                return NotRequired

            val signed = actionState?.signed

            return with(userRole) {
                if(isStaff) {
                    when(file.type) {
                        // For staff, STAFF and PRIVATE documents stay Required until signed, while
                        // SCHOOL documents count as not required unless a signature is already
                        // recorded.
                        DocumentType.STAFF, DocumentType.PRIVATE -> if(signed == null) Required else signed.status()
                        DocumentType.SCHOOL -> if(signed == null) NotRequired else signed.status()
                        // For example, a staff role with no action state on a CHILD document gets
                        // Required when onlyStaff is true and NotRequired when it is false.
                        DocumentType.CHILD -> when {
                            signed != null -> signed.status()
                            file.onlyStaff -> Required
                            else -> NotRequired
                        }
                    }
                } else signed?.status() ?: Required
            }
        }

        private fun Date.status() = Signed(this)
    }
}
