/*
 * Uploads media files and creates, edits, publishes and soft-deletes blog and portfolio documents
 * (BlogDoc) through the Parse SDK. A new BPDocument becomes either one draft document, or a blog
 * document when departments are set plus one portfolio document per port kid. All of these are
 * built by createBaseDoc and saved together in one call. Editing copies changed fields onto
 * item.origin, then reconciles media: a pure reorder, removal of dropped Media, upload of new
 * UploadMediaItems, and background deletion of orphaned Media. Publishing a draft routes it to
 * blog, portfolio or both, depending on which of departments and port kids it holds.
 */
package documentation.usecase

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.parse.ParseFile
import com.parse.ParseQuery
import documentation.models.MediaFormat
import documentation.models.PublishAs
import documentation.models.UploadItem
import documentation.models.UploadMediaItem
import enums.BlogDocType
import java.io.ByteArrayOutputStream
import java.time.LocalDate
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.last
import login.util.TextException
import model.BPDocument
import model.BlogDoc
import model.Media
import model.SchoolSubClass
import model.UserRole
import repositories.BlogPortfolioRepository
import se.weltalor.android.tyra.R
import translation.Translation
import util.ParseFileUploadStatus
import util.ParseResponse
import util.fetchAsNeeded
import util.findAll
import util.getScaledVideoBitmap
import util.map
import util.onSuccess
import util.saveWithResponse
import util.uploadFile

/**
 * Holds no fields of its own; every function works only on its arguments and the Parse objects
 * passed in.
 */
object UploadBlogPortRepository {

    internal suspend fun uploadParseFile(
        context: Context,
        name: String,
        uri: Uri
    ): ParseFileUploadStatus {
        // Builds an UploadParseFileAction and invokes it at once on the IO dispatcher, returning
        // its status unchanged.
        return withContext(Dispatchers.IO) {
            UploadParseFileAction(uri, context, name)()
        }
    }

    internal suspend fun uploadParseFile(
        name: String,
        bitmap: Bitmap
    ): ParseFileUploadStatus {
        // The buffer starts at the bitmap's raw pixel memory size, which is used only as an
        // initial capacity.
        val stream = ByteArrayOutputStream(bitmap.allocationByteCount)
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        // uploadFile yields a Flow of statuses; last() suspends until the flow completes and keeps
        // only the final status, so intermediate progress values are dropped.
        return ParseFile(name, stream.toByteArray())
            .uploadFile()
            .last()
    }

    internal suspend fun createMedia(
        file: ParseFile,
        userRole: UserRole,
        mediaItem: UploadMediaItem,
        shared: Boolean = true,
        videoThumbnail: ParseFile? = null
    ): ParseResponse<Media> {
        val media = Media()
        // Formats other than the three handled leave the file unattached, but the Media is still
        // saved with uploader and school set.
        when (mediaItem.mediaFormat) {
            MediaFormat.Image -> {
                media.image = file
                media.resolution = mediaItem.resolution
            }
            MediaFormat.Video -> {
                media.videoFile = file
                media.duration = mediaItem.length
                media.resolution = mediaItem.resolution
                media.isVideo = true
                media.videoSize = mediaItem.fileSize
                // The thumbnail is used only for video, where it fills the image slot that image
                // uploads use for the file itself.
                media.image = videoThumbnail
            }
            MediaFormat.Audio -> {
                media.audioFile = file
                media.duration = mediaItem.length
                // Audio reuses the videoSize field for its file size.
                media.videoSize = mediaItem.fileSize
            }
            else -> Unit
        }
        media.setUploader(userRole)
        media.shared = shared
        media.school = userRole.schoolSubClass
        // The school name is copied onto the Media as well as the pointer set on the line above.
        media.schoolName = userRole.schoolSubClass.fetchAsNeeded<SchoolSubClass>().name

        return media.saveWithResponse()
    }

    suspend fun uploadMedia(
        context: Context,
        item: UploadMediaItem,
        userRole: UserRole,
        videoThumbnail: Bitmap? = null,
        skipVideoCompression: Boolean = false
    ): ParseResponse<Media> {
        return withContext(Dispatchers.IO) {
            uploadMediaInBackground(item, skipVideoCompression, context, videoThumbnail, userRole)
        }
    }

