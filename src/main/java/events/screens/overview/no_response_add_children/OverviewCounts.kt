package events.screens.overview.no_response_add_children

import events.models.EventActivitiesOverviewNoResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Positions are fixed: index 0 is present kids, 1 is read, 2 is unread. Callers read by index.
 */
private fun overviewCounts(
    upstream: Flow<EventActivitiesOverviewNoResponse>
): Flow<List<Int>> =
    upstream.map { response ->
        listOf(response.presentKidsCount, response.readCount, response.unreadCount)
    } //returns a list containing number of present kids, read users and unread users.
