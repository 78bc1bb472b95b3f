/*
 * Holds one blog entry's category, tag, goal, school, department and publish date, with every
 * field optional and read-only.
 */
package statistics.models

import java.util.Date

data class BlogItem(
	val catalog: String? = null,
	val category: String? = null,
	val categoryColor: String? = null,
	val subCategory: String? = null,
	val tag: String? = null,
	val tagColor: String? = null,
	val goal: String? = null,
	val school: String? = null,
	val department: String? = null,
	val publishDate: Date? = null
)
