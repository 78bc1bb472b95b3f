/*
 * Maps the Parse class doc_tags onto typed properties. Each property reads or writes one column of
 * the underlying ParseObject.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseObject

@ParseClassName("doc_tags")
class DocTagSubClass : ParseObject() {
    var name: String
        get() = getString("name")!!
        set(name) {
            put("name", name)
        }

    var color: String?
        get() = getString("bg_color")
        set(color) {
            // Setting null removes the column instead of storing a null value; school and
            // schoolPointer behave the same way.
            if (color == null)
                remove("bg_color")
            else
                put("bg_color", color)
        }

    var isBase: Boolean
        get() = getBoolean("is_base")
        set(base) {
            put("is_base", base)
        }

    var type: Int
        get() = getInt("type")
        set(type) {
            put("type", type)
        }

    var order: Int
        get() = getInt("order")
        set(order) {
            put("order", order)
        }

    /**
     * This is a plain field, not a column, so it is never stored and starts at 100 on every
     * instance.
     */
    var baseOrder = 100

    var school: String?
        get() {
            return getString("school")
        }
        set(value) {
            if (value == null)
                remove("school")
            else
                put("school", value)
        }

    var schoolPointer: SchoolSubClass?
        get() {
            // The safe cast gives null if the column is missing or holds another ParseObject
            // subclass.
            return getParseObject("school_pointer") as? SchoolSubClass
        }
        set(schoolPointer) {
            if (schoolPointer == null)
                remove("school_pointer")
            else
                put("school_pointer", schoolPointer)
        }

    var archiveState: Int
        get() {
            return getInt("archive_state")
        }
        set(archiveState) {
            put("archive_state", archiveState)
        }

}
