/*
 * Declares four named states, which FilterState carries in its state field.
 */
package documentation.curriculums.model

enum class FilterStateEnum {
    Catalog, Main, Categories, SubCategories
}
