package admin.admin.ss12k

import admin.admin.ss12k.ss12k_models.Ss12kTyraObject

internal class AllQueryTyraObjectsFilter(private val query: String): ((List<Ss12kTyraObject>) -> List<Ss12kTyraObject>) {
    override fun invoke(tyraObjects: List<Ss12kTyraObject>): List<Ss12kTyraObject> {
        // A null name or kid makes the != false check pass, so such items always stay in the list.
        // An empty query matches every present name, so nothing is filtered out.
        return tyraObjects.filter { tyraObject ->
            if (tyraObject.ss12kPlacement.hasTyraKid) { // compare with kid names, a missing name does not exclude the item

                (tyraObject.tyraKid?.kidName?.contains(query, ignoreCase = true) != false ||
                        tyraObject.tyraKid?.firstName?.contains(query, ignoreCase = true) != false ||
                        tyraObject.tyraKid?.lastName?.contains(query, ignoreCase = true) != false)
            } else{// compare with person names, a missing name does not exclude the item

                (tyraObject.ss12kPerson?.givenName?.contains(query, ignoreCase = true) != false ||
                        tyraObject.ss12kPerson?.familyName?.contains(query, ignoreCase = true) != false)
            }
        }
    }
}
