/*
 * Loads the kids linked to the placements, limited to one school, with each kid's department
 * pointer included so it arrives with the kid.
 */
package admin.admin.ss12k

import admin.admin.ss12k.ss12k_models.Ss12kPlacement

import com.parse.ParseObject
import com.parse.ParseQuery

import kotlinx.coroutines.coroutineScope

import model.KidSubClassKotlin
import model.SchoolSubClass

import util.ParseResponse
import util.findAll

internal suspend fun retrievePlacementsTyraKids(
  placements: List<Ss12kPlacement>,
  schoolOrganisationTyraSchoolId: String,
) = coroutineScope {
  // Placements without a linked kid are skipped
  val kidIds = placements.map { it.tyraKidId ?: "" }.filterNot { it.isBlank() }
  // The school is matched through a pointer built from its id alone, without fetching the school,
  // and kids are matched on objectId.
  val response = ParseQuery<KidSubClassKotlin>("kids")
    .whereEqualTo("school_pointer", ParseObject.createWithoutData(SchoolSubClass::class.java, schoolOrganisationTyraSchoolId))
    .whereContainedIn("objectId", kidIds)
    .include("departmentPointer")
    .setLimit(5000)
    .findAll()
  // Failures surface as thrown exceptions, and NoData gives an empty list.
  when (response) {
    is ParseResponse.Success -> response.result
    is ParseResponse.Failure -> throw response.exception
    ParseResponse.NoData -> emptyList()
  }
}
