/*
 * Holds a read-only snapshot of an AbsenceLog that can be passed between Android components as a
 * Parcelable. `from` copies a mutable log's fields and keeps that same log object as `origin`.
 * `setAndGetOrigin` writes the snapshot's editable fields back onto that origin, or onto a new
 * AbsenceLog when there is none. `writeToParcel` and `CREATOR` must read and write the fields in
 * the same order.
 */
package absence.utils

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDate
import java.time.LocalDateTime
import model.KidSubClassKotlin
import model.SchoolSubClass
import model.User

data class ImmutableAbsenceLog(
    val origin: AbsenceLog? = null,
    override val kid: KidSubClassKotlin,
    override val user: User?,
    override val school: SchoolSubClass,
    override val startDate: LocalDate,
    override val endDate: LocalDate,
    override val info: String?,
    override val confirmed: Boolean,
    override val confirmedBy: User?,
    override val confirmedAt: LocalDateTime?,
    override val reportedBackBy: User?,
    override val reportedBackAt: LocalDateTime?,
    override val editedAt: LocalDateTime?
) : Absence, Parcelable {

    /**
     * Mutates `origin` in place, so the log the snapshot was built from sees the changes. Without
     * an origin, each listed field is set on a fresh AbsenceLog. With an origin, only fields that
     * differ are assigned. `info` is always assigned. Confirmation and report-back users, their
     * times and `editedAt` are never written back.
     */
    fun setAndGetOrigin() : AbsenceLog {
        val target: AbsenceLog = origin ?: AbsenceLog()
        if(origin == null || target.kid != kid) target.kid = kid
        if(origin == null || target.user != user) target.user = user
        if(origin == null || target.school != school) target.school = school
        if(origin == null || target.startDate != startDate) target.startDate = startDate
        if(origin == null || target.endDate != endDate) target.endDate = endDate
        // Because `from` may have forced `confirmed` to false, a confirmed origin built while
        // locking was inactive is set back to false here.
        if(origin == null || target.confirmed != confirmed) target.confirmed = confirmed
        target.info = info

        return target
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0
    /**
     * Booleans go in as 1/0 ints. Dates use `writeSerializable`, which also accepts the nullable
     * ones.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeParcelable(origin, flags)
            writeParcelable(kid, flags)
            writeParcelable(user, flags)
            writeParcelable(school, flags)
            writeSerializable(startDate)
            writeSerializable(endDate)
            writeString(info)
            writeInt(if (confirmed) 1 else 0)
            writeParcelable(confirmedBy, flags)
            writeSerializable(confirmedAt)
            writeParcelable(reportedBackBy, flags)
            writeSerializable(reportedBackAt)
            writeSerializable(editedAt)
        }
    }

    companion object {
        /**
         * `confirmed` is true only if the log's flag is exactly true and locking is active. For
         * example, log.confirmed = true with isLockingActive = false gives false.
         */
        fun from(log: AbsenceLog, isLockingActive: Boolean): ImmutableAbsenceLog {
            return ImmutableAbsenceLog(
                origin = log,
                kid = log.kid,
                user = log.user,
                school = log.school,
                startDate = log.startDate,
                endDate = log.endDate,
                info = log.info,
                confirmed = log.confirmed == true && isLockingActive,
                confirmedBy = log.confirmedBy,
                confirmedAt = log.confirmedAt,
                reportedBackBy = log.reportedBackBy,
                reportedBackAt = log.reportedBackAt,
                editedAt = log.editedAt
            )
        }

        /**
         * Returns null when the kid has no absence log attached.
         */
        fun fromActiveAbsence(kid: KidSubClassKotlin, isLockingActive: Boolean): ImmutableAbsenceLog? {
            return kid.absenceLog?.let { from(log = it, isLockingActive) }
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<ImmutableAbsenceLog> {
            override fun createFromParcel(parcel: Parcel): ImmutableAbsenceLog {
                // This class's loader is used to resolve the nested Parcelable types.
                val classLoader = ImmutableAbsenceLog::class.java.classLoader
                // The `!!` on `kid` and `school` throws if the parcel held null for either, since
                // both properties are non-null.
                return ImmutableAbsenceLog(
                    origin = parcel.readParcelable(classLoader),
                    kid = parcel.readParcelable(classLoader)!!,
                    user = parcel.readParcelable(classLoader),
                    school = parcel.readParcelable(classLoader)!!,
                    startDate = parcel.readSerializable() as LocalDate,
                    endDate = parcel.readSerializable() as LocalDate,
                    info = parcel.readString(),
                    confirmed = parcel.readInt() != 0,
                    confirmedBy = parcel.readParcelable(classLoader),
                    confirmedAt = parcel.readSerializable() as LocalDateTime?,
                    reportedBackBy = parcel.readParcelable(classLoader),
                    reportedBackAt = parcel.readSerializable() as LocalDateTime?,
                    editedAt = parcel.readSerializable() as LocalDateTime?
                )
            }

            override fun newArray(size: Int): Array<ImmutableAbsenceLog?> = arrayOfNulls(size)
        }
    }
}
