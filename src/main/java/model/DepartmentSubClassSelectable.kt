/*
 * Wraps a department with a mutable selection flag that starts false.
 */
package model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DepartmentSubClassSelectable(
        val department: DepartmentSubClass,
        var isSelected: Boolean = false
) : Parcelable
