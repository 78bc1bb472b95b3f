/*
 * Maps a Parse object of class tyra_feed to typed properties: two audience flags, optional header,
 * body and link text, and an active flag. Each is read and written directly through the
 * ParseObject key store.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseObject

@ParseClassName("tyra_feed")
class TyraFeed: ParseObject() {

    var parents: Boolean
        get() = getBoolean("parents")
        set(value) { put("parents", value) }

    var teachers: Boolean
        get() = getBoolean("teachers")
        set(value) { put("teachers", value) }

    var header: String?
        get() = getString("header")
        set(value) {
            // Assigning null leaves any stored header unchanged instead of removing it.
            if (value == null) return
            put("header", value)}

    var body: String?
        get() = getString("body")
        set(value) {
            if (value == null) return
            put("body", value)
        }

    var link: String?
        get() = getString("link")
        set(value) {
            if (value == null) return
            put("link", value)
        }

    var isActive: Boolean
        get() = getBoolean("and_active")
        set(value) { put("and_active", value) }
}
