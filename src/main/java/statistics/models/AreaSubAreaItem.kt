/*
 * Pairs an area with a sub-area, each with its own hex color string.
 */
package statistics.models

data class AreaSubAreaItem(
	var area: String? = null,
	var areaHexColor: String? = null,
	var subArea: String? = null,
	var subAreaHexColor: String? = null
)
