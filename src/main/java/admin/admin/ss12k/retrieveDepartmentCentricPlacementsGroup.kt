/*
 * Looks up the ss12k_Group rows of one organisation context whose tyra_department_id matches the
 * objectId of any given department, and returns them as a list. A failed query rethrows its
 * exception, while a NoData answer becomes an empty list.
 */
package admin.admin.ss12k

import admin.admin.ss12k.ss12k_models.Ss12kGroup

import com.parse.ParseQuery

import model.DepartmentSubClass

import util.ParseResponse
import util.findAll

suspend fun retrieveDepartmentCentricPlacementsGroup(
    schoolOrganisationContext: Ss12kOrganisationContext,
    departments: List<DepartmentSubClass>,
): List<Ss12kGroup> =
    ParseQuery<Ss12kGroup>("ss12k_Group")
        .whereEqualTo("organisation_context", schoolOrganisationContext)
        .whereContainedIn("tyra_department_id",
            departments.map { it.objectId })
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
