package repositories

import android.content.Context

import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery

import java.util.Date

import kotlin.coroutines.suspendCoroutine

import model.BlogComment
import model.BlogCommunication
import model.BlogDoc
import model.DestType
import model.DocumentItem
import model.UserRole

import documentation.comment.BlogCommunicationType

import user_role.RealmController

import util.callCloudFunction
import util.getCurrentUserRole
import util.suspendSaveInBackground

/**
 * Comments on a blog or portfolio post (the blogg_comments class). Each call hands back its
 * result and error together instead of throwing. Adding or soft deleting a comment also moves the
 * post's comment counter: staff write the post directly, others go through the
 * crementCommentCount cloud function.
 */
class CommentRepository {

    /**
     * The post's comments that are not archived, oldest first, each with its author loaded.
     */
    suspend fun getComments(document: DocumentItem): Pair<List<BlogComment>?, ParseException?> =
        suspendCoroutine { continuation ->
            ParseQuery.getQuery(BlogComment::class.java)
                .whereEqualTo(BlogCommunication.BLOGG_POINTER_KEY, blogDocPointer(document))
                .whereDoesNotExist(BlogCommunication.ARCHIVE_STATE_KEY)
                .include(BlogCommunication.AUTHOR_KEY)
                .orderByAscending("createdAt")
                .findInBackground(GetCommentsResumer(continuation))
        }

    /**
     * Saves msg as a new comment by the current user role on the post, then counts it on the post.
     */
    suspend fun saveNewMessage(
        context: Context,
        document: DocumentItem,
        msg: String,
        kidId: String?,
        destType: DestType?
    ): Pair<BlogComment?, ParseException?> {
        val role = try {
            RealmController.getCurrentUserRole(context, destType, kidId)
        } catch (e: ParseException) {
            return null to e
        } ?: return null to null

        val comment = BlogComment().apply {
            author = role.user
            message = msg
            blog = blogDocPointer(document)
            schoolName = role.school
            schoolPointer = role.schoolPointer
            editedDate = Date()
            kidOwnerId = document.kidOwnerId
            setSendPushAndNotification()
        }

        val (saved, error) = suspendCoroutine<Pair<BlogComment?, ParseException?>> { continuation ->
            val resumer = SaveNewMessageResumer(continuation)
            comment.saveInBackground { e -> resumer(if (e == null) comment else null, e) }
        }
        if (error != null || saved == null) return null to error

        val counterError = crementCommentCount(role, document, increment = true)
        return if (counterError == null) saved to null else null to counterError
    }

    /**
     * Marks the comment as deleted by the role (it stays stored, archived) and uncounts it.
     */
    suspend fun softDeleteComment(comment: BlogComment, userRole: UserRole): ParseException? {
        comment.setSoftDelete(userRole)
        val error = suspendCoroutine<ParseException?> { continuation ->
            val resumer = SoftDeleteCommentResumer(continuation)
            comment.saveInBackground { e -> resumer(e) }
        }
        if (error != null) return error

        val blogId = comment.blog?.objectId ?: return null
        return crementCommentCount(userRole, blogId, increment = false)
    }

    /**
     * Replaces the comment's text and stamps the edit time.
     */
    suspend fun editComment(comment: BlogComment, newMessage: String): ParseException? {
        comment.edit(newMessage)
        return suspendCoroutine<ParseException?> { continuation ->
            val resumer = EditCommentResumer(continuation)
            comment.saveInBackground { e -> resumer(e) }
        }
    }

    private fun blogDocPointer(document: DocumentItem): BlogDoc =
        ParseObject.createWithoutData(BlogDoc::class.java, document.id)

    private suspend fun crementCommentCount(role: UserRole, document: DocumentItem, increment: Boolean): ParseException? =
        crementCommentCount(role, document.id, increment)

    private suspend fun crementCommentCount(role: UserRole, blogId: String, increment: Boolean): ParseException? {
        if (!role.isStaff) {
            return callCloudFunction<Any?>(
                "crementCommentCount",
                hashMapOf(
                    "bloggDocId" to blogId,
                    "doIncrement" to increment
                )
            ).second
        }
        val blogDoc = ParseObject.createWithoutData(BlogDoc::class.java, blogId)
        blogDoc.increment(BlogCommunicationType.Comment.blogCounterLocation, if (increment) 1 else -1)
        return blogDoc.suspendSaveInBackground()
    }
}
