/*
 * Checks whether a UserInterface has its names and relation filled in, and whether it has an
 * image, and builds its initials and full name.
 */
package util

import check_in_out.UserInterface

fun UserInterface.isValid(): Boolean {
    return !this.firstName.isNullOrBlank() && !this.lastName.isNullOrBlank() && !this.relation.isNullOrBlank()
}

val UserInterface.hasImage: Boolean
    get() {
        return !this.thumbImage.isNullOrBlank() || !this.image.isNullOrBlank()
    }

val UserInterface.initials: String
    get() {
        // A missing first or last name leaves only the other initial, or an empty string.
        return "${this.firstName.firstOrNull() ?: ""}${this.lastName.firstOrNull() ?: ""}"
    }


/**
 * Null names are skipped, but an empty name still adds a space.
 */
val UserInterface.fullName get() = listOfNotNull(firstName, lastName).joinToString(" ")
