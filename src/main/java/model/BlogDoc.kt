/*
 * Maps a Parse "blogg_doc" record onto typed blog and portfolio document properties, with most
 * setters removing the field on null instead of storing null. Several getters fall back across
 * newer and older fields: content, author, event date and the combined bloggDocContent. Writing a
 * non-blank title, images that include audio, or any media sets objectVersion to 1, and
 * hasValidVersion compares that version against CLIENT_VERSION. Whether kidOwner or
 * portKidsConnected is set decides isPortfolio, which selects the legacy content field that
 * bloggDocContent reads and writes.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseObject
import documentation.models.BlogDocInteraction
import documentation.models.PublishAs
import documentation.models.withPublishAs
import enums.BlogDocType
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Date
import object_version.ObjectVersionUtil
import object_version.ObjectVersioning
import util.toLocalDate
import util.toLocalDateTime

/**
 * The Parse SDK uses this annotation to map the subclass to the "blogg_doc" class name, so records
 * of that class are returned as BlogDoc.
 */
@ParseClassName("blogg_doc")
class BlogDoc : ParseObject(), ObjectVersioning, BPDocument {

    override var publishAs: PublishAs by withPublishAs()

    /**
     * Stays at whatever the store holds until a title, images or media setter below sets it to 1.
     */
    override var objectVersion: Int by ObjectVersionUtil.ObjectVersion()

    override val id: String
        get() = objectId

    var bloggDocContent: String?
        get() {
        // Fallback when "content" is absent: the topic field plus a newline, then the portfolio or
        // blog legacy text. Example: a portfolio doc with doc_topic "Trip" and org_content "We
        // went" gives "Trip\nWe went". With no topic it gives only "We went", and with neither it
        // gives "". The let runs on a nullable topic, so it is always evaluated.
        return getString(CONTENT)
        ?: getString(if (isPortfolio) "doc_topic" else "blogg_topic").let { topic ->
                (topic ?: "") + (if (topic != null) "\n" else "") +
                        if (isPortfolio)
                    orgContent ?: ""
                else
                    bloggContent ?: ""
        }
    }
        set(newValue) {
        // Goes through the content setter, which also mirrors into blogg_content for BLOGG docs;
        // the legacy field chosen by isPortfolio is then overwritten as well.
        content = newValue
        if (isPortfolio)
            orgContent = newValue
        else
            bloggContent = newValue
    }


    override var title: String?

        get() = getString(TITLE)

        set(value) {
            // Null or blank titles leave objectVersion unchanged; only a non-blank title sets it
            // to 1.
            if (!value.isNullOrBlank()) objectVersion = 1
            if (value == null) remove(TITLE) else put(TITLE, value)
        }

    override var content: String?

        get() = getString(CONTENT) ?: bloggContent ?: orgContent

        set(content) {
            // Fallback order for reads is content, then blogg_content, then org_content.
            if (content == null) remove(CONTENT) else put(CONTENT, content)
            // Only BLOGG docs mirror into blogg_content; for them a null also removes that field,
            // and other types leave it untouched.
            if (docType == BlogDocType.BLOGG) bloggContent = content
        }

    var orgContent: String?
        get() = getString(ORG_CONTENT)
        set(orgContent) {
            if (orgContent == null) remove(ORG_CONTENT) else put(ORG_CONTENT, orgContent) }

    var bloggContent: String?
        get() = getString(BLOGG_CONTENT)
        set(bloggContent) {
            if (bloggContent == null) remove(BLOGG_CONTENT) else put(BLOGG_CONTENT, bloggContent) }

    /**
     * A stored but empty port_kids_connected list still counts, because only null is tested.
     */
    val isPortfolio: Boolean
        get() = kidOwner != null || portKidsConnected != null


    /**
     * The safe cast yields null when the pointer is not a KidSubClassKotlin, just as when the
     * field is absent.
     */
    var kidOwner: KidSubClassKotlin?
        get() = getParseObject(KID_OWNER) as? KidSubClassKotlin
        set(kidOwner) { if (kidOwner == null) remove(KID_OWNER) else put(KID_OWNER, kidOwner) }

