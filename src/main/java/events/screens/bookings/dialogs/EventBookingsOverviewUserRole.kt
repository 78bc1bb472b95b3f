/*
 * Emits one user role, looked up through the context together with the view model's destination
 * type and kid id.
 */
package events.screens.bookings.dialogs

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector
import model.UserRole
import user_role.RealmController
import util.getCurrentUserRole

internal suspend fun FlowCollector<UserRole>.emitCurrentUserRole(
    context: Context,
    viewModel: EventBookingsOverviewViewModel
) = emit(RealmController.getCurrentUserRole(context, viewModel.destType, viewModel.kidId))
