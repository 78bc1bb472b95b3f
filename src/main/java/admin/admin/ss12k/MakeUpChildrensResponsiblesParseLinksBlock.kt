/*
 * Rebuilds each Tyra object with guardians resolved from the responsible persons, publishes the
 * copies to the shared model, refilters by department, then clears loading.
 */
package admin.admin.ss12k

import admin.admin.ss12k.ss12k_models.Ss12kPerson
import admin.admin.ss12k.ss12k_models.Ss12kTyraObject

suspend fun makeUpChildrensResponsiblesParseLinksBlock(
    listOfTyraObjects: List<Ss12kTyraObject>, // previous list without computed guardians links
    model: Ss12kTyraObjectsSharedViewModel,
    listOfResponsiblesPerson: List<Ss12kPerson>,

){

    val getResponsibleHandler = ResponsibleResolver(listOfResponsiblesPerson)

    val listOfTyraObjectsWithComputedLinks = listOfTyraObjects.map {
            // The copy leaves the input objects unchanged; only the guardians field differs in
            // each new object.
            it.copy( // create items copy
                guardians = it.returnGuardiansFromResponsibles(getResponsibleHandler)
            )
        }

    model.apply {
        allSs12kTyraObjects.emit(listOfTyraObjectsWithComputedLinks.toList())
        setObjectsFilteredOnDep()
        isLoading.emit(false)
    }
}
