/*
 * Immutable bundle of optional text, wrapper entries, a state and a flag.
 */
package documentation.curriculums.model

data class FilterState(
    val text: String?,
    val data: List<FilterWrapper>,
    val state: FilterStateEnum,
    val showButton: Boolean = false
)