    var portKidsConnected: List<KidSubClassKotlin>?
        get() = getList(PORT_KIDS_CONNECTED)
        set(portKidsConnected) {
            if (portKidsConnected == null) remove(PORT_KIDS_CONNECTED) else put(
                PORT_KIDS_CONNECTED,
                portKidsConnected)
        }

    var blogKidsConnected: List<KidSubClassKotlin>?
        get() = getList(BLOGG_KIDS_CONNECTED)
        set(blogKidsConnected) {
            if (blogKidsConnected == null) remove(BLOGG_KIDS_CONNECTED) else put(
                BLOGG_KIDS_CONNECTED,
                blogKidsConnected)
        }

    /**
     * Kept for reading older records; userAuthor consults it last.
     */
    @Deprecated(replaceWith = ReplaceWith("userAuthor"), message = "use userAuthor")
    var blogAuthor: User?
        get() = getParseUser(BLOGG_AUTHOR) as? User
        set(blogAuthor) { if (blogAuthor == null) remove(BLOGG_AUTHOR) else put(BLOGG_AUTHOR, blogAuthor) }

    override var author: UserRole?
        get() = getParseObject(AUTHOR) as? UserRole
        set(author) { if (author == null) remove(AUTHOR) else put(AUTHOR, author) }


    @Deprecated(replaceWith = ReplaceWith("userAuthor"), message = "use userAuthor")
    var docAuthor: User?
        get() = getParseObject(DOC_AUTHOR) as? User
        set(docAuthor) { if (docAuthor == null) remove(DOC_AUTHOR) else put(DOC_AUTHOR, docAuthor) }

    /**
     * Reads user_author, then doc_author, then blogg_author. The setter writes only user_author,
     * so setting null makes the getter fall back to the legacy fields again.
     */
    override var userAuthor: User?
        get() = getParseObject(USER_AUTHOR) as? User ?: docAuthor ?: blogAuthor
        set(userAuthor) { if (userAuthor == null) remove(USER_AUTHOR) else put(USER_AUTHOR, userAuthor) }

    var publishDate: Date?
        get() = getDate(PUBLISH_DATE)
        set(publishDate) { if (publishDate== null) remove(PUBLISH_DATE) else put(PUBLISH_DATE, publishDate) }

    val publishLocalDate: LocalDate?
        get() = publishDate?.toLocalDate()

    override val publishLocalTimeDate: LocalDateTime?
        get() = publishDate?.toLocalDateTime()

    /**
     * Stored as the ISO text of LocalDate, which LocalDate.parse reads back and throws on a
     * malformed string; without the field the publish date's local date is used.
     */
    override var eventDate : LocalDate?
        get() = getString(EVENT_DATE) ?.let(LocalDate::parse)?: publishLocalDate
        set(value) { value?.toString().apply {
            if (this == null) remove(EVENT_DATE) else put(EVENT_DATE, this)
        }}

    var editedDate: Date?
        get() = getDate(EDITED_DATE)
        set(editedDate) { if (editedDate == null) remove(EDITED_DATE) else put(EDITED_DATE, editedDate) }

    override val editedLocalTimeDate: LocalDateTime?
        get() = editedDate?.toLocalDateTime()

    var images: List<ParseObject>?
        get() = getList(IMAGES)
        set(value) {
            // Any element carrying an "audio_file" key marks the object as version 1.
            value?.apply { if (any {it.has("audio_file")}) objectVersion = 1 }
            if (value == null) remove(IMAGES) else put(IMAGES, value)
        }

    /**
     * Shares the "images" key with images, so both views read and write the same list; this setter
     * always sets the version to 1 and has no null path.
     */
    override var media: List<Media>
        get() = (getList<Media>(IMAGES)) ?: emptyList()
        set(value) { objectVersion = 1; put(IMAGES, value)  }

    override var curriculums: List<Curriculum>?
        get() = getList(CURRICULUMS)
        set(curriculums) { if (curriculums == null) remove(CURRICULUMS) else put(CURRICULUMS, curriculums) }

    var blogDepartments: List<DepartmentSubClass>?
        get() = getList(BLOGG_DEPARTMENTS)
        set(blogDepartments) { if (blogDepartments == null) remove(BLOGG_DEPARTMENTS) else put(BLOGG_DEPARTMENTS, blogDepartments) }

    override var tags: List<ParseObject>?
        get() = getList(DOC_TAGS)
        set(tags) { if (tags == null) remove(DOC_TAGS) else put(DOC_TAGS, tags) }

