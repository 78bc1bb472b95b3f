package util

import com.parse.ParseObject
import enums.ArchiveState
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Delegate for the "archive_state" column. A missing column reads as ACTIVE, and ACTIVE (0) is
 * stored by removing the column, so "does not exist" queries find active objects.
 */
object ArchivedState : ReadWriteProperty<ParseObject, ArchiveState> {
    const val ARCHIVE_STATE = "archive_state"

    override fun getValue(thisRef: ParseObject, property: KProperty<*>): ArchiveState =
        ArchiveState.getType(thisRef.getInt(ARCHIVE_STATE))

    override fun setValue(thisRef: ParseObject, property: KProperty<*>, value: ArchiveState) {
        if (value.value == 0) thisRef.remove(ARCHIVE_STATE) else thisRef.put(ARCHIVE_STATE, value.value)
    }
}
