package util

import custom.civic_no.CivicNoUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.User
import model.UserRole
import timber.log.Timber

/**
 * @param force Use this flag when a fresh ninObject is needed
 * @return The plain ("civilt register nummer") nin, or null when there is no nin data or in case of error
 */
suspend fun User.getNin(force: Boolean = false): String? {
    if (!hasNinData()) return null
    return try {
        // Fetching runs on the IO dispatcher, off the caller's thread.
        withContext(Dispatchers.IO) {
            ninObject.also {
                // force refetches even already loaded data.
                if (force) {
                    it.fetch()
                } else {
                    it.fetchIfNeeded()
                }
            }.nin
        }
    } catch (e: Exception) {
        // Any failure is logged and yields null, like missing nin data.
        Timber.e(e)
        null
    }
}

/**
 * @param nin The plain ("civilt register nummer") nin
 */
suspend fun User.setNin(role: UserRole, nin: String?) {
    CivicNoUtil.saveCivicNo(role, nin)
}
