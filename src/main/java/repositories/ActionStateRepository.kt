/*
 * Reads and writes ActionState records on a Parse backend that link a user to an object they
 * viewed, signed or marked as favorite. A DocumentParse is matched through the "document" pointer.
 * Any other object is matched through its "entity_id" and "entity_class" fields. Queries run on
 * Dispatchers.IO and map a failed or empty response to null or an empty list instead of throwing.
 * The single-object setActionState first calls hasActionState, then either creates a new state or
 * updates the found one, and saves it with a revert on failure.
 */
package repositories

import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser
import document.models.DocumentParse
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.ActionState
import model.User
import model.UserRole
import timber.log.Timber
import util.ParseResponse
import util.fetchAsNeeded
import util.findAll
import util.saveAndRevertOnFail

class ActionStateRepository {

	suspend fun hasActionState(owner: UserRole, parseObject: ParseObject): ActionState? {
		return withContext(Dispatchers.IO) {
			try {
				// The !! turns a null result of fetchAsNeeded into a NullPointerException, which
				// the catch below uses to switch to the current user.
				owner.fetchAsNeeded<UserRole>()!!.user
			} catch (_: NullPointerException) {
				// Fall back to the current user when the role could not be loaded
				val currentUser = ParseUser.getCurrentUser() as User
				// The missing role is only logged, so the lookup continues with the current user.
				Timber.e(IllegalStateException("No roles loaded for user:${currentUser.objectId}"))
				currentUser
			}
				.let {
					// Descending order on "viewed" with a limit of 1 returns only the most
					// recently viewed state when several exist for the same owner and object.
					val query = ParseQuery.getQuery(ActionState::class.java)
						.whereEqualTo("user_owner", it)
						.orderByDescending("viewed")
						.setLimit(1)
					// Documents are matched by pointer and other objects by id and class name, the
					// same split that setActionState uses when it writes.
					if (parseObject is DocumentParse) {
						query.whereEqualTo("document", parseObject)
					} else {
						query.whereEqualTo("entity_id", parseObject.objectId)
						query.whereEqualTo("entity_class", parseObject.className)
					}
					// Failure and NoData both yield null, the same result as finding no match.
					when (val response = query.findAll()) {
						is ParseResponse.Success -> response.result
						is ParseResponse.Failure, ParseResponse.NoData -> null
					}
				}?.firstOrNull()
		}
	}

	/**
	 * This variant reads owner.user directly with no fallback. It matches only entity_id and
	 * entity_class, so states stored through the "document" pointer are not found here.
	 */
	suspend fun hasActionState(owner: UserRole, id: String, className: String): ActionState? {
		return withContext(Dispatchers.IO) {
			val query = ParseQuery.getQuery(ActionState::class.java)
				.whereEqualTo("entity_id", id)
				.whereEqualTo("entity_class", className)
				.whereEqualTo("user_owner", owner.user)
				.orderByDescending("viewed")
				.setLimit(1)
			when (val response = query.findAll()) {
				is ParseResponse.Success -> response.result
				is ParseResponse.Failure, ParseResponse.NoData -> null
			}
		}?.firstOrNull()
	}

	/**
	 * Returns every owner's state for one object, with user_owner included so owners come back
	 * loaded.
	 */
	suspend fun getAllActionStatesFor(parseObject: ParseObject): List<ActionState> {
		return withContext(Dispatchers.IO) {
			val query = ParseQuery.getQuery(ActionState::class.java)
				.include("user_owner")
				.setLimit(1000)
			if (parseObject is DocumentParse) {
				query.whereEqualTo("document", parseObject)
			} else {
				query.whereEqualTo("entity_id", parseObject.objectId)
				query.whereEqualTo("entity_class", parseObject.className)
			}
			when (val response = query.findAll()) {
				is ParseResponse.Success -> response.result
				is ParseResponse.Failure -> listOf()
				ParseResponse.NoData -> listOf()
			}
		}
	}

	suspend fun getAllActionStatesFor(id: String, className: String): List<ActionState> {
		return withContext(Dispatchers.IO) {
			val query = ParseQuery.getQuery(ActionState::class.java)
				.whereEqualTo("entity_id", id)
				.whereEqualTo("entity_class", className)
				.include("user_owner")
				.setLimit(1000)
			when (val response = query.findAll()) {
				is ParseResponse.Success -> response.result
				is ParseResponse.Failure -> listOf()
				ParseResponse.NoData -> listOf()
			}
		}
	}

