/*
 * Holds an area's name and its color string.
 */
package statistics.models

data class AreaItem(
	var name: String? = null,
	val color: String? = null
) {
	/**
	 * Returns the stored color unchanged.
	 */
	val hexColor: String? get() = color
}
