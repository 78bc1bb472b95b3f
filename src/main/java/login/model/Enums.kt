/*
 * Converts UserRoleStatus values to localized section titles and back, using the same string
 * resources in both directions so that a title from getSectionName maps back to its status.
 */
package login.model

import android.content.Context
import se.weltalor.android.tyra.R

/**
 * An unknown status gives an empty string, and the Pending title has from formatted into it, so
 * getSectionStatus must get the same from to map it back.
 */
fun getSectionName(status: Int, context: Context, from: String): String {
    return when (status) {
        UserRoleStatus.New.value -> {
            context.getString(R.string.manage_users_new_invitations)
        }

        UserRoleStatus.Pending.value -> {
            context.getString(R.string.manage_users_waiting_on_approval_from, from)
        }

        UserRoleStatus.Paused.value -> {
            context.getString(R.string.manage_users_paused)
        }

        UserRoleStatus.Active.value -> {
            context.getString(R.string.manage_users_active)
        }

        else -> {
            ""
        }
    }
}

/**
 * Compares name with each resource string, freshly formatted, in order, so if two resources
 * resolve to the same text the earlier branch wins. A name that matches none gives 0.
 */
fun getSectionStatus(name: String, context: Context, from: String): Int {
    return when (name) {
        context.getString(R.string.manage_users_new_invitations) -> {
            UserRoleStatus.New.value
        }

        context.getString(R.string.manage_users_waiting_on_approval_from, from)  -> {
            UserRoleStatus.Pending.value
        }

        context.getString(R.string.manage_users_paused) -> {
            UserRoleStatus.Paused.value
        }

        context.getString(R.string.manage_users_active) -> {
            UserRoleStatus.Active.value
        }

        else -> {
            0
        }
    }
}
