package admin.admin.ss12k

import admin.admin.ss12k.ss12k_models.Guardian
import admin.admin.ss12k.ss12k_models.Ss12kGroup
import admin.admin.ss12k.ss12k_models.Ss12kPerson
import admin.admin.ss12k.ss12k_models.Ss12kPlacement
import admin.admin.ss12k.ss12k_models.Ss12kTyraObject

import model.KidSubClassKotlin
import model.UserRole

/**
 * Builds the Tyra objects from the fetched lists
 * Associates to each child Persons their placement object, group and TyraKid
 * Guardian (parent/Responsible) is added to child Person using ss12kPlacement
 * guardians contains all person linked with child
 */
suspend fun prepareTyraObjectsBlock(
    listOfChildren: List<Ss12kPerson>,
    model: Ss12kTyraObjectsSharedViewModel,
    listOfChildrenResponsiblePersons: List<Ss12kPerson>,
    listOfPlacements: List<Ss12kPlacement>,
    listOfGroups: List<Ss12kGroup>,
    listOfPlacementsTyraKids: List<KidSubClassKotlin>,
    listOfResponsiblesUserRoles: List<UserRole>
): Unit {

    // Every child needs a placement: first throws when none matches. With several matches, the
    // earliest is used.
    val listOfTyraObjects = mutableListOf<Ss12kTyraObject>()

    // for all persons avec child role
    listOfChildren.map { child ->

        val ss12kPlacement = listOfPlacements.first { it.child.id == child.ss12kId }
        val groupId = ss12kPlacement.group.id

        // tyraKid and department are null when the placement has no kid, or when that kid id is
        // missing from listOfPlacementsTyraKids.
        listOfTyraObjects.add(Ss12kTyraObject(
            ss12kPlacement = ss12kPlacement,
            placementId = ss12kPlacement.objectId,
            ss12kPerson = child, // contain in guardians param all the responsibles of this child
            guardians = mutableListOf<Guardian>().apply {
                // map is used only for its side effect of adding one guardian per responsible.
                child.responsibles.map { rsp ->
                    val userRole = listOfResponsiblesUserRoles.find {userRole ->  userRole.person?.ss12kId == rsp.person.id && ss12kPlacement.tyraKidId == userRole.kid.objectId}
                    // Status falls back to 0 when no user role links this person to this
                    // placement's kid.
                    add(Guardian(rsp.person.id/*ss12kId*/, rsp.relationType, userRole?.status ?: 0, null, ss12kPlacement.hasTyraKid))
                }
            }.toList(),
            group = if (!groupId.isNullOrEmpty()) listOfGroups.find {
                // A null or empty group id skips the lookup. An unknown id also yields null.
                it.ss12kId == groupId
            } else null,
            tyraDepartmentSubClass = if(ss12kPlacement.hasTyraKid) listOfPlacementsTyraKids.find { it.objectId == ss12kPlacement.tyraKidId}?.departmentClass else null, // tried to ascociate Departement Class object
            tyraKid = if(ss12kPlacement.hasTyraKid) listOfPlacementsTyraKids.find { it.objectId == ss12kPlacement.tyraKidId } else null
        ))
    }

    // set child's responsibles as Ss12kPerson objects
    model.makeUpChildrensResponsiblesParseLinks(
        listOfTyraObjects,
        listOfChildrenResponsiblePersons
    )
}
