/*
 * Immutable row model pairing a title string resource, description, action and coloured badge.
 */
package admin.admin.manage_users.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class ManageUsersItemClass (@StringRes val title: Int, val desc: String, val action: Action, @DrawableRes val ballColor: Int, val ballAbrv: String?)
