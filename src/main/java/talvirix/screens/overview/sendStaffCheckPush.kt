package talvirix.screens.overview

import android.content.Context

import model.StaffLog
import model.UserRole

import talvirix.push.StaffLogPushHelper

/**
 * Function to send the push notification for a staff check-in or check-out
 */
internal suspend fun sendStaffCheckPush(context: Context, userRole: UserRole, log: StaffLog) {
    // The helper decides the push content and recipients from this role and log.
    StaffLogPushHelper.sendPushForStaffChecking(context, userRole, log)
}
