package login.screens.login

import kotlinx.coroutines.delay
import login.util.PreferredLoginMethod

// After a delay, resets the state to the saved preferred login method.
internal suspend fun LoginViewModel.restorePreferredLoginMethod() {
    // Waits 5000 ms, which is 5 seconds, before reverting.
    delay(5000)
    // Throws ClassCastException if prefLoginMethod is not a PreferredLoginMethod.
    state.value = LoginViewModel.LoginState.fromSaved(prefLoginMethod as PreferredLoginMethod, true)
}