    /**
     * getBoolean returns false when the field is absent, as for the other boolean flags below.
     */
    var portNewSingle: Boolean
        get() = getBoolean(PORT_NEW_SINGLE)
        set(portNewSingle) { put(PORT_NEW_SINGLE, portNewSingle) }

    override var school: String?
        get() = getString(SCHOOL)
        set(school) { if (school == null) remove(SCHOOL) else put(SCHOOL, school) }

    override var schoolPointer: SchoolSubClass?
        get() = getParseObject(SCHOOL_POINTER) as? SchoolSubClass
        set(schoolPointer) { if (schoolPointer == null) remove(SCHOOL_POINTER) else put(SCHOOL_POINTER, schoolPointer) }

    override var languageCode: String?
        get() = getString(BlogDoc.LANGUAGE_CODE)
        set(languageCode) { if (languageCode == null) remove(LANGUAGE_CODE) else put(LANGUAGE_CODE, languageCode) }

    @Deprecated( "Use tags")
    override var portTag: String?
        get() = getString(PORT_TAG)
        set(portTag) { if (portTag == null) remove(PORT_TAG) else put(PORT_TAG, portTag) }

    @Deprecated( "Use curriculums")
    override var portLpNum: List<Int>?
        get() = getList(PORT_LP_NUM)
        set(portLpNum) { if (portLpNum == null) remove(PORT_LP_NUM) else put(PORT_LP_NUM, portLpNum) }

    @Deprecated( "Use curriculums")
    override var portLpTags: List<String>?
        get() = getList(PORT_LP_TAGS)
        set(portLpTags) { if (portLpTags == null) remove(PORT_LP_TAGS) else put(PORT_LP_TAGS, portLpTags) }

    override var draft: Boolean
        get() = getBoolean(DRAFT)
        set(draft) { put(DRAFT, draft) }

    var draftSharedWith: List<UserRole>?
        get() = getList(DRAFT_SHARED_WITH)
        set(value) = if (value == null) remove(DRAFT_SHARED_WITH) else put(DRAFT_SHARED_WITH, value)

    /**
     * getInt gives 0 for a missing field, so a removed type reads back as 0.
     */
    override var type: Int
        get() = getInt(BLOGDOC_TYPE)
        set(type) {
            // A type of 0 means no type, so the field is removed
            (if (type == 0) null else type).apply {
                // Storing 0 would be indistinguishable from absence, so it is removed instead.
                if (this == null) remove(BLOGDOC_TYPE) else put(BLOGDOC_TYPE, this)
            }
        }

    /**
     * A type with no matching enum value reads as null; writing null stores 0, which removes the
     * field.
     */
    var docType: BlogDocType?
        get() = BlogDocType.values().firstOrNull { it.value == type }
        set(value) { type = value?.value ?: 0 }

    override var blogEmotable: Boolean
        get() = getBoolean(BLOG_EMOTABLE)
        set(value) { put(BLOG_EMOTABLE, value) }

    override var portEmotable: Boolean
        get() = getBoolean(PORT_EMOTABLE)
        set(value) { put(PORT_EMOTABLE, value) }

    override var blogCommentable: Boolean
        get() = getBoolean(BLOG_COMMENTABLE)
        set(value) { put(BLOG_COMMENTABLE, value) }

    override var portCommentable: Boolean
        get() = getBoolean(PORT_COMMENTABLE)
        set(value) { put(PORT_COMMENTABLE, value) }

    override var blogReflectional: Boolean
        get() = getBoolean(BLOG_REFLECTIONAL)
        set(value) { put(BLOG_REFLECTIONAL, value) }

    override var portReflectional: Boolean
        get() = getBoolean(PORT_REFLECTIONAL)
        set(value) { put(PORT_REFLECTIONAL, value) }

    /**
     * Bundles the three blog flags so callers receive emote, comment and reflection settings
     * together; portInteraction does the same for portfolio flags.
     */
    override val blogInteraction get() = BlogDocInteraction(blogEmotable, blogCommentable, blogReflectional)

    override val portInteraction get() = BlogDocInteraction(portEmotable, portCommentable, portReflectional)

    override val emotingUserIds: List<String> get() = getList<String>(EMOTE_HEART) ?: emptyList()



