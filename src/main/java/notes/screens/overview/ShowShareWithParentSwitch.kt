package notes.screens.overview

import model.SchoolSubClass
import model.UserRole
import util.fetchAsNeeded

/**
 * ShowShareWithParentSwitch
 *
 * logic that determines if the 'visible to parents' switch should be shown
 *
 */
suspend fun showShareWithParentSwitch(role: UserRole, smsMode: Boolean):Boolean {
    //non-staff roles never see the switch
    if (!role.isStaff) {
        return false
    }
    val tSubClass: SchoolSubClass = role.schoolSubClass.fetchAsNeeded()
    // Staff see the switch only when their sub class allows parent notes and SMS mode is off.
    return tSubClass.notesModParents && !smsMode
}
