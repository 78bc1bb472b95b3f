/*
 * Fetches the ss12k_Group records referenced by a list of placements, limited to one organisation
 * context, and returns them as a list.
 */
package admin.admin.ss12k

import admin.admin.ss12k.ss12k_models.Ss12kGroup
import admin.admin.ss12k.ss12k_models.Ss12kPlacement

import com.parse.ParseQuery

import kotlinx.coroutines.coroutineScope

import util.ParseResponse
import util.findAll

internal suspend fun retrievePlacementsGroup(
  placements: List<Ss12kPlacement>,
  schoolOrganisationContext: Ss12kOrganisationContext,
) = coroutineScope {
  // Placements whose group has no id are dropped and repeated ids are removed, so each group id is
  // sent once.
  val groupIds = placements.mapNotNull { it.group.id }.distinct()
  val response = ParseQuery<Ss12kGroup>("ss12k_Group")
    .whereEqualTo("organisation_context", schoolOrganisationContext)
    .whereContainedIn("ss12k_id", groupIds)
    .setLimit(5000)
    .findAll()
  // A failed query throws its exception to the caller, and NoData yields an empty list instead of
  // an error.
  when (response) {
    is ParseResponse.Success -> response.result
    is ParseResponse.Failure -> throw response.exception
    ParseResponse.NoData -> emptyList()
  }
}
