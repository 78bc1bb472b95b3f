/*
 * Wraps the current user role lookup in a cold flow that emits one value each time it is
 * collected.
 */
package notes.screens.overview

import android.content.Context

import kotlinx.coroutines.flow.flow

import user_role.RealmController

import util.getCurrentUserRole

internal class CurrentUserRoleSource(private val context: Context) {
    operator fun invoke() = flow {
        emit(RealmController.getCurrentUserRole(context))
    }
}
