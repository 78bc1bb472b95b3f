package events.models

import android.os.Parcel
import android.os.Parcelable
import events.shared.EventOptionActivitiesMenu
import java.time.LocalDateTime
import model.KidSubClassKotlin

sealed class ParticipantAdapterItem : Parcelable {

    abstract val participant: KidSubClassKotlin

    abstract val participantId: String

    abstract val departmentName: String?

    abstract val isParticipantSelected: Boolean

    abstract val selectedCount: Int

    abstract val selectableCountMax: Int

    abstract val lastCountedAt: LocalDateTime?

    abstract val optionsMenu: EventOptionActivitiesMenu?

    abstract val isPresent: Boolean?

    data class KidData(private val kid: KidSubClassKotlin,
                       val optionActivitiesMenu: EventOptionActivitiesMenu?,
                       val participantSelected: Boolean,
                       val present: Boolean?,
                       override val lastCountedAt: LocalDateTime?,
    ) : ParticipantAdapterItem() {
        override val participant: KidSubClassKotlin
            get() = kid
        override val participantId: String
            get() = kid.objectId
        override val departmentName: String?
            get() = null
        override val isParticipantSelected: Boolean
            get() = participantSelected
        override val isPresent: Boolean?
            get() = present
        override val selectedCount: Int
            get() = 0
        override val selectableCountMax: Int
            get() = 0
        override val optionsMenu: EventOptionActivitiesMenu?
            get() = optionActivitiesMenu

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(kid, flags)
            if (optionActivitiesMenu == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                optionActivitiesMenu.writeToParcel(dest, flags)
            }
            dest.writeInt(if (participantSelected) 1 else 0)
            if (present == null) dest.writeInt(0)
            else {
                dest.writeInt(1)
                dest.writeInt(if (present) 1 else 0)
            }
            dest.writeSerializable(lastCountedAt)
        }

        companion object CREATOR : Parcelable.Creator<KidData> {
            override fun createFromParcel(parcel: Parcel): KidData {
                return KidData(
                    parcel.readParcelable<KidSubClassKotlin>(KidData::class.java.classLoader)!!,
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        EventOptionActivitiesMenu.CREATOR.createFromParcel(parcel)
                    },
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readInt() != 0
                    },
                    parcel.readSerializable() as LocalDateTime?
                )
            }

            override fun newArray(size: Int): Array<KidData?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class HeaderData(private val depName: String? = "",
                          private val count: Int = 0,
                          private val countMax: Int = 0
    ) : ParticipantAdapterItem() {
        override val participant: KidSubClassKotlin
            get() = KidSubClassKotlin()
        override val participantId: String
            get() = ""
        override val departmentName: String?
            get() {
                return depName
            }
        override val isParticipantSelected: Boolean
            get() {
                return false
            }
        override val isPresent: Boolean?
            get() = null
        override val selectedCount: Int
            get() {
                return count
            }
        override val selectableCountMax: Int
            get() = countMax

        override val lastCountedAt: LocalDateTime?
            get() = null
        override val optionsMenu: EventOptionActivitiesMenu?
            get() = null

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(depName)
            dest.writeInt(count)
            dest.writeInt(countMax)
        }

        companion object CREATOR : Parcelable.Creator<HeaderData> {
            override fun createFromParcel(parcel: Parcel): HeaderData {
                return HeaderData(parcel.readString(), parcel.readInt(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<HeaderData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
