/*
 * A single-method interface, usable as a lambda, that reports an updated kid, its action and an
 * optional ParseException.
 */
package check_in_out.checking_dialog

import check_in_out.Action
import check_in_out.Kid

import com.parse.ParseException

fun interface UpdatedKidCallback {
    fun updated(kid: Kid, action: Action, exception: ParseException?)
}
