package model

import java.time.ZoneId

/**
 * Keeps only comments whose data is available, in their original order; empty input gives an empty
 * list.
 */
private fun cleanComments(comments: List<NotesComment>): List<NotesComment> {
    val iterator = comments.iterator()
    val result = mutableListOf<NotesComment>()

    iterator.forEach {
        if (it.isDataAvailable) result.add(it)
    }

    return result
}

/**
 * readState is the first entry for the current user's objectId, or null if none matches.
 */
fun Notes.toWrapper(currentUserRole: UserRole, readStates: List<NotesReadStateWrapper>, zoneId: ZoneId): NotesWrapper =
    NotesWrapper(
        origin = this,
        currentUserRole = currentUserRole,
        zoneId = zoneId,
        readState = readStates.firstOrNull { readState -> readState.user.objectId == currentUserRole.user.objectId },
        rawComments = readStates,
    )
