/*
 * Finds the Person records of the given children's responsibles within one organisation context.
 * It does this by collecting each child's responsible ids and matching them against ss12k_id.
 */
package admin.admin.ss12k

import admin.admin.ss12k.ss12k_models.Ss12kPerson
import com.parse.ParseQuery
import util.ParseResponse
import util.findAll

suspend fun retrieveChildrenResponsiblePersons(
    children: List<Ss12kPerson>,
    schoolOrganisationContext: Ss12kOrganisationContext
): List<Ss12kPerson> {

    // A child with no responsibles adds nothing, and an empty children list gives an empty id
    // list.
    val responsibleRelations = children.flatMap { child -> child.responsibles }
    // Repeated ids are kept, and the containedIn filter still returns each matching Person only
    // once.
    val ss12kIds = responsibleRelations.map { it.person.id }

    val query = ParseQuery<Ss12kPerson>("ss12k_Person")
        .whereEqualTo("organisation_context", schoolOrganisationContext)
        .whereContainedIn("ss12k_id", ss12kIds)
        .setLimit(5000)

    return when (val response = query.findAll()) {
        is ParseResponse.Failure -> throw response.exception
        is ParseResponse.Success -> response.result
        ParseResponse.NoData -> emptyList()
    }
}
