/*
 * Starts four initial view-model loads as concurrent child coroutines of the receiver scope.
 */
package events.shared.subscribe_to_calendar

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun CoroutineScope.launchInitialLoads(
    viewModel: EventsSubscribeToCalendarViewModel,
    activityContext: Context
): Job {
    launch { viewModel.initDepartments(activityContext) }
    launch { viewModel.initChildren() }
    launch { viewModel.initTypes() }
    // Only this job is returned, so joining it does not wait for the other three loads.
    return launch { viewModel.loadEventCalendarSubscription() }
}
