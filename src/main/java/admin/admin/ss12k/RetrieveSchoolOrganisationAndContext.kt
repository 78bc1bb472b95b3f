/*
 * Finds the ss12k_Organisation records whose tyra_school_id equals the school's objectId,
 * including each record's organisation context, and returns them as a list.
 */
package admin.admin.ss12k

import com.parse.ParseQuery

import kotlinx.coroutines.coroutineScope

import model.SchoolSubClass

import util.ParseResponse
import util.findAll

internal suspend fun retrieveSchoolOrganisationAndContext(
  school: SchoolSubClass,
) = coroutineScope {
  val response = ParseQuery<Ss12kOrganisation>("ss12k_Organisation")
    .whereEqualTo("tyra_school_id", school.objectId)
    .include("organisation_context")
    .setLimit(5000)
    .findAll()
  // An empty list means no organisation is linked to the school.
  when (response) {
    is ParseResponse.Success -> response.result
    is ParseResponse.Failure -> throw response.exception
    ParseResponse.NoData -> emptyList()
  }
}
