/*
 * Names the two kinds of click a translation list item reports.
 */
package settings.screens.translation

enum class TranslationItemClickAction {
    DELETE,
    SELECT,
}
