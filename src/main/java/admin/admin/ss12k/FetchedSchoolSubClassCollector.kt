/*
 * Turns each UserRole into its SchoolSubClass, loaded with the Parse SDK's fetch-if-needed call,
 * and passes it downstream; the callback is bridged into a suspension, so roles are handled one at
 * a time, in order.
 */
package admin.admin.ss12k

import com.parse.GetCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.FlowCollector
import model.SchoolSubClass
import model.UserRole

internal class FetchedSchoolSubClassCollector(private val downstream: FlowCollector<SchoolSubClass>) : FlowCollector<UserRole> {
    override suspend fun emit(userRole: UserRole) {
        // A fetch error is rethrown from this suspension, which ends collection instead of
        // emitting for that role.
        downstream.emit(
            suspendCoroutine { continuation ->
                userRole.schoolSubClass.fetchIfNeededInBackground(GetCallback<SchoolSubClass> { fetched, exception ->
                    if (exception != null) continuation.resumeWithException(exception) else continuation.resume(fetched)
                })
            }
        )
    }
}
