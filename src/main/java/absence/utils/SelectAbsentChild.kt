/*
 * Callback that receives a selected kid so an implementer can open its view.
 */
package absence.utils

import model.KidSubClassKotlin

interface SelectAbsentChild {
    fun openChildView(kid: KidSubClassKotlin)
}
