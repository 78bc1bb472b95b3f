/*
 * Holds one pickable user row; selected is a var, so it can be changed in place.
 */
package dialogs

import custom.adapter.SelectUserAdapter
import model.User

data class SelectionUser(
    val user: User,
    val name: String,
    val isStaff: Boolean,
    var selected: Boolean
) : SelectUserAdapter.SelectUserItemData
