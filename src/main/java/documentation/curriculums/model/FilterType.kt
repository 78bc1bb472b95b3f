/*
 * Six kinds that a FilterWrapper entry can carry in its type.
 */
package documentation.curriculums.model

enum class FilterType {
    All, Option, Catalog, Category, SubCategory, Tag
}