    /**
     * Each media item lands in exactly one of visualMedia or audioMedia, decided by isAudio.
     */
    override val visualMedia: List<IMedia> get() = media.filter { !it.isAudio }

    override val audioMedia: List<IMedia> get() = media.filter { it.isAudio }

    /**
     * Missing counts read as 0.
     */
    override val commentsCount: Int get() = getInt(COMMENTS_COUNT)

    override val reflectionCount: Int get() = getInt(REFLECTIONS_COUNT)

    /**
     * False removes the flag instead of storing false, so only true is ever saved.
     */
    fun skipBlogKidsConnected( value: Boolean = true) {
        (if (value) true else null).apply {
            if (this == null) remove("skipBlogKidsConnected") else
                put("skipBlogKidsConnected", this)
        }
    }

    /**
     * Unlike the flag above, false is stored explicitly.
     */
    fun setSendPush( push: Boolean = true) {
        put("sendPush", push)
    }


    override val departments: List<DepartmentSubClass> get() = blogDepartments ?: emptyList()

    override val taggedKids: List<KidSubClassKotlin> get() = blogKidsConnected ?: emptyList()

    /**
     * A non-empty port_kids_connected wins; an empty or missing list falls back to a one-element
     * list of kidOwner, or an empty list when there is no owner.
     */
    override val portKids: List<KidSubClassKotlin> get() = portKidsConnected?.ifEmpty { null } ?: listOfNotNull(kidOwner)

    override val shareDraft: List<UserRole> get() = draftSharedWith ?: emptyList()

    /**
     * Uses title, then the content fallback chain, then an empty string.
     */
    val notificationString get() = title ?: content ?: ""
    /**
     * Objects marked with a version above CLIENT_VERSION report themselves as not valid.
     */
    override fun hasValidVersion() = objectVersion <= CLIENT_VERSION

    /**
     * Field names in the Parse record; the property accessors above read and write through these
     * keys.
     */
    companion object {
        const val TITLE                   = "title"
        const val CONTENT                 = "content"
        const val ORG_CONTENT             = "org_content"
        const val BLOGG_CONTENT           = "blogg_content"
        const val USER_AUTHOR             = "user_author"
        const val AUTHOR                  = "author"
        const val BLOGG_AUTHOR            = "blogg_author"
        const val DOC_AUTHOR              = "doc_author"
        const val PUBLISH_DATE            = "publish_date"
        const val EVENT_DATE              = "event_date"
        const val EDITED_DATE             = "edited_date"
        const val IMAGES                  = "images"
        const val CURRICULUMS             = "curriculums"
        const val BLOGG_DEPARTMENTS       = "blogg_department"
        const val DOC_TAGS                = "doc_tags"
        const val PORT_NEW_SINGLE         = "port_new_single"
        const val KID_OWNER               = "kid_owner"
        const val PORT_KIDS_CONNECTED     = "port_kids_connected"
        const val BLOGG_KIDS_CONNECTED    = "blogg_kids_connected"
        const val SCHOOL                  = "school"
        const val SCHOOL_POINTER          = "school_pointer"
        const val LANGUAGE_CODE           = "language_code"
        const val PORT_TAG                = "port_tag"
        const val PORT_LP_NUM             = "port_lp_num"
        const val PORT_LP_TAGS            = "port_lp_tags"
        const val DRAFT                   = "draft"
        const val DRAFT_SHARED_WITH       = "draft_shared_with"

        const val BLOGDOC_TYPE            = "type"
        const val BLOG_EMOTABLE           = "blog_emotable"
        const val PORT_EMOTABLE           = "port_emotable"
        const val BLOG_COMMENTABLE        = "blog_commentable"
        const val PORT_COMMENTABLE        = "port_commentable"
        const val BLOG_REFLECTIONAL       = "blog_reflectional"
        const val PORT_REFLECTIONAL       = "port_reflectional"
        const val EMOTE_HEART             = "emote_heart"
        const val COMMENTS_COUNT           = "comments_count"
        const val REFLECTIONS_COUNT       = "reflections_count"
        const val ARCHIVE_STATE           = "archive_state"


        /**
         * Highest objectVersion that hasValidVersion accepts.
         */
        const val CLIENT_VERSION          = 1
    }


}
