/*
 * Fetches the placements still running in the given groups. The or-query keeps rows whose endDate
 * lies after today or is absent, and the result is then narrowed to the organisation context and
 * to group ids that match each group's ss12kId.
 */
package admin.admin.ss12k

import admin.admin.ss12k.ss12k_models.Ss12kGroup
import admin.admin.ss12k.ss12k_models.Ss12kPlacement

import com.parse.ParseQuery

import java.time.LocalDate

import util.ParseResponse
import util.findAll

/**
 * endDate is compared with today's ISO text from LocalDate.now(), and the comparison is strict, so
 * a placement ending today is left out.
 */
suspend fun retrieveDepartmentCentricSchoolPlacements(
    schoolOrganisationContext: Ss12kOrganisationContext,
    ss12kGroups: List<Ss12kGroup>,
): List<Ss12kPlacement> =
    // Placements that end after today or have no end date
    ParseQuery.or(listOf(
        ParseQuery<Ss12kPlacement>("ss12k_Placement")
            .whereGreaterThan("endDate", LocalDate.now().toString()),
        ParseQuery<Ss12kPlacement>("ss12k_Placement")
            .whereDoesNotExist("endDate"),
    ))
        .whereEqualTo("organisation_context", schoolOrganisationContext)
        .whereContainedIn("group.id",
            ss12kGroups.map { it.ss12kId }
        )
        .setLimit(5000)
        .findAll().let {
            when (it) {
                is ParseResponse.Success -> {
                    it.result
                }
                is ParseResponse.Failure -> throw it.exception
                is ParseResponse.NoData -> emptyList()
            }
        }
