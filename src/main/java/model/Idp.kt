/*
 * Identity provider fields, plus the stored class name and keys they use.
 */
package model

interface Idp {
	val name: String
	val entityId: String
	val configuration: IdpConfiguration?

	companion object {
		const val NAME = "name"
		const val ENTITY_ID = "entity_id"
		const val CONFIGURATION = "configuration"
		const val CLASS_NAME = "idp"
	}
}
