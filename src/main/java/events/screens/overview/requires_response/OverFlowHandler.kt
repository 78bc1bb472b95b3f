package events.screens.overview.requires_response

import events.models.OverviewListItem
import kotlinx.coroutines.flow.FlowCollector

/**
 * Returns without rethrowing e, so the failure ends here.
 */
internal suspend fun handleOverFlow(
        collector: FlowCollector<List<OverviewListItem>>,
        e: Throwable,
) {
    // Errors from the upstream flow are ignored; nothing is emitted.
}
