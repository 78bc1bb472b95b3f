/*
 * Stores the chosen login territory and login method in private shared preferences, and keeps them
 * in step with a login screen's state flow. Each property read or write goes straight to the
 * preferences, so there is no cached copy to drift. savingLoginMethod starts one collector job and
 * cancels any earlier one, so only the latest flow is mirrored.
 */
package login.util

import android.content.Context

import androidx.core.content.edit

import enums.Territory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import login.model.LoginMethod
import login.screens.login.LoginViewModel

class SavedLoginMethodHandler(context: Context) : PreferredLoginMethod {
    private val pref = context.getSharedPreferences(LOGIN_PREF, Context.MODE_PRIVATE)
    /**
     * Reads fall back to code 0 when nothing is stored. Writes use the androidx edit extension,
     * which applies them asynchronously by default.
     */
    override var territory: Territory
        get() = Territory.getTerritory(pref.getInt(SAVED_TERRITORY, 0))
        set(value) = pref.edit {
            putInt(SAVED_TERRITORY, value.code)
        }

    override var method: LoginMethod
        get() = LoginMethod.find(pref.getInt(SAVED_LOGIN_METHOD, LoginMethod.PHONE.value)) ?: LoginMethod.PHONE
        set(value) = pref.edit {
            putInt(SAVED_LOGIN_METHOD, value.value)
        }

    private var updatePrefJob: Job? = null

    fun savingLoginMethod(scope: CoroutineScope, stateFlow: StateFlow<LoginViewModel.LoginState>) {
        // Cancelling first keeps a single collector; otherwise two flows could both write the
        // preferences.
        updatePrefJob?.cancel()
        updatePrefJob = scope.launch {
            stateFlow.collectLatest { state ->
                if (state.territory != territory) {
                    territory = state.territory
                }
                if (state.method != method) {
                    method = state.method
                }
            }
        }
    }

    companion object {
        private const val LOGIN_PREF = "login_m_l"
        private const val SAVED_LOGIN_METHOD = "login_m_l"
        private const val SAVED_TERRITORY = "territory_l"
    }
}
