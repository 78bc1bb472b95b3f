/*
 * Sets whether parents see the note and records the acting user. It flags the note as edited,
 * requests a push only when sharing is turned on, then saves.
 */
package repositories

import com.parse.ParseException
import enums.UpdateFlag
import model.Notes
import model.UserRole
import util.saveAndRevertOnFail

suspend fun changeParentVisibility(
    note: Notes,
    shareWithParent: Boolean,
    userRole: UserRole
): ParseException? {
    note.isSharedWithParents = shareWithParent
    note.noticeUserId = userRole.user.objectId
    note.put("param_update_flag", UpdateFlag.EDITED.value)
    if (shareWithParent)
        note.put("sendPush", true)
    return note.saveAndRevertOnFail()
}
