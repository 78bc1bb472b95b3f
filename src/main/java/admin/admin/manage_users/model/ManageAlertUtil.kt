/*
 * Builds confirmation dialogs for user-management actions: activating or approving, pausing,
 * deleting, and cancelling an invitation. Each function returns an unshown AlertDialog.Builder in
 * the app's dialog theme, with a title, a formatted message and only a negative cancel button.
 * Messages name the person by first, full or login name. Outside showActivateAcceptAlert, they
 * name the place as the school for staff and as the child for anyone else.
 */
package admin.admin.manage_users.model

import android.app.AlertDialog
import android.content.Context
import model.UserRole
import se.weltalor.android.tyra.R
import java.util.Locale

class ManageAlertUtil {

    companion object {

        /**
         * The reactivate flag picks the title: the activate text followed by a question mark, or
         * the approve question. The person's name falls back from first name to login name to the
         * generic person text, and the child's from its name to the generic child text.
         */
        fun showActivateAcceptAlert(context: Context, userRole: UserRole, schoolDisplayName: String?, reactivate: Boolean): AlertDialog.Builder =
                AlertDialog.Builder(context, R.style.MyDialogTheme)
                        .setTitle(if (reactivate) context.getString(R.string.manage_users_paused_activate) + "?" else context.getString(R.string.manage_users_approve_question))
                        .setMessage(context.getString(R.string.manage_users_pending_accept_invite, userRole.user.firstName
                                ?: userRole.user.loginName ?: context.getString(R.string.the_person), userRole.child?.kidName ?: context.getString(R.string.the_child)))
                        .setNegativeButton(context.getString(R.string.tyra_cancel), { _, _ -> /* dialog dismissed */ })

        /**
         * Uses the shared pause/delete template, filled in with the pause word lowercased in the
         * default locale as the verb, the full or login name, the place, and the connect-again
         * text as the closing part.
         */
        fun showPauseAlert(context: Context, userRole: UserRole, schoolDisplayName: String?): AlertDialog.Builder =
                AlertDialog.Builder(context, R.style.MyDialogTheme)
                        .setTitle(context.getString(R.string.pause) + "?")
                        .setMessage(context.getString(R.string.manage_users_pause_delete_text, context.getString(R.string.pause).lowercase(Locale.getDefault()), userRole.user.fullName
                                ?: userRole.user?.loginName, if (userRole.isStaff) schoolDisplayName else {
                            // Example: a non-staff role with no child fills the place with the
                            // generic child text, while a staff role uses schoolDisplayName as
                            // given.
                            userRole.child?.kidName ?: context.getString(R.string.the_child)
                        }, context.getString(R.string.manage_users_connect_again)))
                        .setNegativeButton(context.getString(R.string.tyra_cancel), { _, _ -> /* dialog dismissed */ })

        /**
         * Uses the same template as pausing, with the lowercased remove word as the verb, the
         * first or login name, and the cannot-undo text as the closing part.
         */
        fun showDeleteAlert(context: Context, userRole: UserRole, schoolDisplayName: String?): AlertDialog.Builder =
                AlertDialog.Builder(context, R.style.MyDialogTheme)
                        .setTitle(context.getString(R.string.delete) + "?")
                        .setMessage(context.getString(R.string.manage_users_pause_delete_text, context.getString(R.string.manage_users_remove).lowercase(Locale.getDefault()), userRole.user?.firstName
                                ?: userRole.user?.loginName, if (userRole.isStaff) schoolDisplayName else {
                            userRole.child?.kidName ?: context.getString(R.string.the_child)
                        }, context.getString(R.string.manage_users_cant_redo)))
                        .setNegativeButton(context.getString(R.string.tyra_cancel), { _, _ -> /* dialog dismissed */ })

        /**
         * Shares the pending-invite template with showActivateAcceptAlert, but picks the place by
         * staff status and passes the cannot-undo text as a third argument.
         */
        fun showApproveAlert(context: Context, userRole: UserRole, schoolDisplayName: String?): AlertDialog.Builder =
                AlertDialog.Builder(context, R.style.MyDialogTheme)
                        .setTitle(context.getString(R.string.manage_users_approve_question))
                        .setMessage(context.getString(R.string.manage_users_pending_accept_invite,
                                userRole.user?.firstName ?: userRole.user?.loginName,
                                if (userRole.isStaff) schoolDisplayName else {
                                    userRole.child?.kidName ?: context.getString(R.string.the_child)
                                }, context.getString(R.string.manage_users_cant_redo)))
                        .setNegativeButton(context.getString(R.string.tyra_cancel), { _, _ -> /* dialog dismissed */ })

        /**
         * The cannot-undo text is joined on a new line after formatting, rather than being passed
         * as a template argument.
         */
        fun showCancelInvitationAlert(context: Context, userRole: UserRole, schoolDisplayName: String?): AlertDialog.Builder =
                AlertDialog.Builder(context, R.style.MyDialogTheme)
                        .setTitle(context.getString(R.string.manage_users_cancel_invitation) + "?")
                        .setMessage(context.getString(R.string.manage_users_cancel_invitation_dialog_text, userRole.user?.firstName
                                ?: userRole.user?.loginName, if (userRole.isStaff) schoolDisplayName else {
                            userRole.child?.kidName ?: context.getString(R.string.the_child)
                        }) + "\n" + context.getString(R.string.manage_users_cant_redo))
                        .setNegativeButton(context.getString(R.string.tyra_cancel), { _, _ -> /* dialog dismissed */ })
    }
}
