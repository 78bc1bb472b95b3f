/*
 * Two origin values passed to OnGoBackFromCurriculums alongside a curriculum list.
 */
package documentation.curriculums.model

enum class WhereFrom {
    Upload, SKA
}
