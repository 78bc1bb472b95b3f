/*
 * Deletes a note comment on the server through the shared deletes helper.
 */
package repositories

import model.NotesComment

import util.deletes

suspend fun NotesComment.deleteCommentRemote() = deletes()
