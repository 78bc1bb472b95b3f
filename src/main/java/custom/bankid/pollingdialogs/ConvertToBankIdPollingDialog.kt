/*
 * Polls a BankID conversion for the current Parse user and yields the first login session as a
 * flow. poll passes the user, nin and session to BankId.getConvertToBankIDResponse, logs pending
 * responses, rethrows wrapped exceptions and ignores other response types. show builds the dialog
 * from the shared PollingBankIdDialog argument bundle and displays it.
 */
package custom.bankid.pollingdialogs

import androidx.fragment.app.Fragment

import com.parse.ParseUser

import custom.bankid.BankId

import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

import model.User

import timber.log.Timber

class ConvertToBankIdPollingDialog: PollingBankIdDialog<BankId.TyraLoginSession>() {

    override fun poll(nin: String, session: BankId.BankIdSession): Flow<BankId.TyraLoginSession> {
        // Requires a logged-in current user of type User, because the cast throws otherwise.
        val user = ParseUser.getCurrentUser() as User
        return BankId.getConvertToBankIDResponse(user, nin, session).transform {
            when (it) {
                BankId.Pending -> Timber.d("Pending")
                is BankId.BankIdException -> throw it.exception
                is BankId.TyraLoginSession -> {
                    // The transform block runs in the collector's context, so cancelling it ends
                    // collection after this single emit.
                    emit(it)
                    // Stop polling once a session has been received
                    currentCoroutineContext().cancel()
                }
                else -> {}
            }
        }
    }

    companion object {
        const val TAG: String = "ConvertToBankIdPollingDialog.TAG"

        fun show(owner: Fragment, nin: String, session: BankId.BankIdSession, thisDevice: Boolean): ConvertToBankIdPollingDialog {
            val newFragment = ConvertToBankIdPollingDialog()
            newFragment.arguments = PollingBankIdDialog.getArgumentsBundle(nin, session, thisDevice)
            newFragment.show(owner.parentFragmentManager, TAG)
            return newFragment
        }
    }
}
