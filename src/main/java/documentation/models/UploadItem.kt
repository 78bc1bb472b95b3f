package documentation.models

import android.content.Context
import androidx.work.Data
import com.parse.ParseObject
import documentation.blogportselection.UploadDefaultPublishToSetting
import documentation.upload.UploadFragment
import java.time.LocalDate
import kotlinx.parcelize.Parcelize
import model.BPDocument
import model.BlogDoc
import model.Curriculum
import model.DepartmentSubClass
import model.DocTagSubClass
import model.IMedia
import model.KidSubClassKotlin
import model.Media
import model.User
import model.UserRole

/**
 * The post being written or edited on the upload screen. Built from [doc] when an existing
 * document is edited (every field defaults to the document's value), or empty for a new post.
 *
 * The blog destination is the chosen departments (with the kids tagged in them), the portfolio
 * destination the chosen kids. When both are set the item is in selection state and each
 * destination can be switched on or off with [isBlogSelected] / [isPortSelected]; only the
 * switched-on destinations count as the document's departments and kids.
 */
@Parcelize
data class UploadItem(
    val doc: BlogDoc? = null,
    val edits: Boolean = false,
    override val title: String? = doc?.title,
    override val content: String? = doc?.content,
    val date: LocalDate? = doc?.eventDate,
    override val media: List<IMedia> = doc?.media.orEmpty(),
    override val tags: List<DocTagSubClass> = doc?.tags.orEmpty().filterIsInstance<DocTagSubClass>(),
    override val curriculums: List<Curriculum> = doc?.curriculums.orEmpty(),
    val selectedDepartments: List<DepartmentSubClass> = doc?.departments.orEmpty(),
    val selectedTaggedKids: List<KidSubClassKotlin> = doc?.taggedKids.orEmpty(),
    val selectedPortKids: List<KidSubClassKotlin> = doc?.portKids.orEmpty(),
    val isBlogSelected: Boolean = selectedDepartments.isNotEmpty(),
    val isPortSelected: Boolean = selectedPortKids.isNotEmpty(),
    override val blogInteraction: BlogDocInteraction = doc?.blogInteraction ?: BlogDocInteraction(),
    override val portInteraction: BlogDocInteraction = doc?.portInteraction ?: BlogDocInteraction(),
    override val publishAs: PublishAs = doc?.publishAs ?: PublishAs.Self,
    val asDraft: Boolean = doc?.draft ?: false,
    override val shareDraft: List<UserRole> = doc?.shareDraft.orEmpty(),
    override val author: UserRole? = doc?.author,
    override val userAuthor: User? = doc?.userAuthor,
    /** Ids of the documents this post links to; a copy starts without them. */
    val allLinkTos: List<String> = emptyList(),
    /** Ids of the portfolio documents made from this post; a copy starts without them. */
    val portedToVersions: List<String> = emptyList(),
) : BPDocument {

    /** The document being edited, null for a new post or a copy. */
    val origin: BlogDoc? get() = doc

    override val id: String get() = doc?.objectId ?: ""

    override val eventDate: LocalDate get() = date ?: LocalDate.now()

    override val draft: Boolean get() = asDraft

    val hasBlogDestination: Boolean get() = selectedDepartments.isNotEmpty()

    val hasPortDestination: Boolean get() = selectedPortKids.isNotEmpty()

    /** Both destinations are set, so the user picks which of them to publish to. */
    val isSelectionState: Boolean get() = hasBlogDestination && hasPortDestination

    override val departments: List<DepartmentSubClass>
        get() = if (isBlogSelected) selectedDepartments else emptyList()

    override val taggedKids: List<KidSubClassKotlin>
        get() = if (isBlogSelected) selectedTaggedKids else emptyList()

    override val portKids: List<KidSubClassKotlin>
        get() = if (isPortSelected) selectedPortKids else emptyList()

    override val visualMedia: List<IMedia> get() = media.filter { it.type != MediaFormat.Audio }

    override val audioMedia: List<IMedia> get() = media.filter { it.type == MediaFormat.Audio }

    /**
     * Writes the item to the upload worker's input. Media not yet saved travel through their own
     * workers, so only the ids of saved media are stored here.
     */
    fun saveOnData(context: Context, builder: Data.Builder): Data.Builder = builder
        .putBoolean(KEY_ITEM, true)
        .putString(KEY_TITLE, title)
        .putString(KEY_CONTENT, content)
        .putString(KEY_DATE, date?.toString())
        .putStringArray(KEY_MEDIA, media.filterIsInstance<Media>().map { it.objectId }.toTypedArray())
        .putStringArray(KEY_TAGS, tags.map { it.objectId }.toTypedArray())
        .putStringArray(KEY_CURRICULUMS, curriculums.map { it.objectId }.toTypedArray())
        .putStringArray(KEY_DEPARTMENTS, departments.map { it.objectId }.toTypedArray())
        .putStringArray(KEY_TAGGED_KIDS, taggedKids.map { it.objectId }.toTypedArray())
        .putStringArray(KEY_PORT_KIDS, portKids.map { it.objectId }.toTypedArray())
        .putStringArray(KEY_SHARE_DRAFT, shareDraft.map { it.objectId }.toTypedArray())
        .putBooleanArray(
            KEY_BLOG_INTERACTION,
            booleanArrayOf(blogInteraction.allowLike, blogInteraction.allowComment, blogInteraction.allowReflection)
        )
        .putBooleanArray(
            KEY_PORT_INTERACTION,
            booleanArrayOf(portInteraction.allowLike, portInteraction.allowComment, portInteraction.allowReflection)
        )
        .putString(KEY_PUBLISH_AS, publishAs.value)
        .putBoolean(KEY_DRAFT, asDraft)

    companion object {
        private const val KEY_ITEM = "uploadItem"
        private const val KEY_TITLE = "title"
        private const val KEY_CONTENT = "content"
        private const val KEY_DATE = "eventDate"
        private const val KEY_MEDIA = "savedMediaObjectIds"
        private const val KEY_TAGS = "tags"
        private const val KEY_CURRICULUMS = "curriculums"
        private const val KEY_DEPARTMENTS = "departments"
        private const val KEY_TAGGED_KIDS = "taggedKids"
        private const val KEY_PORT_KIDS = "portKids"
        private const val KEY_SHARE_DRAFT = "shareDraft"
        private const val KEY_BLOG_INTERACTION = "blogInteraction"
        private const val KEY_PORT_INTERACTION = "portInteraction"
        private const val KEY_PUBLISH_AS = "publishAs"
        private const val KEY_DRAFT = "draft"

        /** Reads back what [saveOnData] wrote; null when the data holds no item. */
        fun from(data: Data): UploadItem? {
            if (!data.getBoolean(KEY_ITEM, false)) return null
            fun <T : ParseObject> pointers(key: String, clazz: Class<T>): List<T> =
                data.getStringArray(key).orEmpty().map { ParseObject.createWithoutData(clazz, it) }

            fun interaction(key: String): BlogDocInteraction =
                data.getBooleanArray(key)?.takeIf { it.size == 3 }
                    ?.let { BlogDocInteraction(it[0], it[1], it[2]) } ?: BlogDocInteraction()

            val departments = pointers(KEY_DEPARTMENTS, DepartmentSubClass::class.java)
            val portKids = pointers(KEY_PORT_KIDS, KidSubClassKotlin::class.java)
            return UploadItem(
                title = data.getString(KEY_TITLE),
                content = data.getString(KEY_CONTENT),
                date = data.getString(KEY_DATE)?.let { LocalDate.parse(it) },
                media = pointers(KEY_MEDIA, Media::class.java),
                tags = pointers(KEY_TAGS, DocTagSubClass::class.java),
                curriculums = pointers(KEY_CURRICULUMS, Curriculum::class.java),
                selectedDepartments = departments,
                selectedTaggedKids = pointers(KEY_TAGGED_KIDS, KidSubClassKotlin::class.java),
                selectedPortKids = portKids,
                blogInteraction = interaction(KEY_BLOG_INTERACTION),
                portInteraction = interaction(KEY_PORT_INTERACTION),
                publishAs = PublishAs.from(data.getString(KEY_PUBLISH_AS)),
                asDraft = data.getBoolean(KEY_DRAFT, false),
                shareDraft = pointers(KEY_SHARE_DRAFT, UserRole::class.java),
            )
        }

        /**
         * The item for an existing document: edited in place for BLOG, PORT and DRAFT, or a copy
         * to be saved as a new document for COPY_TO.
         */
        fun fromBlogDoc(doc: BlogDoc, mode: UploadFragment.BlogPortEditAction): UploadItem =
            when (mode) {
                UploadFragment.BlogPortEditAction.COPY_TO -> UploadItem(doc = doc).copy(
                    doc = null,
                    asDraft = false,
                    shareDraft = emptyList(),
                    allLinkTos = emptyList(),
                    portedToVersions = emptyList()
                )
                else -> UploadItem(doc = doc)
            }

        /** A new item preset with the saved default destinations and interaction settings. */
        fun fromPersistence(
            context: Context,
            settings: UploadDefaultPublishToSetting,
            edits: Boolean
        ): UploadItem = UploadItem(
            edits = edits,
            selectedDepartments = settings.blogDepartments.map {
                ParseObject.createWithoutData(DepartmentSubClass::class.java, it)
            },
            blogInteraction = settings.blogInteraction,
            portInteraction = settings.portInteraction
        )
    }
}
