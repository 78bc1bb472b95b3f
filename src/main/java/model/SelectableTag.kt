package model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A wrapper around a TagData object that encodes if it is selected or not
 */
@Parcelize
data class SelectableTag(val tag: TagData, val isSelected: Boolean) : TagInterface, Parcelable {
    /**
     * Fields delegate to tag. As a data class, equality still compares isSelected too.
     */
    val id get() = tag.id
    override val name get() = tag.name
    override val color get() = tag.color
    override val type get() = tag.type
    override val category get() = tag.category
    override val onlyStaff get() = tag.onlyStaff
}