    suspend fun uploadItem(
        role: UserRole,
        item: BPDocument,
        extraMediaItems: List<Media>
    ): ParseResponse<out List<BlogDoc>> {
        val getBlogDocs = ArrayList<BlogDoc>()

        // A draft becomes exactly one document and gets no language detection, so its languageCode
        // is null.
        if (item.draft) {
            val draftDoc = setAndGetDraftDocument(role, item, extraMediaItems, null)
            getBlogDocs.add(draftDoc)
        } else {
            // Language is detected once from title and content and shared by every blog and
            // portfolio document created below.
            val documentLang = Translation.identifyLanguage(arrayOf(item.title, item.content))

            // The two branches are independent: departments [A] with portKids [k1, k2] gives three
            // documents, one blog and two portfolio. With neither set, an empty list is saved.
            if (item.departments.isNotEmpty()) {
                val blogDoc = setAndGetBlogDocument(role, item, extraMediaItems, documentLang)
                getBlogDocs.add(blogDoc)
            }

            if (item.portKids.isNotEmpty()) {
                val portDocs = setAndGetPortDocument(role, item, extraMediaItems, documentLang)
                getBlogDocs.addAll(portDocs)
            }
        }
        // All created documents are saved in one call, and the response carries the saved list.
        return getBlogDocs.saveWithResponse()
    }

    private fun setAndGetDraftDocument(
        role: UserRole,
        item: BPDocument,
        extraMediaItems: List<Media>,
        language: String?
    ): BlogDoc {

        // A draft keeps both the blog and the portfolio settings so that publishDraft can later
        // split it into either or both kinds.
        val getBaseDoc = createBaseDoc(role, item, BlogDocType.DRAFT, extraMediaItems, language)

        // takeIf turns an empty list into null, so the field is left unset instead of holding an
        // empty array; the same applies to the two lists below.
        getBaseDoc.blogDepartments = item.departments.takeIf { list ->
            list.isNotEmpty()
        }
        getBaseDoc.blogKidsConnected = item.taggedKids.takeIf { list ->
            list.isNotEmpty()
        }
        getBaseDoc.portKidsConnected = item.portKids.takeIf { list ->
            list.isNotEmpty()
        }
        getBaseDoc.blogReflectional = item.blogInteraction.allowReflection
        getBaseDoc.portReflectional = item.portInteraction.allowReflection
        getBaseDoc.blogCommentable = item.blogInteraction.allowComment
        getBaseDoc.blogEmotable = item.blogInteraction.allowLike
        getBaseDoc.portCommentable = item.portInteraction.allowComment
        getBaseDoc.portEmotable = item.portInteraction.allowLike
        if (item.shareDraft.isNotEmpty()) { // the creating role is always among those the draft is shared with
            // The creator is placed first and duplicates are removed: role A sharing with [B, A]
            // gives [A, B].
            getBaseDoc.draftSharedWith = (listOf(role) + item.shareDraft).distinct()
        }
        return getBaseDoc
    }

    private fun setAndGetBlogDocument(
        role: UserRole,
        item: BPDocument,
        extraMediaItems: List<Media>,
        language: String?
    ): BlogDoc {

        // Unlike a draft, a blog document carries only the blog-side interaction flags and no port
        // kids.
        val getBaseDoc = createBaseDoc(role, item, BlogDocType.BLOGG, extraMediaItems, language)

        getBaseDoc.blogDepartments = item.departments.takeIf { list ->
            list.isNotEmpty()
        }
        getBaseDoc.blogKidsConnected = item.taggedKids.takeIf { list ->
            list.isNotEmpty()
        }
        // The text is written to bloggContent here as well as to content in createBaseDoc.
        getBaseDoc.bloggContent = item.content
        getBaseDoc.blogCommentable = item.blogInteraction.allowComment
        getBaseDoc.blogEmotable = item.blogInteraction.allowLike
        getBaseDoc.blogReflectional = item.blogInteraction.allowReflection

        return getBaseDoc
    }

