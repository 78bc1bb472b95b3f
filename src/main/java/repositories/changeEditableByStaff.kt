/*
 * Locks staff editing when the flag is false. It records the acting user, flags the note as
 * edited, requests a push only when editing is allowed, then saves.
 */
package repositories

import com.parse.ParseException
import enums.UpdateFlag
import model.Notes
import model.UserRole
import util.saveAndRevertOnFail

suspend fun changeEditableByStaff(
    note: Notes,
    isEditableByStaff: Boolean,
    userRole: UserRole
): ParseException? {

    note.isEditLocked = !isEditableByStaff
    note.noticeUserId = userRole.user.objectId
    note.put("param_update_flag", UpdateFlag.EDITED.value)
    if (isEditableByStaff)
        note.put("sendPush", true)
    return note.saveAndRevertOnFail()
}
