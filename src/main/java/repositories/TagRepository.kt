/*
 * Loads, filters, creates, edits and archives Parse tags for a role's school, keeping TagCache in
 * step with some writes. getAllTags is the single read path: it serves the cache or queries Parse,
 * and getTags and getEventTags narrow its list by type and category. saveTag and archiving to a
 * non-active state update the cache after a successful save, while updateTag and restoring to
 * ACTIVE only save.
 */
package repositories

import com.parse.ParseObject
import com.parse.ParseQuery
import enums.ArchiveState
import events.models.EventType
import java.util.Date
import model.TagParseClass
import model.UserRole
import util.ParseResponse
import util.findAll
import util.onSuccess
import util.saveWithResponse

/**
 *
 * Tag Repository
 * Manages access to tags
 *
 */

class TagRepository {

    // All non-archived tags of the role's school, served from cache unless forced
    suspend fun getAllTags(role: UserRole, force: Boolean = false): ParseResponse<List<TagParseClass>> {
        if (!force) {
            val tags = TagCache.getAllTags(role)
            // An empty cache counts as a miss, so a school with no tags queries Parse on every
            // unforced call.
            if (tags.isNotEmpty()) {
                return ParseResponse.Success(tags)
            }
        }

        val query = ParseQuery.getQuery(TagParseClass::class.java)
            .whereEqualTo("school_pointer", role.schoolSubClass)
            .whereDoesNotExist("archive_state")
            .orderByAscending("name")

        // On success the fetched list goes to TagCache, so later unforced calls can skip the
        // query.
        return query.findAll().onSuccess { TagCache.addAllSchoolTags(it) }
    }

    suspend fun getTags(
        role: UserRole,
        type: String,
        category: String? = null,
        force: Boolean = false
    ): ParseResponse<List<TagParseClass>> {
        return getAllTags(role, force).let { result ->
            when (result) {
                is ParseResponse.Success ->
                    ParseResponse.Success(result.result.filter { tag ->
                        if (!category.isNullOrBlank()) {
                            tag.type == type && tag.category == category
                        } else {
                            tag.type == type
                        }
                    })
                is ParseResponse.Failure -> result
                is ParseResponse.NoData -> result
            }
        }
    }

    suspend fun getEventTags(
        role: UserRole,
        category: EventType? = null,
        force: Boolean = false
    ): ParseResponse<List<TagParseClass>> {
        // Event tags use the fixed type "events" and the event type's value as category; a null
        // category returns every event tag.
        return getTags(role, "events", category?.value, force)
    }

    suspend fun saveTag(
        role: UserRole,
        type: String,
        category: String,
        name: String,
        color: String,
        staffOnly: Boolean
    ): ParseResponse<TagParseClass> {
        val tag = ParseObject.create(TagParseClass::class.java)
        tag.type = type
        tag.category = category
        tag.name = name
        tag.color = color
        tag.author = role
        tag.school = role.schoolSubClass
        tag.onlyStaff = staffOnly

        // Only a successful save adds the tag to the cache.
        return tag.saveWithResponse().onSuccess { TagCache.addTag(it) }
    }

    /**
     * A null argument leaves its field unchanged; the tag is saved in place and the cache is not
     * touched.
     */
    suspend fun updateTag(tag: TagParseClass, color: String? = null, isStaffOnly: Boolean? = null): ParseResponse<TagParseClass> {

        color?.let {
            tag.color = color
        }

        isStaffOnly?.let {
            tag.onlyStaff = isStaffOnly
        }

        return tag.saveWithResponse()
    }

    suspend fun archiveTag(role: UserRole, tag: TagParseClass, archiveState: ArchiveState = ArchiveState.HISTORIC): ParseResponse<TagParseClass> {
        return when (archiveState) {
            // Restoring clears the archive date and author; the tag is not put back in the cache
            // here.
            ArchiveState.ACTIVE -> {
                tag.archiveState = ArchiveState.ACTIVE
                tag.archivedAt = null
                tag.archivedBy = null

                tag.saveWithResponse()
            }
            else -> {
                tag.archiveState = archiveState
                tag.archivedBy = role
                tag.archivedAt = Date()

                // The archived tag leaves the cache, so unforced reads no longer list it as active.
                tag.saveWithResponse().onSuccess { TagCache.removeTag(it) }
            }
        }
    }

}
