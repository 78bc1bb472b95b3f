/*
 * Loads the placements of one school, within one organisation context, that are still running. The
 * blocking Parse query runs on the IO dispatcher, so callers can suspend instead of blocking their
 * own thread.
 */
package admin.admin.ss12k

import admin.admin.ss12k.ss12k_models.Ss12kPlacement

import com.parse.ParseQuery

import java.time.LocalDate

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import util.ParseResponse
import util.findAll

/**
 * The or-query compares endDate with today's date as ISO text, or accepts no endDate at all. Both
 * branches are then narrowed to the given context and to placements whose placedAt id equals the
 * school's ss12kId. At most 5000 rows are requested.
 */
suspend fun retrieveSchoolPlacements(
    schoolOrganisationContext: Ss12kOrganisationContext,
    schoolOrganisation: Ss12kOrganisation,
): List<Ss12kPlacement> = withContext(Dispatchers.IO) {
    // Placements that are still running: ending after today or without an end date
    val query = ParseQuery.or(
        listOf(
            ParseQuery<Ss12kPlacement>("ss12k_Placement")
                .whereGreaterThan("endDate", LocalDate.now().toString()),
            ParseQuery<Ss12kPlacement>("ss12k_Placement")
                .whereDoesNotExist("endDate")
        )
    )
        .whereEqualTo("organisation_context", schoolOrganisationContext)
        .whereEqualTo("placedAt.${Ss12kOrganisation.ID}", schoolOrganisation.ss12kId)
        .setLimit(5000)
    // A failure rethrows its exception to the caller, and no data gives an empty list.
    when (val response = query.findAll()) {
        is ParseResponse.Failure -> throw response.exception
        is ParseResponse.Success -> response.result
        is ParseResponse.NoData -> listOf()
    }
}
