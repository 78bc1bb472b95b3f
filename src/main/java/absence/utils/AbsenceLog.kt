/*
 * Maps Absence onto a Parse object of class absence_log and keeps each property under a string key
 * from the companion. Day dates are stored as text from LocalDate.toString and parsed back on
 * read. Timestamps are read as Date and converted to LocalDateTime. Nullable setters remove the
 * key rather than store null. Confirmer and report-back fields can only be read here, and
 * hasValidVersion checks the stored objectVersion against CLIENT_VERSION.
 */
package absence.utils

import com.parse.ParseClassName
import com.parse.ParseObject
import java.time.LocalDate
import java.time.LocalDateTime
import model.KidSubClassKotlin
import model.SchoolSubClass
import model.User
import object_version.ObjectVersion
import object_version.ObjectVersioning
import util.toLocalDateTime
import util.withKey

@ParseClassName(AbsenceLog.CLASS_NAME)
class AbsenceLog : ParseObject(), Absence, ObjectVersioning {
    /**
     * The getter casts without a check, so an unset key or a value of another type throws.
     */
    override var kid: KidSubClassKotlin
        get() = get(KID) as KidSubClassKotlin
        set(value) = put(KID, value)

    override var user: User?
        get() = get(USER) as? User
        set(value) {
            if (value == null) remove(USER) else put(USER, value)
        }

    override var school: SchoolSubClass
        get() = get(SCHOOL) as SchoolSubClass
        set(value) = put(SCHOOL, value)

    /**
     * Parsing throws if the key is unset or the text is not in ISO date form, which is the form
     * the setter writes.
     */
    override var startDate: LocalDate
        get() = LocalDate.parse(getString(START_DATE))
        set(value) = put(START_DATE, value.toString())

    override var endDate: LocalDate
        get() = LocalDate.parse(getString(END_DATE))
        set(value) = put(END_DATE, value.toString())

    override var info by withKey<String?>(INFO)

    override val editedAt: LocalDateTime?
        get() {
            return getDate(EDITED_AT)?.toLocalDateTime()
        }

    /**
     * getBoolean yields false for an absent key, so after the setter removes it, reading gives
     * false, not null.
     */
    override var confirmed: Boolean?
        get() = getBoolean(CONFIRMED)
        set(value) {
            if (value == null) remove(CONFIRMED) else put(CONFIRMED, value)
        }

    override val confirmedBy: User?
        get() = get(CONFIRMED_BY) as? User

    override val confirmedAt: LocalDateTime?
        get() {
            return getDate(CONFIRMED_AT)?.toLocalDateTime()
        }

    override val reportedBackBy: User?
        get() = get(REPORT_BACK_BY) as? User
    override val reportedBackAt: LocalDateTime?
        get() {
            return getDate(REPORT_BACK_AT)?.toLocalDateTime()
        }

    override var objectVersion: Int by ObjectVersion()

    /**
     * With CLIENT_VERSION at 0, a stored version of 0 passes and 1 fails.
     */
    override fun hasValidVersion(): Boolean {
        return objectVersion <= CLIENT_VERSION
    }

    companion object {
        const val CLIENT_VERSION = 0

        const val CLASS_NAME = "absence_log"

        const val KID = "kid"
        const val USER = "user"
        const val SCHOOL = "school_pointer"
        const val START_DATE = "startDate"
        const val END_DATE = "endDate"
        const val INFO = "info"
        const val EDITED_AT = "editedAt"
        const val CONFIRMED = "confirmed"
        const val CONFIRMED_BY = "confirmedBy"
        const val CONFIRMED_AT = "confirmedAt"
        const val REPORT_BACK_BY = "reportedBackBy"
        const val REPORT_BACK_AT = "reportedBackAt"
    }
}
