/*
 * Wraps a Parse invoice row for one school: fixed keys hold the billing period, notice days and
 * flags, and each module's state sits in keys formed from module.invoiceBase plus a suffix.
 * Setters put or remove those keys, getters read them back, and hasStatus folds them into a
 * ModuleStatus; nothing here saves the object.
 */
package admin.admin.invoice

import com.parse.ParseClassName
import com.parse.ParseObject
import model.SchoolSubClass
import util.toDate
import util.toLocalDate
import util.withKeyNotNull
import java.time.LocalDate
import java.time.LocalDateTime

@ParseClassName("invoice")
class Invoice : ParseObject() {
    var school: SchoolSubClass by withKeyNotNull(SCHOOL)
    var schoolName: String by withKeyNotNull(SCHOOL_NAME)

    /**
     * getDate returns null for an unset key, so this and invoiceEnd throw in that case.
     */
    val invoiceStart: LocalDate
        get() = getDate(INVOICE_START)!!.toLocalDate()
    val invoiceEnd: LocalDate
        get() = getDate(INVOICE_END)!!.toLocalDate()
    val noticeDays: Int
        get() = getInt(NOTICE_DAYS)
    /**
     * With noticeDays 30 this is 30 days before invoiceStart; an unset notice_days reads as 0,
     * giving invoiceStart itself.
     */
    val lastDayOfCancelling: LocalDate
        get() = invoiceStart.minusDays(noticeDays.toLong())
    val invoiceIsActive: Boolean
        get() = getBoolean(ACTIVE)
    val isResigned: Boolean
        get() = getBoolean(RESIGNED)

    fun started(module: Module): LocalDate? = getDate(module.invoiceBase + START_SUFFIX)?.toLocalDate()
    fun setStarted(module: Module, date: LocalDateTime) = put(module.invoiceBase + START_SUFFIX, date.toDate())

    /**
     * Base is always Included and free gives null; otherwise the active flag decides, and
     * discontinued only counts while active: both flags set gives Cancelled, discontinued alone
     * gives Inactive.
     */
    fun hasStatus(module: Module): ModuleStatus? {
        return when {
            module.isBase -> ModuleStatus.Included
            module.isFree -> null
            isActive(module) -> when {
                isDiscontinued(module) -> ModuleStatus.Cancelled
                else -> ModuleStatus.Active
            }
            else -> ModuleStatus.Inactive
        }
    }

    /**
     * Like the form above, but free modules take the school's status, and a discontinued one stays
     * Cancelled only while the school still has it active.
     */
    fun hasStatus(module: Module, school: SchoolSubClass): ModuleStatus {
        return when {
            module.isBase -> ModuleStatus.Included
            module.isFree -> school.hasStatus(module)
            isActive(module) -> when {
                isDiscontinued(module) -> if (school.isModuleActive(module)) ModuleStatus.Cancelled else ModuleStatus.Inactive
                else -> ModuleStatus.Active
            }
            else -> ModuleStatus.Inactive
        }
    }

    fun isActive(module: Module): Boolean = getBoolean(module.invoiceBase + ACTIVE_SUFFIX)
    /**
     * Null removes the key, after which isActive reads false; a base of abc uses the key
     * abc_active.
     */
    fun setActive(module: Module, isActive: Boolean?) {
        when (isActive) {
            null -> remove(module.invoiceBase + ACTIVE_SUFFIX)
            else -> put(module.invoiceBase + ACTIVE_SUFFIX, isActive!!)
        }
    }

    fun isDiscontinued(module: Module): Boolean = getBoolean(module.invoiceBase + DISCONTINUED_SUFFIX)
    fun setDiscontinued(module: Module, isDiscontinued: Boolean?) {
        when (isDiscontinued) {
            null -> remove(module.invoiceBase + DISCONTINUED_SUFFIX)
            else -> put(module.invoiceBase + DISCONTINUED_SUFFIX, isDiscontinued!!)
        }
    }

    fun getBindingDates(): Pair<LocalDate, LocalDate> = invoiceStart to lastDayOfCancelling

    companion object {
        const val SCHOOL = "school"
        const val SCHOOL_NAME = "schoolName"
        const val INVOICE_START = "invoice_start"
        const val INVOICE_END = "invoice_end"
        const val NOTICE_DAYS = "notice_days"
        const val ACTIVE = "active"
        const val RESIGNED = "resigned"
        private const val ACTIVE_SUFFIX = "_active"
        private const val DISCONTINUED_SUFFIX = "_disc"
        private const val START_SUFFIX = "_start"
    }
}
