/*
 * Single callback that hands over the StaffCheckData for which a dialog is opened.
 */
package talvirix.interfaces

import talvirix.model.StaffCheckData

interface StaffLogCheckListener {
    fun openDialog(data: StaffCheckData)
}
