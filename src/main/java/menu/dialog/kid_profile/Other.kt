/*
 * Free-text extra-info entry; when blockedSensitiveInfo is true, its row shows a sensitive-info
 * block instead of the text.
 */
package menu.dialog.kid_profile

data class Other(
    override val text: String?,
    val blockedSensitiveInfo: Boolean = false
) : ProfileInfoContact
