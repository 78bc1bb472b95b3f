/*
 * Resolves names for the accepted and cancelled ids, skipping any null or blank id and starting
 * both lookups in parallel inside one coroutineScope, so a failure in one lookup cancels the
 * other.
 */
package events.screens.overview.requires_response

import android.content.Context
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun getNamesFromUserRoleIdsLambda(
    accepted: String?,
    cancelled: String?,
    model: EventsOverviewRequiresResponseViewModel,
    context: Context
): Pair<String?, String?> {
    return coroutineScope {
        val acceptedByDeferred = if (!accepted.isNullOrBlank())
            async {
                acceptedByName(model, accepted, context)
            } else null
        val cancelledByDeferred = if (!cancelled.isNullOrBlank())
            async {
                cancelledByName(model, cancelled, context)
            } else null
        // Waits for both lookups, and a skipped id leaves null in its slot of the pair.
        Pair(acceptedByDeferred?.await(), cancelledByDeferred?.await())
    }
}
