/*
 * Allergies entry: nullable text, plus a flag that makes its row hide the text behind a
 * sensitive-info block.
 */
package menu.dialog.kid_profile

data class Allergies(
    override val text: String?,
    val blockedSensitiveInfo: Boolean = false
) : ProfileInfoContact
