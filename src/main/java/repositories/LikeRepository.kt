/*
 * Records or withdraws a user's emoji reaction on a blog document, either through a callback API
 * or a coroutine API. The callback path resolves the current role first, then staff roles edit and
 * save the document directly while other roles ask the "emote" cloud function to do it. In both
 * callback branches the local DocumentItem is changed only after the server reports success. The
 * suspend variant always uses the cloud function and returns the refetched document.
 */
package repositories

import android.content.Context
import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.BlogDoc
import model.DestType
import model.DocumentItem
import model.EmoteUtil
import model.UserRole
import user_role.RealmController
import util.ParseResponse
import util.callCloudFunction
import util.fetchNow

class LikeRepository {

	/**
	 * Meldet über den Callback, ob die Reaktion gespeichert wurde.
	 * Bei Erfolg wird das DocumentItem automatisch angepasst.
	 * */
	fun likeClicked(blog: DocumentItem,
									emote: String,
									remove: Boolean,
									context: Context,
									destType: DestType? = null,
									kidId: String? = null,
									saveCallback: SaveCallback) {
		// Role lookup is asynchronous, so everything below runs inside this callback and the
		// result reaches the caller only through saveCallback.
		RealmController.getCurrent(context, destType, kidId) { currentRole, e ->
			val userId = currentRole?.user?.objectId
			// A missing role or user also ends here, in which case the callback gets false with a
			// null exception.
			if (userId == null || e != null) {
				saveCallback.onDone(false, e)
				return@getCurrent
			}
			// Mitarbeiter speichern direkt, alle anderen über die Cloud-Funktion
			if (currentRole.isStaff) {
				// Builds a reference by id without fetching, so the save below sends only the
				// emote fields EmoteUtil changes.
				val bloggDoc = ParseObject.createWithoutData("blogg_doc", blog.id)
				if (remove) { // Wenn bisherige Reaktion wiederholt wurde
					EmoteUtil.removeUserEmote(bloggDoc, userId, emote)
				} else if (blog.userEmoted) { // Wenn bisherige Reaktion geändert wurde
					// Passes the previous emoji so the old reaction can be replaced rather than
					// added alongside the new one.
					EmoteUtil.changeUserEmote(bloggDoc, userId, emote, blog.userEmoji)
				} else { // Wenn neue Reaktion gegeben wurde
					EmoteUtil.addUserEmote(bloggDoc, userId, emote)
				}
				bloggDoc.saveInBackground { saveException ->
					if (saveException == null) {
						// Same three-way choice as before the save, mirrored onto the local item
						// so it matches what was stored.
						if (remove) {
							blog.removeEmotingUser(emote, userId)
						} else if (!blog.userEmoted) {
							blog.addEmotingUser(emote, userId)
						} else if (blog.userEmoted) {
							blog.changeEmotingUser(emote, userId)
						}
						saveCallback.onDone(true, null)
					} else {
						// Discards the unsaved emote edits on the reference object after a failed
						// save.
						bloggDoc.revert()
						saveCallback.onDone(false, saveException)
					}
				}
			} else {
				// emoteType encodes the action: 0 withdraws, 1 adds.
				val params = mapOf(
						"bloggDocId" to blog.id,
						"emoteType" to if (remove) 0 else 1,
						"userId" to userId,
				)
				ParseCloud.callFunctionInBackground(
						"emote", params,
						FunctionCallback<Boolean> { result, exception ->
							if (result == true) {
								if (remove) {
									blog.removeEmotingUser(emote, userId)
								} else {
									blog.addEmotingUser(emote, userId)
								}
							}
							// A null result is reported as false.
							saveCallback.onDone(result ?: false, exception)
						})
			}
		}
	}

	suspend fun likeClicked(
		role: UserRole,
		blog: BlogDoc,
		emote: String
	): ParseResponse<BlogDoc> = withContext(Dispatchers.IO) {
		val userId = role.user.objectId
		// The action is inferred from the document itself: a user already listed as emoting
		// withdraws, anyone else adds.
		val remove = blog.emotingUserIds.contains(userId)
		val params = hashMapOf(
			"bloggDocId" to blog.objectId,
			"emoteType" to if (remove) 0 else 1,
			"userId" to userId,
		)
		// Runs on the IO dispatcher set by withContext above.
		val (result, exception) = callCloudFunction<Boolean>("emote", params)
		if (exception != null) {
			ParseResponse.Failure(exception)
		} else if (result == true) {
			try {
				// Refetches so the returned BlogDoc carries the server's updated emote lists; a
				// fetch error becomes Failure.
				ParseResponse.Success(blog.fetchNow())
			} catch (e: ParseException) {
				ParseResponse.Failure(e)
			}
		} else {
			// The function returned false or null without an exception.
			ParseResponse.NoData
		}
	}

	/**
	 * Receives the outcome of the callback-based likeClicked overloads.
	 */
	interface SaveCallback {
		fun onDone(successful: Boolean, exception: ParseException?)
	}

	/**
	 * Convenience overloads that forward with null for the omitted destType and kidId.
	 */
	fun likeClicked(blog: DocumentItem, emote: String, remove: Boolean, context: Context, destType: DestType?, saveCallback: SaveCallback) {
		likeClicked(blog, emote, remove, context, destType, null, saveCallback)
	}

	fun likeClicked(blog: DocumentItem, emote: String, remove: Boolean, context: Context, saveCallback: SaveCallback) {
		likeClicked(blog, emote, remove, context, null, null, saveCallback)
	}
}
