/*
 * Finds the role with the given id within the current user's school subclass and returns the given
 * name of that role's user.
 */
package events.screens.overview.requires_response

import android.content.Context
import kotlinx.coroutines.flow.first
import util.ParseResponse

/**
 * Resolves the cancelling user's name from a user role id.
 */
internal suspend fun cancelledByName(
    model: EventsOverviewRequiresResponseViewModel,
    cancelled: String,
    context: Context
): String? {
    // Suspends until userRole emits once; a non-success response, a missing result or a missing
    // user makes the function return null.
    return (model.userRoleRepo.loadRoleFromRoleId(
            model.userRole.first().getSchoolSubClass(),
            cancelled
        ) as? ParseResponse.Success)?.result?.user?.getGivenName(context, true)
}
