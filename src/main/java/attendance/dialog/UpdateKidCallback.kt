/*
 * Functional interface, so a lambda can receive the Kid passed to updatedKid.
 */
package attendance.dialog

import model.Kid

fun interface UpdateKidCallback {
    fun updatedKid(kid: Kid)
}
