/*
 * A login method paired with the territory it belongs to.
 */
package login.util

import enums.Territory
import login.model.LoginMethod

interface PreferredLoginMethod {
    val method: LoginMethod
    val territory: Territory
}
