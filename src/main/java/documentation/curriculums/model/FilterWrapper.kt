/*
 * Pairs an optional type with an optional item, flag and color.
 */
package documentation.curriculums.model

data class FilterWrapper(
    val type: FilterType?,
    val item: String?,
    val hasMore: Boolean = false,
    val color: String? = null
)
