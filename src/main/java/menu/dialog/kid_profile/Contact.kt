/*
 * One contact row: id matches rows when the list changes, text is the shown name, and relation,
 * image and isAltContact style the row.
 */
package menu.dialog.kid_profile

import check_in_out.UserInterface
import login.model.UserRoleStatus

data class Contact(
    val id: String,
    override val text: String?,
    val relation: String?,
    val image: String?,
    val userInterface: UserInterface?,
    val isAltContact: Boolean,
    val status: UserRoleStatus?
) : ProfileInfoContact
