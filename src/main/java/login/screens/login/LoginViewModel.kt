package login.screens.login

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

private const val INITIAL_DELAY_POLLING = 5000L // 5 seconds
private const val NO_PENDING_BANKID = "No pending BankID"

/**
 * Emits a single pair, always false with a fixed version string, then completes.
 */
internal val version: Flow<Pair<Boolean, String>> = flow {
    emit(false to "1.5.5.6")
}