	/**
	 * With includeSchool false there is no school filter. With an empty set it filters by the
	 * owner's school, and otherwise by any listed school, for example {"A","B"}.
	 */
	suspend fun getAllActionStateForUser(
		owner: UserRole,
		className: String,
		includeSchool: Boolean = true,
		schools: Set<String> = emptySet()
	): List<ActionState> {
		return withContext(Dispatchers.IO) {
			val query = ParseQuery.getQuery(ActionState::class.java)
				.whereEqualTo("entity_class", className)
				.whereEqualTo("user_owner", owner.user)
			if (includeSchool) {
				if (schools.isEmpty())
					query.whereEqualTo("school", owner.school)
				else
					query.whereContainedIn("school", schools)
			}
			query.setLimit(10000)
			when (val response = query.findAll()) {
				is ParseResponse.Success -> response.result
				is ParseResponse.Failure -> listOf()
				ParseResponse.NoData -> listOf()
			}
		}
	}

	suspend fun getAllActionStateOfDocumentsForUser(
		owner: UserRole,
		includeSchool: Boolean = true,
		schools: Set<String> = emptySet(),
		updateAt: Date? = null
	): List<ActionState> {
		return withContext(Dispatchers.IO) {
			val query = ParseQuery.getQuery(ActionState::class.java)
				.whereExists("document")
				.whereEqualTo("user_owner", owner.user)
			if (includeSchool) {
				if (schools.isEmpty())
					query.whereEqualTo("school", owner.school)
				else
					query.whereContainedIn("school", schools)
			}
			// A non-null updateAt restricts results to states updated at or after that moment.
			if (updateAt != null) query.whereGreaterThanOrEqualTo("updatedAt", updateAt)
			query.setLimit(10000)
			when (val response = query.findAll()) {
				is ParseResponse.Success -> response.result
				is ParseResponse.Failure -> listOf()
				ParseResponse.NoData -> listOf()
			}
		}
	}

	suspend fun setActionState(
		owner: UserRole,
		id: String,
		className: String,
		signed: Boolean = false,
		favorite: Boolean? = null
	): ParseResponse<ActionState> {
		val obj = ParseObject.createWithoutData(className, id)
		return setActionState(owner, obj, signed, favorite)
	}

	suspend fun setActionState(
		owner: UserRole,
		parseObject: ParseObject,
		signed: Boolean = false,
		favorite: Boolean? = null
	): ParseResponse<ActionState> {
		return withContext(Dispatchers.IO) {
			var isNew = true
			// isNew stays true only when no existing state was found.
			val actionState = hasActionState(owner, parseObject)?.let {
				isNew = false
				it
			} ?: ParseObject.create(ActionState::class.java)
			if (isNew) {
				with(actionState) {
					this.owner = owner.user
					schoolPointer = owner.schoolSubClass
					schoolName = owner.school
					if (parseObject is DocumentParse) {
						document = parseObject
					} else {
						id = parseObject.objectId
						klassName = parseObject.className
					}
					// Only new states get a viewed date, so an existing state keeps its first
					// viewed time.
					viewed = Date()
				}
			}
			// The signed date is set only once; later signed calls leave it unchanged.
			if (signed && actionState.signed == null) {
				actionState.signed = Date()
				isNew = true
			}
			// A favorite flag that differs is assigned before the state is saved
			if (favorite != null && actionState.isFavorite != favorite) {
				actionState.isFavorite = favorite
			}
			// saveAndRevertOnFail yields an error on failure, which becomes Failure; null means
			// success.
			actionState.saveAndRevertOnFail()
				?.let { ParseResponse.Failure(it) }
				?: ParseResponse.Success(actionState)
		}
	}

	suspend fun setActionState(owner: UserRole, parseObjects: List<ParseObject>): ParseResponse<List<ActionState>> {
		return withContext(Dispatchers.IO) {
			// An empty list returns NoData without any save.
			if (parseObjects.isEmpty()) return@withContext ParseResponse.NoData
			// One shared date gives every state in the batch the same viewed time.
			val date = Date()
			// The batch always creates new states without looking for existing ones.
			val actionStates = parseObjects.map {
				ParseObject.create(ActionState::class.java).apply {
					with(this) {
						this.owner = owner.user
						schoolPointer = owner.schoolSubClass
						schoolName = owner.school
						if (it is DocumentParse) {
							document = it
						} else {
							id = it.objectId
							klassName = it.className
						}
						viewed = date
					}
				}
			}
			actionStates.saveAndRevertOnFail()
				?.let { ParseResponse.Failure(it) }
				?: ParseResponse.Success(actionStates)
		}
	}

	suspend fun setFavorite(
		userRole: UserRole,
		origin: ParseObject,
		actionState: ActionState? = null,
		favorite: Boolean
	): ParseResponse<ActionState> {
		// Without a given state this performs the full lookup and upsert with signed false; with
		// one, only the flag is changed and saved.
		return if (actionState == null) {
			setActionState(userRole, origin, false, favorite)
		} else {
			actionState.isFavorite = favorite
			actionState.saveAndRevertOnFail()
				?.let { ParseResponse.Failure(it) }
				?: ParseResponse.Success(actionState)
		}
	}
}
