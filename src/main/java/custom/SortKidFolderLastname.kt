/*
 * Sort option at index 5 that orders kid folders by last name, ignoring case. Folders without a
 * last name, and any other item, fall back to their name.
 */
package custom

import document.models.DocumentKidFolder
import se.weltalor.android.tyra.R

object SortKidFolderLastname : SortingType {
    override val index: Int
        get() = 5

    override val userText: Int
        get() = R.string.settings_last_name
    override val comparator: Comparator<in SortingObject> =
        compareBy<SortingObject> {
            when (it) {
                is DocumentKidFolder -> it.lastName?.lowercase() ?: it.name.lowercase()
                else -> it.name.lowercase()
            }
        }

}
