/*
 * Loads one note by id into a NotesWrapper. The note, its read state and its zone id are started
 * in parallel on the caller's scope. They are combined only when the note has a kid_owner field;
 * otherwise the result is NoData.
 */
package repositories

import android.content.Context
import java.time.ZoneId
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import model.Notes
import model.NotesReadStateWrapper
import model.NotesWrapper
import model.UserRole
import model.toWrapper
import timber.log.Timber
import util.ParseResponse

internal class LoadNoteFunction(
	private val noteId: String?,
	private val currentUserRole: UserRole,
	private val repository: NotesRepository,
	private val context: Context
) {
	suspend operator fun invoke(scope: CoroutineScope): ParseResponse<NotesWrapper> {
		// A null id returns NoData before any async work starts.
		val id = noteId ?: return ParseResponse.NoData

		val zoneId: Deferred<ZoneId> = scope.async {
			LoadNoteZoneIdFunction(currentUserRole)()
		}
		val noteDeferred: Deferred<ParseResponse<List<Notes>>> = scope.async {
			fetchNote(id)
		}
		val readStateDeferred: Deferred<ParseResponse<List<NotesReadStateWrapper>>> = scope.async {
			fetchReadState(repository, context, currentUserRole, id)
		}

		return when (val response = noteDeferred.await()) {
			is ParseResponse.Success -> {
				// single() throws unless the success list holds exactly one note.
				val note = response.result.single()
				if (note.has("kid_owner")) {
					// Read state is awaited only after the kid_owner check passes. Its Failure or
					// NoData becomes the result of the whole load.
					val readState = when (val readResponse = readStateDeferred.await()) {
						is ParseResponse.Success -> readResponse.result
						is ParseResponse.Failure -> return readResponse
						ParseResponse.NoData -> return ParseResponse.NoData
					}
					val notesWrapper = note.toWrapper(
						currentUserRole,
						readState,
						zoneId.await()
					)
					ParseResponse.Success(notesWrapper)
				} else {
					Timber.e(IllegalStateException("Missing kid for note id: $id"))
					ParseResponse.NoData
				}
			}
			is ParseResponse.Failure -> response
			ParseResponse.NoData -> ParseResponse.NoData
		}
	}
}
