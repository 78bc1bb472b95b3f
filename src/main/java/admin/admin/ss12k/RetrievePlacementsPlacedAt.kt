/*
 * Looks up the ss12k_Organisation records that placements are placed at, within one organisation
 * context, and returns them as a list.
 */
package admin.admin.ss12k

import admin.admin.ss12k.ss12k_models.Ss12kPlacement

import com.parse.ParseQuery

import kotlinx.coroutines.coroutineScope

import util.ParseResponse
import util.findAll

internal suspend fun retrievePlacementsPlacedAt(
  placements: List<Ss12kPlacement>,
  schoolOrganisationContext: Ss12kOrganisationContext,
) = coroutineScope {
  // Unlike the group lookup, these ids are not deduplicated, so a repeated placedAt id is passed
  // to the query as is.
  val placedAtIds = placements.map { it.placedAt.id }
  val response = ParseQuery<Ss12kOrganisation>("ss12k_Organisation")
    .whereEqualTo("organisation_context", schoolOrganisationContext)
    .whereContainedIn("ss12k_id", placedAtIds)
    .setLimit(5000)
    .findAll()
  // NoData becomes an empty list, so callers cannot tell no matches apart from an empty input.
  when (response) {
    is ParseResponse.Success -> response.result
    is ParseResponse.Failure -> throw response.exception
    ParseResponse.NoData -> emptyList()
  }
}
