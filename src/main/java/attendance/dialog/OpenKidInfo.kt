/*
 * Single-method contract whose implementer receives a Kid to open.
 */
package attendance.dialog

import model.Kid

interface OpenKidInfo {
    fun openKid(kid: Kid)
}
