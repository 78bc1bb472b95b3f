package custom.bankid

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Launches a new job that runs [fetchCurrentUser] and returns it immediately. */
internal fun CoroutineScope.launchFetchCurrentUser() = launch { fetchCurrentUser() }