    private fun setAndGetPortDocument(
        role: UserRole,
        item: BPDocument,
        extraMediaItems: List<Media>,
        language: String?
    ): List<BlogDoc> {
        // Each kid gets its own base document, so two kids yield two documents that differ only in
        // kidOwner and share the same media list.
        return item.portKids.map { kid ->
            val getBaseDoc = createBaseDoc(role, item, BlogDocType.PORT, extraMediaItems, language)
            getBaseDoc.kidOwner = kid
            getBaseDoc.portCommentable = item.portInteraction.allowComment
            getBaseDoc.portEmotable = item.portInteraction.allowLike
            getBaseDoc.portReflectional = item.portInteraction.allowReflection

            getBaseDoc
        }
    }

    private fun createBaseDoc(
        role: UserRole,
        item: BPDocument,
        docType: BlogDocType,
        extraMediaItems: List<Media>,
        language: String?
    ): BlogDoc {

        // Every new document passes through here, so type, draft flag, dates, author fields and
        // push behaviour stay consistent across all three kinds.
        return BlogDoc().apply {
            // set all author fields:
            author = role
            // The same user is written to all three user-typed author fields.
            userAuthor = role.user
            docAuthor = role.user
            blogAuthor = role.user

            publishAs = item.publishAs
            schoolPointer = role.schoolSubClass
            school = role.schoolSubClass.name
            publishDate = Date()
            // At creation the edited date equals the publish date.
            editedDate = publishDate
            // With no event date given, today's date is used.
            eventDate = item.eventDate ?: LocalDate.now()
            (item.media.filterIsInstance<Media>() + extraMediaItems).let { mediaList ->
                if (mediaList.isNotEmpty()) {
                    // Media is set only when the combined list is non-empty; distinct drops Media
                    // that appear in both item.media and extraMediaItems and keeps first-seen
                    // order.
                    media = mediaList.distinct()
                }
            }
            // Null and empty curriculum lists both become null.
            curriculums = item.curriculums.takeIf { list ->
                !list.isNullOrEmpty()
            }
            type = docType.value
            // The draft flag is derived from the type, so it cannot disagree with docType.
            draft = docType == BlogDocType.DRAFT
            if (!draft) {
                // Push is requested only for blog and portfolio documents, never for drafts.
                setSendPush(true)
            }
            // An empty or null tag set is stored as null.
            tags = item.tags?.toList().takeIf { it?.isNotEmpty() == true }
            // A blank title is stored as null, while content is copied as is.
            title = item.title.takeIf { !it.isNullOrBlank() }
            content = item.content
            languageCode = language
            skipBlogKidsConnected()
        }
    }

    suspend fun editItem(
        context: Context,
        role: UserRole,
        item: UploadItem
    ): ParseResponse<BlogDoc> {
        // Switches to the IO dispatcher before delegating to editItemInBackground.
        return withContext(Dispatchers.IO) {
            editItemInBackground(item, role, context)
        }
    }

    @Suppress("unchecked_cast")
    internal fun editBPItemSkipMedia(
        role: UserRole,
        item: UploadItem
    ): BlogDoc {

        // Requires an origin document; a null origin throws here. The origin is mutated in place
        // and returned unsaved, so the caller must save it.
        val origin = item.origin!!

        // Each field is written only when it differs, so unchanged values are never reassigned on
        // origin.
        if (item.author != origin.author) {
            origin.author = item.author
        }
        if (item.userAuthor != origin.userAuthor) {
            origin.userAuthor = item.userAuthor
        }
        if (item.title != origin.title) {
            // A blank title or content clears the field to null instead of storing whitespace.
            origin.title = item.title.takeIf { !it.isNullOrBlank() }
        }
        if (item.content != origin.content) {
            origin.content = item.content.takeIf { !it.isNullOrBlank() }
        }
        if (item.publishAs != origin.publishAs) {
            origin.publishAs = item.publishAs
        }
        if (item.eventDate != origin.eventDate) {
            origin.eventDate = item.eventDate
        }
        if (item.curriculums != origin.curriculums) {
            // Empty collections are stored as null, matching how createBaseDoc writes new
            // documents.
            origin.curriculums = if (item.curriculums.isNullOrEmpty()) null else item.curriculums
        }
        if (item.tags != origin.tags) {
            origin.tags = if (item.tags.isNullOrEmpty()) null else item.tags
        }
        if (item.draft != origin.draft) {
            origin.draft = item.draft
        }
        if (item.blogEmotable != origin.blogEmotable) {
            origin.blogEmotable = item.blogEmotable
        }
        if (item.portEmotable != origin.portEmotable) {
            origin.portEmotable = item.portEmotable
        }
        if (item.blogCommentable != origin.blogCommentable) {
            origin.blogCommentable = item.blogCommentable
        }
        if (item.portCommentable != origin.portCommentable) {
            origin.portCommentable = item.portCommentable
        }
        if (item.blogReflectional != origin.blogReflectional) {
            origin.blogReflectional = item.blogReflectional
        }
        if (item.portReflectional != origin.portReflectional) {
            origin.portReflectional = item.portReflectional
        }
        if (item.departments != origin.departments) {
            // Clearing all departments sets blogDepartments to null; the two kid lists below
            // follow the same rule.
            origin.blogDepartments = if (item.departments.isEmpty()) null else item.departments
        }
        if (item.taggedKids != origin.taggedKids) {
            origin.blogKidsConnected = if (item.taggedKids.isEmpty()) null else item.taggedKids
        }
        if (item.portKids != origin.portKids) {
            origin.portKidsConnected = if (item.portKids.isEmpty()) null else item.portKids
        }
        if (item.shareDraft != origin.draftSharedWith) {
            // The role is appended and duplicates are removed: role A sharing with [B] gives [B,
            // A]. A null or empty share list clears the field.
            origin.draftSharedWith = item.shareDraft?.takeIf { it.isNotEmpty() }
                ?.let{ it + role }?.distinct()
        }

        return origin
    }

