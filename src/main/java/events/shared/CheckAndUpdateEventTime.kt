package events.shared

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import timber.log.Timber
import util.ParseResponse

/**
 * Reloads event details for an id such as "g1$t7", but only when it matches the group and time of
 * the item currently held. It first suspends until the item is non-null. A failed or empty fetch
 * emits null, which clears the item. Errors are logged, while cancellation is rethrown.
 */
suspend fun EventDetailViewModel.checkAndUpdateEventTime(id: String) {
    try {
        // The id has the form "<eventGroupInfoId>$<eventTimeId>"
        val s = id.split("$")
        val groupInfoId = s[0]
        // An id without "$" splits into one element, so this throws and the error is only logged.
        val eventTimeId = s[1]
        val data = item.filterNotNull().first()
        if (data.eventGroupInfoId == groupInfoId &&
            data.eventTimeId == eventTimeId
        )
            _item.emit(
                when (val result =
                    repo.getEventDetails(userRole.first(), groupInfoId, eventTimeId)) {
                    is ParseResponse.Success -> result.result
                    is ParseResponse.Failure -> null

                    ParseResponse.NoData -> null
                }
            )

    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation is not swallowed by the general catch.
        throw e
    } catch (e: Exception) {
        Timber.e(e)
    }
}
