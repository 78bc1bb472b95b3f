/*
 * Maps each SchoolSubClass to its Ss12kOrganisationContext, suspending until the Parse background
 * fetch reports back, so classes are handled one at a time in upstream order;
 * OrganisationContextFlow applies it.
 */
package admin.admin.ss12k

import com.parse.GetCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.FlowCollector
import model.SchoolSubClass

internal class OrganisationContextCollector(private val downstream: FlowCollector<Ss12kOrganisationContext?>) : FlowCollector<SchoolSubClass> {
    override suspend fun emit(schoolSubClass: SchoolSubClass) {
        downstream.emit(
            schoolSubClass.organisationContextPointer?.let {
                suspendCoroutine<Ss12kOrganisationContext> { continuation ->
                    it.fetchIfNeededInBackground(GetCallback<Ss12kOrganisationContext> { fetched, exception ->
                        if (exception != null) continuation.resumeWithException(exception) else continuation.resume(fetched)
                    })
                }
            }
        )
    }
}
