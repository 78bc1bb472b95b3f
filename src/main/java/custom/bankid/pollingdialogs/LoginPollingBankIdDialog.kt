/*
 * Polls a BankID login and emits the first login session, then cancels collection, as the
 * conversion dialog does. Unlike that dialog, it calls BankId.getLoginResponse with the session
 * alone and sets login texts on the waiting screen. show builds the dialog from the shared
 * argument bundle and shows it in the owner's parent fragment manager under TAG.
 */
package custom.bankid.pollingdialogs

import androidx.fragment.app.Fragment

import custom.bankid.BankId

import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.transform

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogPollingBankidBinding

import timber.log.Timber

class LoginPollingBankIdDialog: PollingBankIdDialog<BankId.TyraLoginSession>() {
    override fun DialogPollingBankidBinding.setGuiForWaitingOnVerification(thisDevice: Boolean) {
        header.setText(R.string.tyra_signing_in_tyra)
        // The open-BankID hint is set only when verification happens on another device; otherwise
        // info keeps whatever text it already had.
        if (!thisDevice) info.setText(R.string.tyra_open_bankid)
        progressTitle.setText(R.string.bankid_polling_verifying)
    }

    override fun poll(nin: String, session: BankId.BankIdSession): Flow<BankId.TyraLoginSession> {
        // nin is unused here, though show still stores it in the arguments.
        return BankId.getLoginResponse(session).transform {
            when (it) {
                BankId.Pending -> Timber.d("Pending")
                is BankId.BankIdException -> throw it.exception
                is BankId.TyraLoginSession -> {
                    emit(it)
                    // Stop polling once a session has been received
                    currentCoroutineContext().cancel()
                }
                else -> {}
            }
        }
    }

    companion object {
        const val TAG: String = "LoginPollingBankIdDialog.TAG"

        fun show(owner: Fragment, nin: String, session: BankId.BankIdSession, thisDevice: Boolean): LoginPollingBankIdDialog {
            val newFragment = LoginPollingBankIdDialog()
            newFragment.arguments = PollingBankIdDialog.getArgumentsBundle(nin, session, thisDevice)
            newFragment.show(owner.parentFragmentManager, TAG)
            return newFragment
        }
    }
}
