/*
 * Callbacks that pass a StaffCheckData together with an end time, a check flag and optional note,
 * or a note alone.
 */
package talvirix.interfaces

import java.time.LocalTime
import talvirix.model.StaffCheckData

interface StaffCheckDialogListener {
    fun updateEndDeviation(data: StaffCheckData, toDate: LocalTime)
    fun updateChecking(data: StaffCheckData, checkIng: Boolean, note: String?)
    fun addNote(data: StaffCheckData, note: String?)
}
