/*
 * Sort key selector returning the ss12kId of the object's placement, compared as a string.
 */
package admin.admin.ss12k

import admin.admin.ss12k.ss12k_models.Ss12kTyraObject

object SortBySs12kId: ((Ss12kTyraObject) -> Comparable<String>?) {
    override fun invoke(tyraObject: Ss12kTyraObject): Comparable<String>? {
        return tyraObject.ss12kPlacement.ss12kId
    }
}
