/*
 * Flattens the kid and read-only pair plus a flag, treating a null flag as false.
 */
package check_in_out.checking_dialog

import check_in_out.Kid

fun combineReadOnly(
    pair: Pair<Kid, Boolean>,
    b: Boolean?
): Triple<Kid, Boolean, Boolean> {
    return kotlin.Triple(pair.first, pair.second, b ?: false)
}
