/*
 * Parcelable filter state for the blog list: an optional date range, selected departments, tags,
 * tagged kids, curriculum tags and a guardian's kid. Its helpers turn the dates into Date values
 * via toUTCDate and report whether the tag selection or the date range narrows anything.
 */
package documentation.filter

import android.os.Parcelable
import java.time.LocalDate
import kotlinx.parcelize.Parcelize
import model.Curriculum
import model.Department
import model.KidSubClassKotlin
import model.Tag
import util.toUTCDate
import java.util.Date

@Parcelize
data class BlogFilterModel(
    val startDate: LocalDate? = null,
    val endDate: LocalDate? = null,
    val isDefaultFilterDateRangeApplied: Boolean = false,
    val departments: List<Department?> = emptyList(),
    val tags: List<Tag?> = emptyList(),
    val taggedKids: List<KidSubClassKotlin> = emptyList(),
    val curriculumTags: List<Curriculum> = emptyList(),
    val guardiansKid: KidSubClassKotlin? = null
) : Parcelable {

    fun getStartUtcDate(): Date? {
        return startDate?.let { it.toUTCDate() }
    }

    fun getEndUtcDate(): Date? {
        // Adds one day before converting, so an endDate on the 10th yields the Date for the 11th.
        return endDate?.plusDays(1)?.let { it.toUTCDate() }
    }

    // True unless every tag is selected or every tag is unselected
    fun isOnlySomeTagsSelected(): Boolean {
        // A null tag makes both checks false. An empty list makes both true, so the method returns
        // false.
        val isAllTagsSelected = tags.all { it?.selected == 1 }
        val isNonTagsSelected = tags.all { it?.selected == 0 }
        return !(isAllTagsSelected || isNonTagsSelected)
    }

    /**
     * One missing end is enough for the interval to count as empty.
     */
    fun isDateIntervalEmpty(): Boolean = startDate == null || endDate == null
}
