/*
 * Sort key selector returning whether the placement has a Tyra kid, so false sorts before true.
 */
package admin.admin.ss12k

import admin.admin.ss12k.ss12k_models.Ss12kTyraObject

object SortByHasTyraKid: ((Ss12kTyraObject) -> Comparable<Boolean>) {
    override fun invoke(tyraObject: Ss12kTyraObject): Comparable<Boolean> {
        return tyraObject.ss12kPlacement.hasTyraKid
    }
}
