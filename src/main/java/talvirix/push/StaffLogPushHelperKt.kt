/*
 * Builds the two parts of a staff log push request: the payload from getPushQuery and the
 * recipient filter from getInstallationsParams. Both switch on edit to choose between edit and
 * check titles, push types and push settings. StaffLogPushHelper and StaffLogEditPushWorker both
 * use them.
 */
@file:JvmName("StaffLogPushHelperKt")

package talvirix.push

import login.model.UserRoleStatus
import push.PDestType
import push.PQKey
import push.PQTable
import push.PushHelper

fun getPushQuery(
        schoolId: String,
        schoolName: String,
        schoolDisplayName: String,
        edit: Boolean,
        objectId: String? = null,
        isCheckedIn: Boolean? = null,
        fullName: String? = null,
        time: String? = null,
        sender: String? = null,
        self: Boolean = false
): HashMap<String, Any?>? {

    val customParams = hashMapOf<String, Any?>(
            "school_id" to schoolId,
            "school_name" to schoolName,
            "school_display_name" to schoolDisplayName,
            "dest_type" to PDestType.TEACHER.value
    )

    // With edit false and isCheckedIn null, no payload is built and null is returned. Otherwise
    // self picks the self titles, so a checked-in log recorded by its own user gets
    // PUSH_STAFF_SELF_CHECK_IN_TITLE_2.
    val titleId = when {
        edit -> StaffLogPushHelper.PUSH_STAFF_CHECK_EDIT_TITLE
        isCheckedIn == null -> return null
        else -> {
            when {
                self -> if (isCheckedIn) StaffLogPushHelper.PUSH_STAFF_SELF_CHECK_IN_TITLE_2 else StaffLogPushHelper.PUSH_STAFF_SELF_CHECK_OUT_TITLE_2
                else -> if (isCheckedIn) StaffLogPushHelper.PUSH_STAFF_CHECK_IN_TITLE_2 else StaffLogPushHelper.PUSH_STAFF_CHECK_OUT_TITLE_2
            }
        }
    }

    // Check pushes need fullName and time non-null, and sender too unless self, because the !!
    // reads below throw otherwise. Edit pushes carry no name arguments.
    val pushType = if (edit) StaffLogPushHelper.FROM_STAFFLOG_EDIT else StaffLogPushHelper.FROM_STAFFLOG_OVERVIEW
    // staff log checking push
    val studentNamePlusAbsentDate = if (!edit) arrayListOf<Any>(fullName!!, time!!) else null
    val commonFrom = if (!edit && !self) StaffLogPushHelper.PUSH_COMMON_FROM_USER else null
    val args = if (!edit && !self) arrayListOf<Any>(sender!!) else null

    return PushHelper.getPushQuery(objectId, pushType, titleId, studentNamePlusAbsentDate, commonFrom, args, null, null, customParams)
}

/**
 * Each entry is [operator, field, value, table] on the user role settings. Together they exclude
 * the current user, parents, non-active roles, other schools and users whose relevant push setting
 * is false.
 */
fun getInstallationsParams(currentUserId: String?, schoolName: String, edit: Boolean, userIds: List<String>? = null): ArrayList<ArrayList<Any?>> {

    val list: ArrayList<ArrayList<Any?>> = arrayListOf(
            arrayListOf(PQKey.NOTEQUALTO.value, "user_object_id", currentUserId, PQTable.USER_ROLE_SETTINGS.value),
            arrayListOf(PQKey.EQUALTO.value, "is_parent", false, PQTable.USER_ROLE_SETTINGS.value),
            arrayListOf(PQKey.EQUALTO.value, "status", UserRoleStatus.Active.value, PQTable.USER_ROLE_SETTINGS.value),
            arrayListOf(PQKey.EQUALTO.value, "school", schoolName, PQTable.USER_ROLE_SETTINGS.value),
            // USER PUSH SETTINGS
            arrayListOf(PQKey.NOTEQUALTO.value, if (edit) StaffLogPushHelper.PUSH_CHECKING_EDIT else StaffLogPushHelper.PUSH_CHECKING, false, PQTable.USER_ROLE_SETTINGS.value)
    )
    // Only the edit worker passes userIds, which narrows recipients to the users whose logs were
    // edited.
    if (userIds != null) {
        list.add(arrayListOf(PQKey.CONTAINEDIN.value, "user_object_id", userIds, PQTable.USER_ROLE_SETTINGS.value))
    }

    return list
}
