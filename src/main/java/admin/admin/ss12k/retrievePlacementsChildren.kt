/*
 * Resolves the children of a set of placements by fetching the ss12k_Person rows in the
 * organisation context whose ss12k_id equals the child id of any placement.
 */
package admin.admin.ss12k

import admin.admin.ss12k.ss12k_models.Ss12kPerson
import admin.admin.ss12k.ss12k_models.Ss12kPlacement

import com.parse.ParseQuery

import util.ParseResponse
import util.findAll

suspend fun retrievePlacementsChildren(
    placements: List<Ss12kPlacement>,
    schoolOrganisationContext: Ss12kOrganisationContext,
): List<Ss12kPerson> {
    // At most 5000 persons are requested. A Failure rethrows its exception, and NoData returns an
    // empty list.
    return ParseQuery<Ss12kPerson>("ss12k_Person")
        .whereEqualTo("organisation_context", schoolOrganisationContext)
        .whereContainedIn(
            "ss12k_id",
            placements.map { it.child.id }
        )
        .setLimit(5000)
        .findAll().let {
            when (it) {
                is ParseResponse.Success -> {
                    it.result
                }

                is ParseResponse.Failure -> {
                    throw it.exception
                }

                is ParseResponse.NoData -> {
                    listOf()
                }
            }
        }
}
