/*
 * Identity provider settings: user attribute, allowed invite login methods and roles.
 */
package model

import login.model.LoginMethod

interface IdpConfiguration {
	val userIdentifierAttribute: String
	val approvedInviteMethod: List<LoginMethod>?
	val forRoles: List<Int>?
}
