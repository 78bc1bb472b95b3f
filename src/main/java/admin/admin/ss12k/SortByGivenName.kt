/*
 * Sort key selector returning the person's given name; null when the person or name is missing.
 */
package admin.admin.ss12k

import admin.admin.ss12k.ss12k_models.Ss12kTyraObject

object SortByGivenName: ((Ss12kTyraObject) -> Comparable<String>?) {
    override fun invoke(tyraObject: Ss12kTyraObject): Comparable<String>? {
        return tyraObject.ss12kPerson?.givenName
    }
}
