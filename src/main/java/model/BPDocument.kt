/*
 * Describes a parcelable document that carries separate blog and port interaction settings along
 * with its content, authorship, media, tags and kids. Implementers supply the abstract members,
 * while many others default to null, zero or empty lists. The six permission flags are derived
 * from the two BlogDocInteraction values. blogType maps the int type to an enum. The two
 * comparison methods test identity first and then content.
 */
package model

import android.os.Parcelable
import com.parse.ParseObject
import documentation.models.BlogDocInteraction
import documentation.models.PublishAs
import enums.BlogDocType
import java.time.LocalDate
import java.time.LocalDateTime

interface BPDocument: Parcelable {



    /**
     * These two objects are the only source of the six comment, like and reflection flags below,
     * so implementers supply just these two.
     */
    val blogInteraction: BlogDocInteraction
    val portInteraction: BlogDocInteraction

    val blogCommentable: Boolean
        get() = blogInteraction.allowComment
    val blogEmotable: Boolean
        get() = blogInteraction.allowLike
    val blogReflectional: Boolean
        get() = blogInteraction.allowReflection

    val portCommentable: Boolean
        get() = portInteraction.allowComment
    val portEmotable: Boolean
        get() = portInteraction.allowLike
    val portReflectional: Boolean
        get() = portInteraction.allowReflection


    /**
     * Apart from the runtime class, id is the only value areItemsTheSame compares.
     */
    val id: String
    val title: String?
    val content: String?
    val shareDraft: List<UserRole>
    val author: UserRole?
    val departments: List<DepartmentSubClass>
    val publishAs: PublishAs
    /**
     * These defaults let implementers omit the members. areContentsTheSame still compares them, so
     * two implementers that keep the defaults agree on them.
     */
    val userAuthor: User? get() = null
    val publishLocalTimeDate: LocalDateTime? get() = null
    val eventDate: LocalDate?
    val editedLocalTimeDate: LocalDateTime? get() = null
    val media: List<IMedia>
    val visualMedia: List<IMedia>
    val audioMedia: List<IMedia>
    val curriculums: List<Curriculum>?
    val tags: List<ParseObject>?
    val taggedKids: List<KidSubClassKotlin>
    val school: String? get() = null
    val schoolPointer: SchoolSubClass? get() = null
    val languageCode: String? get() = null
    val portKids: List<KidSubClassKotlin>
    val portTag: String? get() = null
    /**
     * Unlike the null defaults above, these two default to empty lists, so an implementer that
     * does not override them reports empty rather than null.
     */
    val portLpNum: List<Int>? get() = emptyList()
    val portLpTags: List<String>? get() = emptyList()
    val draft: Boolean

    /**
     * Defaults to 0. blogType resolves this value against the BlogDocType constants.
     */
    val type: Int get() = 0

    val commentsCount: Int get() = 0
    val reflectionCount: Int get() = 0
    val emotingUserIds: List<String> get() = emptyList()


    /**
     * Returns the first BlogDocType, in declaration order, whose value equals type; otherwise it
     * returns BLOGG, so the result is never null. With the default type 0, the result is the
     * constant with value 0 if one exists, otherwise BLOGG.
     */
    fun blogType(): BlogDocType? {
        return BlogDocType.values().find { it.value == type } ?: BlogDocType.BLOGG
    }


    fun areItemsTheSame(other: BPDocument?): Boolean {
        // Requires the same runtime class, so two different implementers with an equal id never
        // count as the same item.
        if (other == null || javaClass != other.javaClass) return false
        return id == other.id
    }

    fun areContentsTheSame(other: BPDocument?): Boolean {
        if (!areItemsTheSame(other)) return false
        if (other == null) return false
        // Two ParseObject implementers that pass the identity check count as equal in content
        // without any field comparison.
        if ( this is ParseObject && other is ParseObject) return true
        // shareDraft, departments, visualMedia, audioMedia, taggedKids and portKids are left out
        // of this comparison, so changes only there do not make the contents differ. The list
        // comparisons rely on each element's equals.
        return (id == other.id
                && title == other.title
                && content == other.content
                && author == other.author
                && userAuthor == other.userAuthor
                && publishLocalTimeDate == other.publishLocalTimeDate
                && eventDate == other.eventDate
                && editedLocalTimeDate == other.editedLocalTimeDate
                && media == other.media
                && curriculums == other.curriculums
                && tags == other.tags
                && school == other.school
                && schoolPointer == other.schoolPointer
                && languageCode == other.languageCode
                && portTag == other.portTag
                && portLpNum == other.portLpNum
                && portLpTags == other.portLpTags
                && draft == other.draft
                && type == other.type
        && blogEmotable == other.blogEmotable
                && portEmotable == other.portEmotable
        && blogCommentable == other.blogCommentable
        && portCommentable == other.portCommentable
        && blogReflectional == other.blogReflectional
        && portReflectional == other.portReflectional
        && commentsCount == other.commentsCount
        && reflectionCount == other.reflectionCount
        && publishAs == other.publishAs
        && emotingUserIds == other.emotingUserIds)
    }

}
