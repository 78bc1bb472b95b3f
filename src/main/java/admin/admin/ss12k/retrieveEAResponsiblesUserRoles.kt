/*
 * Loads one school's user roles that point to a kid and to an ss12k_Person in the given
 * organisation context, skipping archived roles.
 */
package admin.admin.ss12k

import com.parse.ParseObject
import com.parse.ParseQuery

import model.SchoolSubClass
import model.UserRole

import admin.admin.ss12k.ss12k_models.Ss12kPerson

import util.ParseResponse
import util.findAll

/**
 * The school id is turned into a pointer with createWithoutData, so the school itself is not
 * loaded first. include("person") brings the matched person along with each returned role, and
 * NoData gives an empty list.
 */
suspend fun retrieveEAResponsiblesUserRoles(
    schoolOrganisationTyraSchoolId: String,
    schoolOrganisationContext: Ss12kOrganisationContext,
): List<UserRole> = ParseQuery<UserRole>("user_roles")
    .whereEqualTo(
        "school_pointer",
        ParseObject.createWithoutData(
            SchoolSubClass::class.java,
            schoolOrganisationTyraSchoolId
        )
    )
    .whereMatchesQuery(
        "person",
        ParseQuery<Ss12kPerson>("ss12k_Person")
            .whereEqualTo("organisation_context", schoolOrganisationContext)
    )
    .whereExists("kid_object_id")
    .whereExists("person")
    .include("person")
    .whereDoesNotExist("archive_state")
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