    internal suspend fun editMediaItems(
        context: Context,
        role: UserRole,
        item: UploadItem,
        document: BlogDoc
    ): ParseResponse<BlogDoc> {
        // List equality includes order, so a pure reorder also enters this branch.
        if (item.media != document.media) {
            val allMedia = item.media.toSet()
            // With the same set in a different order, for example [m1, m2] against [m2, m1], only
            // the order is changed and nothing is uploaded or deleted.
            if (allMedia == document.media.toSet()) {
                // only changed order
                document.changeMediaOrderOnly(item)
                return ParseResponse.Success(document)
            } else {
                // This snapshot is taken before removeMedia shrinks the list, so the removed Media
                // can still be found and deleted afterwards.
                val previousMedia = document.media
                // Fewer existing Media in the item than on the document means the user removed
                // some.
                if (item.media.filterIsInstance<Media>().size < document.media.size) {
                    document.removeMedia(item)
                }
                if (allMedia.any { it is UploadMediaItem }) {
                    // save new media list
                    val response = uploadAllMediaAndAttach(context, role, item, document)
                    // Returning early on failure skips deleteMediaInBackground, so no previous
                    // Media are deleted when an upload fails.
                    if (response is ParseResponse.Failure) {
                        return response
                    }
                }
                // Deletes only the Media that were on the document before the edit and are no
                // longer on it now.
                document.deleteMediaInBackground(previousMedia - document.media.toSet())
            }
        }
        return ParseResponse.Success(document)
    }

    private suspend fun uploadAllMediaAndAttach(
        context: Context,
        role: UserRole,
        item: UploadItem,
        document: BlogDoc
    ): ParseResponse<BlogDoc> {
        // Each entry is mapped in order, so the resulting media list keeps the item's order. An
        // already saved Media passes through as a Success without any upload.
        val uploads = item.media.map { media ->
            if (media is UploadMediaItem) {
                val thumb = if (media.mediaFormat == MediaFormat.Video) {
                    // Each video upload carries a thumbnail scaled to 400 by 400.
                    media.uri.getScaledVideoBitmap(context, dstWidth = 400, dstHeight = 400)
                } else null
                uploadMedia(context, media, role, thumb)
            } else {
                (media as? Media)?.let {
                    ParseResponse.Success(media)
                }
            }
        }
        // Failures and nulls are dropped, leaving the uploaded Media and the kept Media in item
        // order.
        val media = uploads.filterIsInstance<ParseResponse.Success<*>>()
            .map {
                it.result as Media
            }

        val firstFailure = uploads.firstOrNull { it is ParseResponse.Failure }
        if (firstFailure == null) {
            // The document's media is replaced only when every upload succeeded.
            document.media = media.distinct()
            return ParseResponse.Success(document)
        } else {
            // cleanup and revert setting of doc fields
            val successfulMedia = media.toMutableSet()
            // Media already on the document are taken out of the set, so only the others are
            // scheduled for deletion.
            successfulMedia.removeAll(document.media.toSet())
            successfulMedia.forEach {
                it.deleteEventually()
            }
            // revert discards the unsaved local changes on the document, including the media
            // removal done earlier.
            document.revert()
            // The failure is re-typed to carry a BlogDoc so it fits this function's return type.
            return firstFailure.map { document }
        }
    }

