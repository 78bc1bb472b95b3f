/*
 * Holds one portfolio entry as an immutable data record; every field defaults to null, so callers
 * name only the values they have.
 */
package statistics.models

import com.parse.ParseFile
import java.util.Date
import model.KidSubClassKotlin

data class PortfolioItem(
    val catalog: String? = null,
    val category: String? = null,
    val categoryColor: String? = null,
    val subCategory: String? = null,
    val tag: String? = null,
    val tagColor: String? = null,
    val goal: String? = null,
    val schoolName: String? = null,
    val kid: KidSubClassKotlin? = null,
    val publishDate: Date? = null
) {
    /**
     * Kid getters read through kid on each access and yield null when kid is absent.
     */
    val isKidHidden get() = kid?.hiddenInClassList
    val kidName get() = kid?.kidName
    val kidDepartment get() = kid?.department
    val kidThumbImage get() = kid?.thumbImage
    val kidThumbImageFile: ParseFile? get() = kid?.thumbImageFile
}
