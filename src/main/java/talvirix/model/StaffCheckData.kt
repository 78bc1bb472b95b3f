package talvirix.model

import android.os.Parcel
import android.os.Parcelable
import custom.Day
import java.time.LocalTime
import model.StaffLog
import model.User

data class StaffCheckData(
    val user: User,
    val logs: List<StaffLog>? = null,

    val day: Day? = null,
    val hasScheduleMod: Boolean,
    val updateGUI: Int = 0,

): Parcelable {
    val hasLog
        get() = !logs.isNullOrEmpty()
    val hasCheckinData
        get() = logs?.any { it.isCheckedIn != null } ?: false
    val latestLog: StaffLog?
        get() = logs?.maxOrNull()
    val firstCheckInTime: LocalTime?
        get() = logs?.sorted()?.firstOrNull { it.isCheckedIn == true }?.actualTimeStamp

    /**
     * Gets the end deviation context, this is only added to a single
     * log so we have to find the first log that is not chained, which is
     * responsible for this information*/
    val endDeviation: LocalTime?
        get() = logs?.firstOrNull { it.logChain == null }?.localEndDeviation

    /**
     * Any staff might leave a note on this day. These comments are saved as a
     *  StaffLog. The comment is identified as a log that is not a chained log.
     * */
    internal val commentLog: StaffLog?
        get() = logs?.firstOrNull { it.logChain == null }
    val comment: String?
        get() = commentLog?.note
    val hasComment
        get() = comment != null

    operator fun plus(other: StaffLog) = copy(logs = (this.logs.orEmpty() + other).sortedBy { it.timestamp })

    override fun describeContents(): Int = 0




    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeParcelable(user, flags)
        if (logs == null)  {
            writeInt(0)
        } else  {
            writeInt(1)
            writeInt(logs.size)
            logs.forEach {
                writeParcelable(it, flags)
            }
        }
        if (day == null)  {
            writeInt(0)
        } else  {
            writeInt(1)
            day.writeToParcel(parcel, flags)
        }

        writeInt(if (hasScheduleMod) 1 else 0)
        writeInt(updateGUI)
    }



    companion object CREATOR : Parcelable.Creator<StaffCheckData> {
        override fun createFromParcel(parcel: Parcel): StaffCheckData {
            val user = parcel.readParcelable<User>(StaffCheckData::class.java.classLoader)!!
            val logs: MutableList<StaffLog>? = if (parcel.readInt() == 0) null else {
                MutableList(parcel.readInt()) {
                    parcel.readParcelable(StaffCheckData::class.java.classLoader)!!
                }
            }
            val day: Day? = if (parcel.readInt() == 0) null else  {
                Day.CREATOR.createFromParcel(parcel)
            }

            return StaffCheckData(
                user, logs, day, parcel.readInt() != 0,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<StaffCheckData?> {
            return arrayOfNulls(size)
        }
    }
}
