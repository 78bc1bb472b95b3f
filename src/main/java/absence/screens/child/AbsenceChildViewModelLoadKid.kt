/*
 * Fetches the kid and emits it to the view model's child flow. The kid is the given object, or a
 * reference built from the id.
 */
package absence.screens.child

import com.parse.ParseException
import com.parse.ParseObject
import model.KidSubClassKotlin
import timber.log.Timber
import util.fetchNow

internal class AbsenceChildViewModelLoadKid(
    private val kid: KidSubClassKotlin?,
    private val kidId: String?,
    private val viewModel: AbsenceChildViewModel
) : suspend () -> Unit {

    override suspend fun invoke() {
        val theKid = try {
            (kid ?: ParseObject.createWithoutData(KidSubClassKotlin::class.java, kidId)).fetchNow()
        } catch (e: Exception) {
            // A failure that is not a ParseException is passed as null. The early return means
            // nothing is emitted on failure.
            viewModel.snackbar.showError(e as? ParseException)
            Timber.e(e)
            return
        }
        viewModel.child.emit(theKid)
    }
}
