/*
 * Drives a screen that collects a civic number, which can be skipped, saved unverified or verified
 * through BankId. State moves between Start, Save and Skip, and the number carries across each
 * move. Outcomes leave on the finished channel. A verification instead emits a polling session and
 * waits for the screen to call getVerifyPollingResult. Each call to saveUnverified or verifyNin
 * sets isLoading and clears it when its coroutine completes.
 */
package custom.civic_no

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.parse.ParseException
import custom.bankid.BankId
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.User
import model.UserNin
import user_role.RealmController
import util.fetchAsNeeded
import util.getCurrentUserRoleOrNull

class AskForUserSECivicNoViewModel(application: Application) : AndroidViewModel(application) {

    val snackbar = SnackBarLiveData(application)

    /**
     * Created with no capacity, so send suspends until a collector receives. receiveAsFlow hands
     * each value to only one collector.
     */
    private val finishedChannel = Channel<Triple<Boolean, String?, Boolean>>()

    /**
     * @return a Triple where the first field is whether or not something was saved, the second field is the validated civic number, and the third field is if the user has been signed with BankId.
     */
    val finished = finishedChannel.receiveAsFlow()

    /**
     * Each Triple holds the civic number being verified, the started BankId session and the
     * thisDevice flag passed to verifyNin.
     */
    private val startPollingSession = Channel<Triple<String?, BankId.BankIdSession, Boolean>>()

    val pollingSession = startPollingSession.receiveAsFlow()

    val state = MutableStateFlow<State>(State.Start())

    val isLoading = MutableStateFlow(false)

    init {
        viewModelScope.launch {
            // Each missing step ends the prefill silently, leaving the state as Start with no
            // number.
            val userRole = RealmController.getCurrentUserRoleOrNull(application) ?: return@launch
            val user = userRole.user ?: return@launch
            val fetchedUser = user.fetchAsNeeded() ?: return@launch
            val ninObject = fetchedUser.ninObject ?: return@launch
            val ninObjectFetched = ninObject.fetchAsNeeded()
            val nin = ninObjectFetched?.nin
            // A blank stored number is ignored, so the field starts empty rather than showing
            // whitespace.
            if(!nin.isNullOrBlank()) {
                state.update { State.Start(nin) }
            }
        }
    }

    fun goToSave(nin: String) {
        state.value = State.Save(nin)
    }

    fun skip() {
        // Skipping takes two calls. The first moves to Skip and keeps the number. A second call
        // while in Skip denies the civic number and reports finished with nothing saved.
        when (state.value) {
            is State.Skip -> {
                viewModelScope.launch {
                    CivicNoUtil.denyCivicNo(getApplication());

                    finishedChannel.send(Triple(false, null, false))
                }
            }
            else -> {
                state.update { State.Skip(it.nin) }
            }
        }
    }

    fun back() {
        state.update { State.Start(it.nin) }
    }

    fun saveUnverified(nin: String) {
        // Main.immediate starts the coroutine right away when the caller is already on the main
        // thread, so isLoading turns true before this function returns.
        viewModelScope.launch(context = Dispatchers.Main.immediate) {

            isLoading.value = true

            val result = CivicNoUtil.saveCivicNo(getApplication<Application>().applicationContext, nin);
            result.onFailure {
                // CancellationException is rethrown so cancellation is not swallowed. Other
                // exceptions show a snackbar, with a null error when they are not a
                // ParseException.
                when (it) {
                    is CancellationException -> throw it
                    is Exception -> snackbar.showError(it as? ParseException)
                    else -> throw it
                }
            };

            result.onSuccess { userNin ->
                finishedChannel.send(Triple(true, nin, false))
            }
        }.invokeOnCompletion {
            // invokeOnCompletion runs after success, failure or cancellation, so the spinner is
            // always cleared.
            isLoading.value = false;
        }
    }

    fun verifyNin(thisDevice: Boolean) {
        viewModelScope.launch {

            isLoading.value = true

            val userRole = RealmController.getCurrentUserRoleOrNull(getApplication())
            val user: User? = userRole?.user

            user ?: return@launch
            // Verification only proceeds from the Save state. From Start or Skip it returns early,
            // and the completion handler still resets isLoading.
            val nin = (state.value as? State.Save)?.nin ?: return@launch
            var startVerifyResult = BankId.startVerifyNin(user, nin, thisDevice)
            startVerifyResult.onFailure {
                when (it) {
                    is CancellationException -> throw it
                    is Exception -> snackbar.showError(it as? ParseException)
                    else -> throw it
                }
            }
            startVerifyResult.onSuccess {
                // The screen collects pollingSession to poll BankId, then reports back through
                // getVerifyPollingResult.
                startPollingSession.send(Triple(nin, it, thisDevice))
                // We will get the result in getVerifyPollingResult.
            }
        }.invokeOnCompletion {
            isLoading.value = false;
        }
    }

    fun getVerifyPollingResult(verifySession: UserNin?, exception: Exception?) {
        // Success needs both a session and no exception. Any other combination shows an error,
        // which may be null if no ParseException was given.
        if (exception == null && verifySession != null) {
            viewModelScope.launch {
                finishedChannel.send(Triple(true, verifySession.nin, true))
            }
        } else {
            snackbar.showError(exception as? ParseException)
        }
    }

    sealed interface State {
        /**
         * All states expose nin, so transitions such as back and skip can copy it with it.nin.
         */
        val nin: String?

        data class Skip(override val nin: String? = null) : State

        data class Start(override val nin: String? = null) : State

        /**
         * Save is the only state whose number cannot be null.
         */
        data class Save(override val nin: String) : State
    }
}
