/*
 * Looks up the current user's role for this destination type and kid, then emits it to the view
 * model's role flow.
 */
package absence.screens.child

import model.DestType
import model.KidSubClassKotlin
import user_role.RealmController
import util.getCurrentUserRole

internal class AbsenceChildViewModelLoadRole(
    private val viewModel: AbsenceChildViewModel,
    private val destType: DestType?,
    private val kidId: String?,
    private val kid: KidSubClassKotlin?
) : suspend () -> Unit {

    override suspend fun invoke() {
        // The explicit id wins over the kid object's id; if both are absent, null is passed.
        val role = RealmController.getCurrentUserRole(
            viewModel.getApplication(),
            destType,
            kidId ?: kid?.objectId
        )
        viewModel.role.emit(role)
    }
}
