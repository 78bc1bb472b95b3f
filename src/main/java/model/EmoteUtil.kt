/*
 * Reads and edits emote reactions on Parse objects of class blogg_doc. Each emote type keeps a
 * list of user object IDs under a key made from the prefix plus the type name. Every query or edit
 * first checks the class name and, for other classes, returns zero, false, null, an empty map or
 * the object unchanged. The edit methods change the object passed in and return that same object.
 */
package model

import com.parse.ParseObject

object EmoteUtil {

    private const val emotePrefix = "emote_"
    const val defaultEmoteType = "heart"

    private val emoteTypeMap = mapOf(defaultEmoteType to "❤",
            "like" to "\uD83D\uDC4D",
            "smilie" to "\uD83D\uDE0A",
            "laugh" to "\uD83D\uDE02",
            "hundred" to "\uD83D\uDCAF")

    /**
     * Assumes the string already starts with the prefix, so "emote_like" becomes "like".
     */
    internal fun String.getWithoutPrefix() = substring(emotePrefix.length, length)
    /**
     * A null type falls back to the default, so null becomes "emote_heart".
     */
    internal fun String?.getWithPrefix() = emotePrefix + (this ?: defaultEmoteType)

    /**
     * True whenever the map holds anything other than exactly one type.
     */
    val multipleEmotes: Boolean get() = emoteTypeMap.size != 1
    val emoteTypes: Set<String> get() = emoteTypeMap.keys
    fun getEmoji(type: String) = emoteTypeMap[type]
    fun getEmojiTitle(emoji: String) = emoteTypeMap.entries.find { it.value == emoji }?.key

    /**
     * Sums list sizes over all emote keys, counting a missing key or null list as zero; two likes
     * and one heart give 3. reduce needs at least one key, which the fixed map provides.
     */
    fun getNumberOfTotalEmotes(obj: ParseObject): Int {
        if (obj.className != "blogg_doc") return 0
        return emoteTypeMap.keys.map { it.getWithPrefix() }
                .map { if (obj.has(it)) obj.getList<Any>(it)?.size ?: 0 else 0 }
                .reduce { x, y -> (x + y) }
    }

    /**
     * Types come out in map order, keeping only those whose list is non-empty.
     */
    fun getAllEmoteTitlesUsed(obj: ParseObject): List<String> {
        return emoteTypeMap.keys
                .asSequence()
                .map { it.getWithPrefix() }
                .filter { obj.has(it) }
                .filter { obj.getList<Any>(it)?.size ?: 0 > 0 }
                .map { it.getWithoutPrefix() }
                .toList()
    }

    /**
     * Joins the emoji of each used type in map order; the separator defaults to empty.
     */
    fun getAllEmojisUsed(obj: ParseObject, separator: String = "") = getAllEmoteTitlesUsed(obj).map { getEmoji(it) }.joinToString(separator)

    fun hasUserEmoted(obj: ParseObject, userObjectID: String): Boolean {
        if (obj.className != "blogg_doc") return false
        emoteTypeMap.keys
                .map { it.getWithPrefix() }
                .forEach {
                    if (obj.has(it)) {
                        if (obj.get(it) is List<*>) {
                            val emoteList = (obj.get(it) as List<*>)
                            emoteList.forEach { if (it is String && it == userObjectID) return true }
                        }
                    }
                }
        return false
    }

    /**
     * Returns the type of the first key, in map order, whose list contains the user ID; the return
     * inside forEach exits the whole function.
     */
    fun getUserEmote(obj: ParseObject, userObjectID: String): String? {
        if (obj.className != "blogg_doc") return null
        emoteTypeMap.keys
                .map { it.getWithPrefix() }
                .forEach { emoteKey ->
                    if (obj.has(emoteKey)) {
                        if (obj.get(emoteKey) is List<*>) {
                            val emoteList = (obj.get(emoteKey) as List<*>)
                            emoteList.forEach { if (it is String && it == userObjectID) return emoteKey.getWithoutPrefix() }
                        }
                    }
                }
        return null
    }

    fun changeUserEmote(obj: ParseObject, userObjectID: String, newType: String, oldType: String? = null): ParseObject {
        if (obj.className != "blogg_doc") return obj
        // Without oldType the current emote is looked up; if the user has none, the null falls
        // back to the default, so removal targets emote_heart.
        obj.removeAll((oldType ?: getUserEmote(obj, userObjectID)).getWithPrefix(), listOf(userObjectID))
        obj.addUnique(newType.getWithPrefix(), userObjectID)
        return obj
    }

    fun removeUserEmote(obj: ParseObject, userObjectID: String, emoteType: String? = null): ParseObject {
        if (obj.className != "blogg_doc") return obj
        obj.removeAll((emoteType ?: getUserEmote(obj, userObjectID)).getWithPrefix(), listOf(userObjectID))
        return obj
    }

    /**
     * addUnique keeps the user from being listed twice under the same type.
     */
    fun addUserEmote(obj: ParseObject, userObjectID: String, emote: String): ParseObject {
        if (obj.className != "blogg_doc") return obj
        obj.addUnique(emote.getWithPrefix(), userObjectID)
        return obj

    }

    /**
     * Maps each type with a non-empty list to a new ArrayList copy of its user IDs.
     */
    fun getEmotingUsers(obj: ParseObject): Map<String, ArrayList<String>> {
        if (obj.className != "blogg_doc") return mapOf()
        return emoteTypeMap.keys
                .asSequence()
                .map { it.getWithPrefix() }
                .filter { obj.has(it) }
                .filter { obj.get(it) is List<*> }
                .filter { obj.getList<String>(it)?.size ?: 0 > 0 }
                .map { it.getWithoutPrefix() to ArrayList(obj.getList<String>(it) as Collection<String>) }
                .toMap()
    }

}
