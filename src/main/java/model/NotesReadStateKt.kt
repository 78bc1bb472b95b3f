/*
 * Wraps read-state records together with the roles that belong to each record's user.
 */
@file:JvmName("NotesReadStateKt")

package model

fun NotesReadState.toWrapper(userRoles: List<UserRole>): NotesReadStateWrapper {
    return NotesReadStateWrapper(this, userRoles = userRoles)
}

fun List<NotesReadState>.toWrapper(userRoles: List<UserRole>): List<NotesReadStateWrapper> {
    // Roles are grouped by user once for the whole list, and a state whose user has no roles gets
    // an empty list.
    val rolesByUser = userRoles.groupBy {
        it.user
    }
    return this.map { state ->
        val rolesForThisUser = rolesByUser[state.user] ?: listOf()
        return@map state.toWrapper(rolesForThisUser)
    }
}
