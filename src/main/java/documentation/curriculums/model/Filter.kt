/*
 * Holds four optional, mutable string selections, each defaulting to null.
 */
package documentation.curriculums.model

data class Filter(
    var chosenCatalog: String? = null,
    var chosenCategory: String? = null,
    var chosenSubCategory: String? = null,
    var chosenTag: String? = null
)
