/*
 * Checks a password by logging in again as the current user with it, and suspends until the
 * background login answers. A successful login resumes with true, and any login error resumes with
 * false.
 */
package custom.password

import com.parse.ParseCloud
import com.parse.ParseInstallation
import com.parse.ParseUser
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import model.User

object Password {

    suspend fun verify(password: String): Boolean = suspendCancellableCoroutine {cont->
        val currentUser = ParseUser.getCurrentUser() as User
        ParseUser.logInInBackground(currentUser.username, password) { user, e ->
            if (e == null) {
                // This cloud call is fire-and-forget: its result is not awaited, so the coroutine
                // resumes with true before the call has finished.
                ParseCloud.callFunctionInBackground<String>("clearOtherInstallationsSessionsExpired",
                    hashMapOf("currentUserId" to user.objectId, "installationId" to ParseInstallation.getCurrentInstallation().installationId)
                )
                cont.resume(true)
            } else {
                cont.resume(false)
            }
        }
    }

}
