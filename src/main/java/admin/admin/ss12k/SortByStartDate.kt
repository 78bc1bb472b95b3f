/*
 * Sort key selector returning the placement's start date, typed loosely as a nullable Comparable.
 */
package admin.admin.ss12k

import admin.admin.ss12k.ss12k_models.Ss12kTyraObject

object SortByStartDate: ((Ss12kTyraObject) -> Comparable<*>?){
    override fun invoke(tyraObject: Ss12kTyraObject): Comparable<*>? {
        return tyraObject.ss12kPlacement.startDate
    }
}