    private fun BlogDoc.removeMedia(item: UploadItem) {
        val filteredMedia = item.media.filterIsInstance<Media>()
        // Any Media on the document that the item no longer lists counts as removed.
        val removedMedia = this.media.filter {
            !filteredMedia.contains(it)
        }
        this.media -= removedMedia
        // The document's list shrinks at once; the removed Media are deleted only once any
        // uploads have succeeded.
    }

    private fun BlogDoc.deleteMediaInBackground(removedMedia: List<Media>) {
        // An empty list launches no coroutine.
        if (removedMedia.isEmpty()) return
        // Deletion runs in its own scope, not tied to the caller.
        CoroutineScope(Dispatchers.IO).launch {
            // The coroutine runs in a new scope on the IO dispatcher, so cancelling the caller
            // does not cancel this deletion.
            removeMedia(removedMedia)
        }
    }

    /** reflect changed order only */
    private fun BlogDoc.changeMediaOrderOnly(item: UploadItem) {
        // The order is applied only when every entry is an already saved Media; otherwise the
        // document's list is left as it was.
        if (item.media.all { it is Media }) {
            media = item.media as List<Media>
        }
    }

    suspend fun getDrafts(role: UserRole): ParseResponse<out List<BlogDoc>> {

        // Matches drafts authored by the role or shared with it, limited to the role's school. The
        // include calls load the pointed-to objects with the query, and each query asks for at
        // most 1000 rows.
        val query = ParseQuery.or(
            listOf(
                ParseQuery(BlogDoc::class.java).whereEqualTo("author", role),
                ParseQuery(BlogDoc::class.java).whereContainedIn("draft_shared_with", listOf(role))
            )
        ).whereEqualTo("draft", true)
            .whereEqualTo("school", role.school)
            .whereEqualTo("school_pointer", role.schoolPointer)
            .include("images")
            .include("blogg_department")
            .include("kid_owner")
            .include("author")
            .include("doc_author")
            .include("user_author")
            .include("blogg_author")
            .include("doc_tags")
            .setLimit(1000)

        return query.findAll()
    }

    suspend fun softDeleteDraft(
        context: Context,
        role: UserRole,
        document: BPDocument
    ): ParseResponse<Unit> {

        // Only a saved BlogDoc can be deleted; any other BPDocument gets NoData.
        if (document !is BlogDoc) {
            return ParseResponse.NoData
        }
        // case: only one belonging to draft and draft only for self:
        if (document.draftSharedWith?.singleOrNull() == role ||
            (document.draftSharedWith.isNullOrEmpty() && document.author == role)) {
            // The draft is deleted outright when this role is its only sharer, or when it is
            // shared with nobody and this role wrote it.
            return BlogPortfolioRepository(context).deleteBlogDoc(document)
        }
        // otherwise:
        if (document.author == role) {
            // When the author leaves a shared draft, all authorship is cleared and it is published
            // as the school, so the remaining sharers keep the draft.
            document.author = null
            document.userAuthor = null
            document.docAuthor = null
            document.blogAuthor = null
            document.publishAs = PublishAs.School
        }
        // Drops this role from the share list so the draft no longer appears in its getDrafts
        // results.
        document.removeAll("draft_shared_with", listOf(role))
        // A successful save is reduced to Unit, and the other responses pass through unchanged.
        return when (val response = document.saveWithResponse()) {
            is ParseResponse.Success -> ParseResponse.Success(Unit)
            is ParseResponse.Failure -> response
            ParseResponse.NoData -> ParseResponse.NoData
        }
    }

