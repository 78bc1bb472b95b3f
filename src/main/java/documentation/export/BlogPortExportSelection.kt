/*
 * Parcelable value that carries an export action, a user role, a start and end date, and optional
 * kid, tag, department and individual blog filters, so it can be passed in bundles.
 * individualBlogSelected defaults to null when it is not given.
 */
package documentation.export

import android.os.Parcelable
import java.time.LocalDate
import kotlinx.parcelize.Parcelize
import model.BlogDoc
import model.DepartmentSubClass
import model.DocTagSubClass
import model.KidSubClassKotlin
import model.UserRole

@Parcelize
data class BlogPortExportSelection(
    val action: BlogPortExportSelectionAction,
    val userRole: UserRole,
    val timeSpanStart: LocalDate,
    val timeSpanEnd: LocalDate,
    val kid: KidSubClassKotlin?,
    val tags: List<DocTagSubClass>?,
    val departments: List<DepartmentSubClass>?,
    val individualBlogSelected: List<BlogDoc>? = null
) : Parcelable
