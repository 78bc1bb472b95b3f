/*
 * Suspending flow-builder block that emits, once, the current user role read through
 * RealmController with the given context.
 */
package statistics.screens.kid_details

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector
import model.UserRole
import user_role.RealmController
import util.getCurrentUserRole

class StatisticsKidDetailsViewModelCurrentUserRole(private val context: Context) : suspend (FlowCollector<UserRole>) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<UserRole>) {
        collector.emit(RealmController.getCurrentUserRole(context))
    }
}
