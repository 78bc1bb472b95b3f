/*
 * Reads an identity provider record through the keys declared on Idp.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseObject
import login.model.LoginMethod

@ParseClassName("idp")
class IdpSubClass : ParseObject(), Idp {
	override val name: String
		get() = getString(Idp.NAME)!!

	override val entityId: String
		get() = getString(Idp.ENTITY_ID)!!

	override val configuration: IdpConfiguration?
		get() {
			// A new configuration object is built from the stored JSON on every read. It is null
			// when the key is absent, and each list is null when its array is missing.
			val config = getJSONObject(Idp.CONFIGURATION) ?: return null
			return object : IdpConfiguration {
				override val userIdentifierAttribute: String
				override val approvedInviteMethod: List<LoginMethod>?
				override val forRoles: List<Int>?

				init {
					userIdentifierAttribute = config.getString("user_identifier_attribute")
					// Duplicate IDs, or IDs that find maps to the same method, collapse into a
					// single entry through distinct.
					approvedInviteMethod = config.optJSONArray("approved_invite_methods")?.let { jsonArray ->
						(0 until jsonArray.length())
							.map { jsonArray[it] as Int }  // IDs
							.map { LoginMethod.find(it) }
							.distinct()
					}

					forRoles = config.optJSONArray("forRoles")?.let {
						(0 until it.length()).map { index ->
							it[index] as Int
						}
					}
				}
			}
		}
}