    suspend fun publishDraft(
        context: Context,
        role: UserRole,
        document: BPDocument,
        publishAs: PublishAs? = null
    ): ParseResponse<out List<BlogDoc>> {

        // A BlogDoc is published as it is. An UploadItem is first saved through editItem, and its
        // failure is returned wrapped as a list response. Any other type gets NoData.
        val docToChange = (document as? BlogDoc)
            ?: (document as? UploadItem)?.let {
                editItem(context, role, it).run {
                    if (this is ParseResponse.Success) this.result else return this.map { doc -> listOf(doc) }
                }
            }
        ?: return ParseResponse.NoData

        // Publish:
        if (publishAs != null && docToChange.publishAs != publishAs) {
            // publishAs is changed only when a different value is passed.
            docToChange.publishAs = publishAs
        }
        // The edited date and the publish date get the same instant.
        Date().let { now ->
            docToChange.editedDate = now
            docToChange.publishDate = now
        }
        // The route is chosen from the draft's lists: departments only goes to blog, kids only
        // goes to portfolio, both goes to both, and neither fails with upload_no_destination.
        return when {
            // publish as blog doc:
            !docToChange.blogDepartments.isNullOrEmpty()
                    && docToChange.portKidsConnected.isNullOrEmpty() -> {
                // only department(s)
                publishDraftToBlog(role, docToChange)
            }
            docToChange.blogDepartments.isNullOrEmpty()
                    && !docToChange.portKidsConnected.isNullOrEmpty() -> {
                // only kid(s)
                publishDraftToPort(role, docToChange)
            }
            !docToChange.blogDepartments.isNullOrEmpty()
                    && !docToChange.portKidsConnected.isNullOrEmpty() -> {
                // department(s) and kid(s)
                publishDraftToBlogAndPort(role, docToChange)
            }
            else -> {
                ParseResponse.Failure(
                    TextException(R.string.upload_no_destination)
                )
            }
        }
    }

    private suspend fun publishDraftToBlog(
        role: UserRole,
        document: BPDocument
    ): ParseResponse<out List<BlogDoc>> {

        if (document !is BlogDoc) return ParseResponse.Failure(
            TextException(R.string.error_main_error_str)
        )

        document.apply {
            draft = false
            type = BlogDocType.BLOGG.value
            draftSharedWith = null
            // Unlike the portfolio-only path, the draft document itself becomes the published blog
            // document.
            setSendPush()
        }
        return when (val response = document.saveWithResponse()) {
            is ParseResponse.Success -> ParseResponse.Success(listOf(response.result))
            is ParseResponse.Failure -> response
            ParseResponse.NoData -> ParseResponse.NoData
        }
    }

    private suspend fun publishDraftToPort(
        role: UserRole,
        document: BPDocument
    ): ParseResponse<out List<BlogDoc>> {

        if (document !is BlogDoc) return ParseResponse.Failure(
            TextException(R.string.error_main_error_str)
        )

        document.draft = false
        document.draftSharedWith = null

        // Falls back to the publishing role when softDeleteDraft has already cleared the author.
        // Each new portfolio document gets a fresh publish date from createBaseDoc.
        val portDocs = setAndGetPortDocument(
            document.author ?: role, // fallback
            document,
            extraMediaItems = emptyList(),
            document.languageCode
        ).toMutableList()

        // The draft is deleted only after the portfolio documents have saved successfully; on
        // failure the draft stays.
        return portDocs.saveWithResponse()
            .onSuccess {
                // delete draft:
                document.deleteInBackground()
                // The saved list is passed on unchanged.
                it
            }
    }

    private suspend fun publishDraftToBlogAndPort(
        role: UserRole,
        document: BPDocument
    ): ParseResponse<out List<BlogDoc>> {

        if (document !is BlogDoc) return ParseResponse.Failure(
            TextException(R.string.error_main_error_str)
        )

        document.apply {
            draft = false
            draftSharedWith = null
            setSendPush()
        }

        // The portfolio documents are built before portKidsConnected is cleared below, while the
        // draft still holds its kid settings.
        val linkedDocs = setAndGetPortDocument(
            document.author ?: role, // fallback
            document,
            emptyList(),
            document.languageCode
        ).toMutableList()

        document.run {
            // After this the draft carries blog data only, turning it into the blog half of the
            // publication.
            portKidsConnected = null
            type = BlogDocType.BLOGG.value
        }
        linkedDocs.add(document)

        // The portfolio documents and the converted draft are saved in one call and returned
        // together.
        return linkedDocs.saveWithResponse()
    }
}
