/*
 * Describes an absence: the child, school, reporting user, date range, note, and confirmation and
 * report-back details, all read-only through this type. Absences are ordered by end date alone.
 */
package absence.utils

import android.os.Parcelable
import java.time.LocalDate
import java.time.LocalDateTime
import model.KidSubClassKotlin
import model.SchoolSubClass
import model.User

interface Absence : Parcelable, Comparable<Absence> {
    val user: User?
    val kid: KidSubClassKotlin
    val school: SchoolSubClass
    val startDate: LocalDate
    val endDate: LocalDate
    val info: String?
    val editedAt: LocalDateTime?

    val confirmed: Boolean?
    val confirmedBy: User?
    val confirmedAt: LocalDateTime?

    val reportedBackBy: User?
    val reportedBackAt: LocalDateTime?

    override fun compareTo(other: Absence): Int {
        // Two absences with the same end date compare as 0, even when their start dates differ.
        return endDate.compareTo(other.endDate)
    }
}
