/*
 * Resolves the zone for note dates: it waits for the first non-null current user role, uses its
 * school subclass's timezone, and falls back to the controller's current time zone when either is
 * null.
 */
package notes.screens.overview

import java.time.ZoneId

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

import user_role.RealmController

import util.fetchAsNeeded

internal class ZoneIdResolver(private val viewModel: NotesOverviewViewModel) {
    suspend operator fun invoke(): ZoneId {
        val currentUserRole = viewModel.currentUserRole.filterNotNull().first()
        return currentUserRole
            .schoolSubClass
            ?.fetchAsNeeded()
            ?.timezone ?: RealmController.currentTimeZone
    }
}
