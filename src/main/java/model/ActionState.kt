/*
 * Records one user's interaction with a Parse entity as a Parse object: when it was viewed and
 * signed, its school, document and favorite flag. The target entity is kept only as an id and
 * class-name pair that setEntity writes, and getEntity or fetchEntity read back.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseObject
import document.models.DocumentParse
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.withKey
import util.withKeyNotNull

@ParseClassName(ActionState.CLASS_NAME)
class ActionState : ParseObject() {
    var owner: User by withKeyNotNull(OWNER)
    var viewed: Date by withKeyNotNull(VIEWED)
    var signed: Date? by withKey(SIGNED)
    var schoolName: String? by withKey(SCHOOL_NAME)
    var schoolPointer: SchoolSubClass? by withKey(SCHOOL_POINTER)
    var id: String? by withKey(ID)
    var klassName: String? by withKey(CLASS)
    var document: DocumentParse? by withKey(DOCUMENT)
    // A non-favorite is stored by removing the field rather than writing false
    var isFavorite: Boolean public get() = getBoolean(ActionState.IS_FAVORITE) ; public set(value) {
        if (value) {
            put(IS_FAVORITE, true)
        } else {
            remove(IS_FAVORITE)
        }
    }

    fun setEntity(parseObject: ParseObject) {
        id = parseObject.objectId
        klassName = parseObject.className
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : ParseObject> getEntity(): T? = ParseObject.createWithoutData(klassName, id) as? T

    /**
     * Runs the possibly blocking fetch on the IO dispatcher, and fetchIfNeeded loads data only
     * when the pointer has none yet.
     */
    suspend fun <T : ParseObject> fetchEntity(): T? = withContext(Dispatchers.IO) {
        getEntity<T>()?.fetchIfNeeded<T>()
    }

    companion object {
        const val CLASS_NAME = "action_states"
        const val VIEWED = "viewed"
        const val SIGNED = "signed"
        const val OWNER = "user_owner"
        const val ID = "entity_id"
        const val CLASS = "entity_class"
        const val SCHOOL_NAME = "school"
        const val SCHOOL_POINTER = "school_pointer"
        const val DOCUMENT = "document"
        const val IS_FAVORITE = "is_favorite"
    }
}
