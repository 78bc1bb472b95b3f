package attendance.dialog

import model.Kid

/**
 * Callback receiving a kid after it has been updated.
 */
interface UpdateKidCallback {
    fun updatedKid(kid: Kid)
}
