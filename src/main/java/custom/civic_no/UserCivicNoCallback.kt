/*
 * Reports the outcome of civic number entry, including whether it was verified.
 */
package custom.civic_no

fun interface UserCivicNoCallback {

    fun onCompletion(ok: Boolean, civicNo: String?, verified: Boolean)
}
