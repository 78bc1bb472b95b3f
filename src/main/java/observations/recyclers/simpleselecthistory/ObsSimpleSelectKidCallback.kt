/*
 * Receives the kid a user taps in the department-grouped selection grid.
 */
package observations.recyclers.simpleselecthistory

import model.KidSubClassKotlin

interface ObsSimpleSelectKidCallback {
    fun kidSelected(kid: KidSubClassKotlin)
}
