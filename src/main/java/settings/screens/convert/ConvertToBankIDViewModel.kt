/*
 * Converts the signed-in user's account to BankID login. The current user role flow supplies the
 * user and, after fetching, their nin. startConvertToBankID opens a BankID session with both and
 * sends it through a channel so the screen can start polling. When polling returns a session
 * token, onPollingResultSuccess switches the Parse user, resets login state and biometrics,
 * refetches the user and emits it on finished.
 */
package settings.screens.convert

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.parse.LogInCallback
import com.parse.ParseException
import com.parse.ParseUser
import custom.bankid.BankId
import custom.biometrics.Biometric
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import login.model.createUserState
import login.model.updateInstallationAtLogin
import model.User
import se.weltalor.android.tyra.R
import user_role.RealmController
import util.SnackColor
import util.fetchNow
import util.handleExceptionSingle

class ConvertToBankIDViewModel(application: Application) : AndroidViewModel(application) {
    val snackbar = SnackBarLiveData(application)

    /**
     * Emits when the conversion to Bankid was successful.
     */
    internal val _finished = Channel<User>()
    val finished get() = _finished.receiveAsFlow()

    /**
     * Holds the nin (empty if null), the session and the thisDevice flag for the screen. With
     * receiveAsFlow, each value goes to only one collector.
     */
    private val _startConvertPolling = Channel<Triple<String, BankId.BankIdSession, Boolean>>()
    val startConvertPolling get() = _startConvertPolling.receiveAsFlow()

    /**
     * The flow starts eagerly and replays the latest value, so later first() calls get it without
     * waiting for a new emission.
     */
    private val user = RealmController.currentUserRoleFlow
        .map { it.user }
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)
    /**
     * Fetches the user and then its ninObject on each emission, with errors passed to
     * handleExceptionSingle along with the snackbar.
     */
    val nin = user
        .map { it.fetchNow().ninObject.fetchNow().nin }
        .handleExceptionSingle(snackbar)
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    fun startConvertToBankID(thisDevice: Boolean) {
        viewModelScope.launch {
            // Both first() calls suspend until the shared flows have emitted at least once.
            val nin = nin.first()
            val user = user.first()
            val bankIdSessionResult = BankId.startConvertToBankID(user, nin, thisDevice)
            bankIdSessionResult.onFailure {
                // Coroutine cancellation and non-Exception throwables are rethrown; other errors
                // go to the snackbar, with details only if the error is a ParseException.
                if (it is CancellationException) throw it
                if (it !is Exception) throw it
                snackbar.showError(it as? ParseException)
            }
            bankIdSessionResult.onSuccess { bankIdSession ->
                _startConvertPolling.send(Triple(nin.orEmpty(), bankIdSession, thisDevice))
            }
        }
    }

    fun onPollingResultSuccess(result: String) {
        ParseUser.becomeInBackground(result, LogInCallback { user, e ->
            if (e == null && user != null) {
                snackbar.showSnack(SnackColor.Green,
                        R.string.login_conversion_bankid_successfully)

                createUserState(getApplication())

                updateInstallationAtLogin()

                Biometric.removeBiometricLoginData(getApplication())

                Biometric.denyBiometrics(getApplication())

                viewModelScope.launch {
                    // refresh the current user, then wait until at least one second has passed in total
                    val start = System.currentTimeMillis()
                    (ParseUser.getCurrentUser() as User).fetchNow()
                    val totalTime = System.currentTimeMillis() - start
                    // Pads the wait to one second: a 300 ms fetch adds a 700 ms delay, while a
                    // 1200 ms fetch gives -200 and adds none.
                    val remainder = 1000 - totalTime
                    if (remainder > 0) delay(remainder)
                    // The rendezvous channel suspends here until a collector takes the user from
                    // the login callback.
                    _finished.send(user as User)
                }
            } else {
                snackbar.showError(e)
            }
        })
    }
}
