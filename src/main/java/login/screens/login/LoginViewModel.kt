/*
 * Drives a multi-step login in which the first input (phone, email or civic number) starts a
 * server session, and each response's action decides the next step. The input steps are stored in
 * the state flow for the screen to render, while handleState dispatches the other actions to a
 * choice list, BankID or identity-provider polling, an outdated-client flag or the final login.
 * One MutableStateFlow holds territory, method, current response, config and flags. One-shot UI
 * events travel over channels exposed as flows. Starting either poll cancels the previous job, and
 * every failure becomes a snackbar that clears loading.
 */
package login.screens.login

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.PictureDrawable
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.caverock.androidsvg.SVG
import com.parse.ParseException
import custom.bankid.BankId
import custom.biometrics.Biometric
import custom.civic_no.CivicNoUtil
import enums.Territory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import live_data.SnackBarLiveData
import login.model.LoginMethod
import login.util.BankIdLoginConfig
import login.util.LoginAction
import login.util.LoginAction.BankID
import login.util.LoginAction.Become
import login.util.LoginAction.Password
import login.util.LoginAction.Verify
import login.util.LoginChoice
import login.util.LoginConfig
import login.util.LoginRepository
import login.util.LoginSessionResponse
import login.util.PreferredLoginMethod
import login.util.SavedLoginMethodHandler
import se.weltalor.android.tyra.R
import util.ParseResponse
import util.SnackColor
import util.isNotValidEmailAddress
import util.onFailure
import util.onSuccess

/**
 * Wait before the first poll: always used for identity-provider polling, and for BankID only when
 * signing on this device.
 */
private const val INITIAL_DELAY_POLLING = 5000L // 5 seconds
private const val NO_PENDING_BANKID = "No pending BankID"

/**
 * Emits one pair once; the view model turns it into a state flow that holds false to an empty
 * string until this emission arrives.
 */
internal val version: Flow<Pair<Boolean, String>> = flow {
    emit(false to "1.5.5.6")
}

class LoginViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Read through the application on every access, so the view model holds no activity context.
     */
    internal val context: Context
        get() = getApplication<Application>().applicationContext

    val snackbar = SnackBarLiveData(context)
    internal val prefLoginMethod = SavedLoginMethodHandler(context)
    internal val repo = LoginRepository(application)

    /**
     * Opened only on first access, in private mode.
     */
    internal val preferences: SharedPreferences by lazy {
        context.getSharedPreferences("1002", Context.MODE_PRIVATE)
    }

    /**
     * Starts from the saved territory and method with jumpToState true; most later updates set
     * jumpToState back to false.
     */
    val state = MutableStateFlow(LoginState.fromSaved(prefLoginMethod, true))

    /**
     * Rendezvous channel, so the send in hasBiometrics suspends until a collector receives it.
     */
    private val _showBiometricsLogin = Channel<Boolean>()
    val showBiometricsLogin = _showBiometricsLogin.receiveAsFlow()

    /**
     * Started eagerly in viewModelScope, so the biometric check runs once at creation; the state
     * flow gets the value before the same value is sent on the channel.
     */
    val hasBiometrics = flow {
        val biometric = Biometric.hasBiometricLoginData(context)
        emit(biometric)
        _showBiometricsLogin.send(biometric)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val version = login.screens.login.version.stateIn(viewModelScope, SharingStarted.Eagerly, false to "")

    /**
     * The running BankID or identity-provider poll; both pollers and both cancel functions cancel
     * it first, so only one poll at a time runs from here.
     */
    private var pollingJob: Job? = null

    /**
     * Immutable snapshot of the screen; every change goes through copy, so collectors always see
     * whole new values. A null sessionResponse means the user is at the first step.
     */
    data class LoginState(
            /** Territory */
            override val territory: Territory = Territory.NONE,
            override val method: LoginMethod = LoginMethod.PHONE,
            val sessionResponse: LoginSessionResponse? = null,
            val config: LoginConfig = object: LoginConfig {
                override val username: String? = null
            },
            val loading: Boolean = false,
            val jumpToState: Boolean = false,
    ): PreferredLoginMethod {
        // BankID is offered only for Sweden.
        val showBankId: Boolean
            get() = territory == Territory.SWEDEN
        val currentAction: LoginAction?
            get() = sessionResponse?.action
        companion object {
            fun fromSaved(loginMethod: PreferredLoginMethod, jumpToState: Boolean) =
                LoginState(loginMethod.territory, loginMethod.method, jumpToState = jumpToState)
        }

        // Returns to the first step but keeps territory, method and config.
        fun back() = copy(sessionResponse = null, loading = false, jumpToState = false)
    }

    /**
     * Capacity one with DROP_LATEST: while one navigation request is unread, later ones are
     * discarded, so trySend in goToModule never suspends.
     */
    private val _goToModuleChannel = Channel<((LoginFragment.GoToModule) -> Unit)>(1, BufferOverflow.DROP_LATEST)
    val goToModuleFlow = _goToModuleChannel.receiveAsFlow()

    /**
     * Triple of this-device flag, polling flag and BankID session; every send with false in the
     * middle marks polling as stopped.
     */
    private val _startBankIdPolling = Channel<Triple<Boolean, Boolean, BankId.BankIdSession?>>()
    val startBankIdPolling = _startBankIdPolling.receiveAsFlow()

    internal val _otherQrCodeBankIdPolling = Channel<String?>()
    /**
     * Each string is parsed as SVG and rendered to a PictureDrawable; null passes through every
     * step as null. The trailing flowOn runs the maps on Dispatchers.Default, while the receive
     * before them runs on Dispatchers.IO.
     */
    val otherQrCodeBankIdPolling: Flow<PictureDrawable?> = _otherQrCodeBankIdPolling
            .receiveAsFlow()
            .flowOn(Dispatchers.IO)
            .map { qrCode -> qrCode?.byteInputStream() }
            .map { svgStream -> svgStream?.let { SVG.getFromInputStream(it) } }
            .map { svg -> svg?.let { PictureDrawable(it.renderToPicture()) } }
            .flowOn(Dispatchers.Default)

    /**
     * Provider URL paired with a polling flag; an empty URL with false ends polling.
     */
    private val _startIdpPolling = Channel<Pair<String, Boolean>>()
    val startIdpPolling = _startIdpPolling.receiveAsFlow()

    private val _showUserChoice = Channel<List<LoginChoice>>()
    val showUserChoice = _showUserChoice.receiveAsFlow()

    /**
     * Set when an outdated-client response arrives; nothing in this class sets it back to false.
     */
    val clientIsOutDated = MutableStateFlow(false)

    init {
        prefLoginMethod.savingLoginMethod(viewModelScope, state)
    }

    /**
     * Checks the input against the current method before any request: email must be a valid
     * address, phone relies on the caller's isValidNumber, BankID needs a valid Swedish civic
     * number. A failed check only shows a snackbar and leaves state unchanged.
     */
    fun giveUsername(username: String, isValidNumber: Boolean = false) = viewModelScope.launch {
        if (state.value.method == LoginMethod.EMAIL && (username.isBlank() || username.isNotValidEmailAddress())) {
            snackbar.showSnack(SnackColor.Red, R.string.invite_staff_not_valid_email)
            return@launch
        } else if (state.value.method == LoginMethod.PHONE && !isValidNumber) {
            // A number containing '#' gets its own message.
            snackbar.showSnack(SnackColor.Red,
                    if (username.contains("#")) R.string.login_number_with_hashtag
                    else R.string.invite_staff_not_valid_number)
            return@launch
        } else if (state.value.method == LoginMethod.BANKID && (username.isBlank() || !CivicNoUtil.isValidSECivicNo(username))) {
            snackbar.showSnack(SnackColor.Red, R.string.invite_staff_not_valid_personal_number)
            return@launch
        } else state.update { it.copy(
                config = object: LoginConfig {
                    override val username: String = username
                },
                loading = true
        ) }
        // Method and territory are read after the update, which did not change them.
        repo.initiateLoginSession(username, state.value.method, state.value.territory)
            .onFailure { handleError(it) }
            .onSuccess {
                // Only these actions store the response here. Any other action goes through
                // handleState.
                when (it.action) {
                    Password,
                    Verify,
                    BankID -> state.update { state -> state.copy(sessionResponse = it, loading = false) }
                    Become -> state.update { state -> state.copy(sessionResponse = it, loading = false) }
                    else -> handleState(it)
                }
                // Runs after either branch, so a retry-flagged Password or Verify response both
                // becomes the current step and shows its error.
                handleRetries(it)
            }
        return@launch
    }

    /**
     * Re-sends the stored username with the chosen option's id, after openChoiceSelection has
     * shown the list; a null username is sent as empty.
     */
    fun giveUserChoice(loginChoice: LoginChoice) = viewModelScope.launch {
        state.update { state -> state.copy(loading = true) }
        val currentState = state.value
        repo.initiateLoginSession(currentState.config.username.orEmpty(), currentState.method, currentState.territory, loginChoice.id)
            .onFailure { handleError(it) }
            .onSuccess {
                when (it.action) {
                    Password,
                    Verify,
                    BankID -> state.update { state -> state.copy(sessionResponse = it, loading = false) }
                    Become -> state.update { state -> state.copy(sessionResponse = it, loading = false) }
                    else -> handleState(it)
                }
                handleRetries(it)
            }
        return@launch
    }

    /**
     * Answers the stored session step; a blank password is refused locally without a request.
     */
    fun givePassword(password: String) = viewModelScope.launch {
        if (password.isBlank()) {
            snackbar.showSnack(SnackColor.Red, R.string.empty_password)
            return@launch
        }
        state.update {
            it.copy(loading = true)
        }
        repo.pollLoginSession(
                session = state.value.sessionResponse!!,
                password = password
        ).onFailure { handleError(it) }.onSuccess {
            handleState(it)
        }
    }

    /**
     * Same flow as givePassword, sending the verification code instead.
     */
    fun giveVerificationCode(code: String) = viewModelScope.launch {
        if (code.isBlank()) {
            snackbar.showSnack(SnackColor.Red, R.string.login_no_verification_code_entered)
            return@launch
        }
        state.update {
            it.copy(loading = true)
        }
        repo.pollLoginSession(
                session = state.value.sessionResponse!!,
                verificationCode = code
        ).onFailure { handleError(it) }.onSuccess {
            handleState(it)
        }
    }

    /**
     * Swaps in a BankID config that keeps the username and records the device choice, which
     * startPollingBankId and cancelPollingBankId read later.
     */
    fun giveBankIdDevice(thisDevice: Boolean) = viewModelScope.launch {
        state.update { it.copy(config = object : BankIdLoginConfig {
                override val username = it.config.username
                override val thisDevice = thisDevice
            })
            .copy(loading = true)
        }
        repo.pollLoginSession(
                session = state.value.sessionResponse!!,
                thisDevice = thisDevice
        ).onFailure { handleError(it) }.onSuccess {
            handleState(it)
        }
    }

    /**
     * Stops local polling, tells the screen polling ended, then asks the server to cancel; the
     * reply goes through handleState like any other. A non-BankID config counts as this device.
     */
    fun cancelPollingBankId() = viewModelScope.launch {
        pollingJob?.cancel()
        val currentState = state.value
        val config = currentState.config
        val wasThisDevice = if (config is BankIdLoginConfig) config.thisDevice else true
        _startBankIdPolling.send(Triple(wasThisDevice, false, null))
        repo.pollLoginSession(
                session = currentState.sessionResponse!!,
                cancelGrandIdSession = true
        ).onFailure { handleError(it) }.onSuccess {
            handleState(it)
        }
    }

    /**
     * Makes no server call: it only stops the job, closes the provider view and returns to the
     * first step with the username cleared.
     */
    fun cancelPollingIdp() = viewModelScope.launch {
        pollingJob?.cancel()
        _startIdpPolling.send("" to false)
        state.update {
            it.copy(sessionResponse = null, config = object : LoginConfig {
                override val username: String? = null
            })
            .copy(loading = false)
        }
    }

    /**
     * The three input steps are only stored, while the other actions start their side effect.
     * Unlisted actions are ignored and leave loading as it was.
     */
    internal suspend fun handleState(loginSessionResponse: LoginSessionResponse) {
        when (loginSessionResponse.action) {
            Password,
            Verify,
            BankID -> updateState(loginSessionResponse)
            LoginAction.Choice -> openChoiceSelection(loginSessionResponse)
            LoginAction.OtherLoginMethod -> showAlternateLoginMethod(loginSessionResponse)
            LoginAction.PollBankId -> startPollingBankId(loginSessionResponse)
            LoginAction.Idp -> openIdpAndPoll(loginSessionResponse)
            LoginAction.Outdated -> showOutDatedDialog(loginSessionResponse)
            LoginAction.Become -> loginUser(loginSessionResponse)
            else -> {}
        }
    }

    /**
     * Null clears the session, returning to the first step.
     */
    private fun updateState(loginSessionResponse: LoginSessionResponse?) {
        state.update { it.copy(sessionResponse = loginSessionResponse, loading = false, jumpToState = false) }
        if (loginSessionResponse?.retry == true) handleRetries(loginSessionResponse)
    }

    /**
     * The send suspends until the screen receives the list; only then is the step stored.
     */
    private suspend fun openChoiceSelection(loginSessionResponse: LoginSessionResponse) {
        _showUserChoice.send(loginSessionResponse.loginChoice ?: emptyList())
        updateState(loginSessionResponse)
    }

    /**
     * Names the method the server suggests, if any, then returns to the first step.
     */
    private fun showAlternateLoginMethod(loginSessionResponse: LoginSessionResponse) {
        when (loginSessionResponse.otherLoginMethod) {
            null -> snackbar.showSnack(SnackColor.Red, R.string.login_wrong_user)
            LoginMethod.EMAIL -> snackbar.showSnack(SnackColor.Red, R.string.login_no_user_maybe_email)
            LoginMethod.PHONE -> snackbar.showSnack(SnackColor.Red, R.string.login_wrong_password_maybe_phone)
            LoginMethod.BANKID -> snackbar.showSnack(SnackColor.Red, R.string.login_wrong_password_maybe_bankid)
        }
        updateState(null)
    }

    /**
     * Runs on IO in a new job. On this device it waits 5000 ms and passes 2000L to
     * pollLoginSessionFlow, otherwise 1000L with no wait. A failed, Idp, Become or Outdated result
     * marks polling stopped; only the last result is kept, and only a success reaches handleState.
     */
    private suspend fun startPollingBankId(loginSessionResponse: LoginSessionResponse) {
        pollingJob?.cancel()
        pollingJob = viewModelScope.launch(Dispatchers.IO) {
                state.update { it.copy(sessionResponse = loginSessionResponse, loading = true) }
                val config = state.value.config
                val wasThisDevice = if (config is BankIdLoginConfig) config.thisDevice else true
                _startBankIdPolling.send(Triple(wasThisDevice, true, loginSessionResponse.grandIdSession))
                if (wasThisDevice) delay(INITIAL_DELAY_POLLING)
                // Only a successful final poll result is passed on to the login flow
                val result = repo.pollLoginSessionFlow(loginSessionResponse, if (wasThisDevice) 2000L else 1000L)
                        .onEach { result -> result.onFailure { _startBankIdPolling.send(Triple(wasThisDevice, false, loginSessionResponse.grandIdSession)) }.onSuccess {
                            when (it.action) {
                                LoginAction.Idp -> _startBankIdPolling.send(Triple(wasThisDevice, false, loginSessionResponse.grandIdSession))
                                Become,
                                LoginAction.Outdated -> _startBankIdPolling.send(Triple(wasThisDevice, false, loginSessionResponse.grandIdSession))
                                else -> {}
                            }
                        } }
                        .lastOrNull()
                        ?.onFailure { handleError(it) }
                        ?.let { response ->
                            when (response) {
                                is ParseResponse.Success -> response.result
                                is ParseResponse.Failure, ParseResponse.NoData -> null
                            }
                        }
                // Throws if the job was cancelled meanwhile, so a cancelled poll sends no stop
                // event and does not call handleState.
                yield()
                _startBankIdPolling.send(Triple(wasThisDevice, false, loginSessionResponse.grandIdSession))
                if (result != null) handleState(result)
        }

    }

    /**
     * Same pattern as BankID polling: open the provider URL, wait 5000 ms, keep the last result
     * and hand only a success to handleState after closing the provider view.
     */
    private suspend fun openIdpAndPoll(loginSessionResponse: LoginSessionResponse) {
        pollingJob?.cancel()
        pollingJob = viewModelScope.launch(Dispatchers.IO) {
                state.update { it.copy(sessionResponse = loginSessionResponse, loading = true) }
                _startIdpPolling.send(loginSessionResponse.idp_url!! to true)
                delay(INITIAL_DELAY_POLLING)
                // Only a successful final poll result is passed on to the login flow
                val result = repo.pollLoginSessionFlow(loginSessionResponse)
                        .lastOrNull()
                        ?.onFailure { handleError(it) }
                        ?.let { response ->
                            when (response) {
                                is ParseResponse.Success -> response.result
                                is ParseResponse.Failure, ParseResponse.NoData -> null
                            }
                        }
                yield()
                _startIdpPolling.send("" to false)
                if (result != null) handleState(result)
        }

    }

    private fun showOutDatedDialog(loginSessionResponse: LoginSessionResponse) {
        clientIsOutDated.value = true
        updateState(loginSessionResponse)
    }

    /**
     * finishLogin runs on IO and reports a failure through the boolean ref. A failure rebuilds
     * state from the saved method with jumpToState false; success asks the screen to navigate to
     * the logged-in module.
     */
    private suspend fun loginUser(loginSessionResponse: LoginSessionResponse) {
        var resetState = false
        withContext(Dispatchers.IO) {
            val hasBecomeError = kotlin.jvm.internal.Ref.BooleanRef()
            finishLogin(loginSessionResponse, hasBecomeError)
            resetState = hasBecomeError.element
        }
        if (resetState) {
            state.value = LoginState.fromSaved(prefLoginMethod, false)
        } else {
            goToModule(LoginUserLoggedIn)
            viewModelScope.launch { }
        }
    }

    /**
     * Shows a red message when a Password or Verify response is flagged retry.
     */
    private fun handleRetries(loginSessionResponse: LoginSessionResponse) {
        // Only Password and Verify have retry messages; other flagged actions show nothing here.
        if (loginSessionResponse.retry == true) when (loginSessionResponse.action) {
            Password -> snackbar.showSnack(SnackColor.Red, R.string.login_wrong_user_or_pw)
            Verify -> snackbar.showSnack(SnackColor.Red, R.string.convert_code_dont_match)
            else -> {}
        }

    }

    /**
     * Runs the package-level biometric login with this view model inside viewModelScope.
     */
    fun loginWithBiometrics(owner: Fragment) {
        viewModelScope.launch {
            login.screens.login.loginWithBiometrics(owner, this@LoginViewModel)
        }
    }

    /**
     * Shared failure path: shows the error and clears loading, keeping the current step.
     */
    internal fun handleError(exception: ParseException) {
        snackbar.showError(exception)
        state.update { it.copy(loading = false, jumpToState = false) }
    }

    fun selectCountry(territory: Territory) {
        state.update { it.copy(territory = territory, jumpToState = false) }
    }

    /**
     * Picking the current method again is a no-op; a new method drops the session, so the user
     * starts over.
     */
    fun selectLoginMethod(method: LoginMethod) {
        if (state.value.method == method) return
        state.update { it.copy(method = method, sessionResponse = null, jumpToState = false) }
    }

    /**
     * Never suspends; a request is dropped while another is still queued.
     */
    fun goToModule(cast: LoginFragment.GoToModule.() -> Unit) {
        _goToModuleChannel.trySend(cast)
    }

    /**
     * True when a session step was showing, computed before back() clears it.
     */
    fun backState() = (state.value.sessionResponse != null).also {
        state.update { it.back() }
    }
}
