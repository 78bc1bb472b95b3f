/*
 * Shared tag fields for parcelable tag types, ordered by name using case-sensitive String
 * comparison.
 */
package model

import android.os.Parcelable

interface TagInterface : Parcelable, Comparable<TagInterface> {
    val onlyStaff: Boolean?
    val category: String?
    val color: String?
    val name: String
    val type: String?

    override fun compareTo(other: TagInterface): Int {
        return name.compareTo(other.name)
    }
}
