/*
 * Maps each SchoolSubClass to its Ss12kOrganisation, awaiting the Parse background fetch in a
 * suspended coroutine before emitting, so classes are handled one at a time in upstream order;
 * OrganisationFlow applies it.
 */
package admin.admin.ss12k

import com.parse.GetCallback
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.FlowCollector
import model.SchoolSubClass

internal class OrganisationCollector(private val downstream: FlowCollector<Ss12kOrganisation?>) : FlowCollector<SchoolSubClass> {
    override suspend fun emit(schoolSubClass: SchoolSubClass) {
        downstream.emit(
            schoolSubClass.schoolOrganisationPointer?.let {
                suspendCoroutine<Ss12kOrganisation> { continuation ->
                    it.fetchIfNeededInBackground(GetCallback<Ss12kOrganisation> { fetched, exception ->
                        if (exception != null) continuation.resumeWithException(exception) else continuation.resume(fetched)
                    })
                }
            }
        )
    }
}
