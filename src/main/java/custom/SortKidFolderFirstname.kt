/*
 * Sort option at index 4 that orders items by name, ignoring case.
 */
package custom

import se.weltalor.android.tyra.R

object SortKidFolderFirstname : SortingType {
    override val index: Int
        get() = 4

    override val userText: Int
        get() = R.string.settings_first_name
    override val comparator: Comparator<in SortingObject> =
        compareBy<SortingObject> { it.name.lowercase() }
}
