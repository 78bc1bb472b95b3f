/*
 * Immutable pair of flags: whether loading is in progress and whether data exists.
 */
package admin.admin.manage_users.model

data class InviteLoading(val loading: Boolean, val dataExist: Boolean)
