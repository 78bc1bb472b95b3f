/*
 * Keeps an in-memory cache of tags per school in two concurrent maps, one for tag sets and one for
 * the time each school's entry was started. An entry expires a day after that time. Reads drop
 * expired entries and return the tags sorted.
 */
package repositories

import java.time.Duration
import java.time.LocalDateTime
import java.util.concurrent.ConcurrentHashMap
import model.SchoolSubClass
import model.TagParseClass
import model.UserRole

internal object TagCache {
    private val maxAge = Duration.ofDays(1)
    private val tagCache: MutableMap<SchoolSubClass, Set<TagParseClass>> = ConcurrentHashMap()
    private val tagAge: MutableMap<SchoolSubClass, LocalDateTime> = ConcurrentHashMap()
    /**
     * A school that already has tags gets a new set with this tag added, and its timestamp is
     * kept. Adding tags therefore never extends an entry's life. A missing or empty entry restarts
     * with this tag and the current time.
     */
    fun addTag(tag: TagParseClass) {
        val schoolInfo = tag.school
        if (tagCache[schoolInfo] != null && tagCache[schoolInfo]!!.isNotEmpty()) {
            tagCache[schoolInfo] =
                tagCache[schoolInfo]!!.toMutableSet().apply { add(tag) }.toSet()
            tagAge.computeIfAbsent(schoolInfo) { LocalDateTime.now() }
        } else {
            tagCache[schoolInfo] = setOf(tag)
            tagAge[schoolInfo] = LocalDateTime.now()
        }
    }

    fun removeTag(tag: TagParseClass) {
        // Matches by object ID, so another instance of the same tag is removed too. The timestamp
        // is left as it is.
        tagCache.computeIfPresent(tag.school) { _, tags -> tags.filterNot { it.objectId == tag.objectId }.toSet() }
    }

    fun addAllSchoolTags(tags: List<TagParseClass>) {
        // Uses the first tag with a non-null school. firstNotNullOf throws for an empty list or
        // when no tag has a school.
        val schoolInfo = tags.firstNotNullOf { it.school }
        tagCache[schoolInfo] = tags.toSet()
        tagAge[schoolInfo] = LocalDateTime.now()
    }

    fun getAllTags(role: UserRole): List<TagParseClass> {
        val school = role.schoolSubClass
        tagCache[school].let {
            // A missing or empty entry yields an empty list. For example, an entry stamped 25
            // hours ago is past the 24-hour maxAge, so both maps lose it and an empty list is
            // returned.
            if (tagCache[school] != null && tagCache[school]!!.isNotEmpty()) {
                // Cached tags without a timestamp or older than maxAge are dropped
                val time = tagAge[school]
                return if (time == null || Duration.between(time, LocalDateTime.now()) > maxAge) {
                    tagCache.remove(school)
                    tagAge.remove(school)
                    listOf()
                } else {
                    tagCache[school]!!.sorted()
                }
            } else {
                return listOf()
            }
        }
    }
}
