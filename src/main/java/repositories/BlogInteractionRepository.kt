/*
 * Reads, creates, edits and deletes the comments and reflections attached to a blog document on
 * the Parse backend, and keeps the document's counter for each type in step. Every public method
 * suspends and returns a ParseResponse of Success, Failure or NoData. Adding and deleting first
 * save or remove the communication, then call crementBlogDoc to move the counter by one. Staff
 * change the counter directly on the document, while other users go through a cloud function. The
 * class holds no state between calls.
 */
package repositories

import com.parse.ParseObject
import com.parse.ParseQuery
import documentation.comment.BlogCommunicationType
import java.util.Date
import kotlinx.coroutines.suspendCancellableCoroutine
import model.BlogComment
import model.BlogCommunication
import model.BlogDoc
import model.BlogReflection
import model.UserRole
import util.ParseResponse
import util.callCloudFunction
import util.deletes
import util.fetchNow
import util.saveWithResponse
import util.suspendSaveInBackground
import kotlin.coroutines.resume

class BlogInteractionRepository {


    /**
     * Returns only this document's unarchived entries, oldest first, with their author included.
     * An empty or null result comes back as NoData rather than as an empty Success.
     */
    suspend fun getCommunication(
        document: BlogDoc,
        type: BlogCommunicationType
    ): ParseResponse<List<BlogCommunication>> =
        suspendCancellableCoroutine { cont ->
            val query = when (type) {
                BlogCommunicationType.Comment -> ParseQuery<BlogComment>(type.className)
                BlogCommunicationType.Reflection -> ParseQuery<BlogReflection>(type.className)
            }
            query.whereEqualTo("blogg_doc", document)
                .whereDoesNotExist("archive_state")
                .include("user_author")
                .orderByAscending("createdAt")

            // Cancelling the calling coroutine also cancels the running query.
            cont.invokeOnCancellation {
                query.cancel()
            }

            query.findInBackground { results, e ->
                when {
                    e != null -> cont.resume(ParseResponse.Failure(e))
                    !results.isNullOrEmpty() -> cont.resume(ParseResponse.Success(results))
                    else -> cont.resume(ParseResponse.NoData)
                }
            }
        }

    /**
     * Builds the object type that matches the type, fills it from the role and document, saves it,
     * then raises the counter. If the counter step fails, a staff caller's saved entry is deleted
     * again, but a non-staff caller's entry stays saved even though Failure or NoData is returned.
     */
    suspend fun addCommunication(
        role: UserRole,
        document: BlogDoc,
        type: BlogCommunicationType,
        msg: String
    ): ParseResponse<BlogCommunication> {
        val communication = when (type) {
            BlogCommunicationType.Comment -> BlogComment()
            BlogCommunicationType.Reflection -> BlogReflection()
        }

        communication.author = role.user
        communication.message = msg
        communication.blog = document
        communication.schoolName = role.school
        communication.schoolPointer = role.schoolPointer
        communication.editedDate = Date()

        // Only comments get the push and notification setting; reflections skip it.
        if (type == BlogCommunicationType.Comment) {
            (communication as? BlogComment)?.setSendPushAndNotification()
        }

        // kidOwnerId is set only when the document has a kid owner that has an objectId.
        document.kidOwner?.objectId?.let {
            communication.kidOwnerId = it
        }

        val res = communication.suspendSaveInBackground()
        if (res != null) return ParseResponse.Failure(res)

        val updatedDoc = crementBlogDoc(
            role = role,
            document = document,
            type = type,
            communication = communication,
            increment = true
        )

        return when (updatedDoc) {
            is ParseResponse.Success -> ParseResponse.Success(communication)
            is ParseResponse.Failure -> updatedDoc
            ParseResponse.NoData -> ParseResponse.NoData
        }
    }


    /**
     * Applies the edit to the object in memory, then saves it and casts the saved result back to
     * BlogCommunication.
     */
    suspend fun editCommunication(
        communication: BlogCommunication,
        message: String
    ): ParseResponse<BlogCommunication> {

        communication.edit(message)
        return when (val result = (communication as ParseObject).saveWithResponse()) {
            is ParseResponse.Success -> ParseResponse.Success(result.result as BlogCommunication)
            is ParseResponse.Failure -> result
            ParseResponse.NoData -> ParseResponse.NoData
        }
    }

    /**
     * By default this is a soft delete, which marks the entry and saves it; hardDelete removes the
     * row instead. In both cases the counter then drops by one, with a null communication so no
     * rollback can happen.
     */
    suspend fun deleteCommunication(
        role: UserRole,
        document: BlogDoc,
        type: BlogCommunicationType,
        communication: BlogCommunication,
        hardDelete: Boolean = false
    ): ParseResponse<BlogDoc> {
        if (!hardDelete) {
            communication.setSoftDelete(userRole = role)

            val res = (communication as ParseObject).suspendSaveInBackground()
            if (res != null) return ParseResponse.Failure(res)

        } else {
            val res = (communication as ParseObject).deletes()
            if (res != null) return ParseResponse.Failure(res)
        }


        return crementBlogDoc(
            role = role,
            document = document,
            type = type,
            communication = null,
            increment = false
        )


    }

    /**
     * Moves the counter field named by type.blogCounterLocation by +1 or -1.
     */
    private suspend fun crementBlogDoc(
        role: UserRole,
        document: BlogDoc,
        type: BlogCommunicationType,
        communication: BlogCommunication?,
        increment: Boolean
    ): ParseResponse<BlogDoc> {
        if (!role.isStaff) {
            // Non-staff users update the counter through a cloud function
            val result = callCloudFunction<Boolean?>(
                "crementCommentCount",
                hashMapOf(
                    "bloggDocId" to document.id,
                    "doIncrement" to increment
                )
            )
            if (result.second != null)
                return ParseResponse.Failure(result.second!!)

            // If the function returns null without an error, the result is NoData. Otherwise the
            // document is fetched again so it carries the counter as changed on the server.
            return if (result.first != null)
                ParseResponse.Success(document.fetchNow())
            else
                ParseResponse.NoData

        } else {

            if (increment)
                document.increment(type.blogCounterLocation)
            else
                document.increment(type.blogCounterLocation, -1)

            val res = document.suspendSaveInBackground()

            if (res != null) {
                // Roll back the just-saved communication when the counter update fails
                (communication as? ParseObject)?.deletes()
                return ParseResponse.Failure(res)
            } else {
                return ParseResponse.Success(document)
            }

        }
    }

}
