/*
 * Tries a biometric login from stored login data. With no stored data, it only shows an error if
 * no biometrics are enrolled anymore. With stored data, it puts the code in the state and marks it
 * loading. It then asks the repository to log in, sending failures to handleError and successes to
 * LoginWithBiometricsHandleState.
 */
package login.screens.login

import android.os.Build
import androidx.fragment.app.Fragment
import custom.biometrics.Biometric
import kotlinx.coroutines.flow.update
import login.util.TextException
import se.weltalor.android.tyra.R
import util.onFailure
import util.onSuccess

suspend fun loginWithBiometrics(owner: Fragment, model: LoginViewModel) {
    // Does nothing below Android 6.0 (API 23).
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return

    val loginData = Biometric.loadBiometricLoginData(owner)
    if (loginData == null) {
        // No stored biometric login data; warn if biometrics are no longer enrolled on the device
        val context = owner.requireContext()
        if (!Biometric.isBiometricEnrolled(context)) {
            val resId = R.string.biometric_removed
            model.snackbar.showError(TextException(resId))
        }
    } else {
        val (code, iv) = loginData
        // Method and territory are read from the current state before it is updated.
        val loginMethod = model.state.value.method
        val territory = model.state.value.territory
        model.state.update {
            it.copy(config = LoginWithBiometricsConfig(code), loading = true)
        }

        model.repo
                .biometricsLogin(code, loginMethod, territory, iv)
                .onFailure(model::handleError)
                .onSuccess(LoginWithBiometricsHandleState(model))
    }


}
