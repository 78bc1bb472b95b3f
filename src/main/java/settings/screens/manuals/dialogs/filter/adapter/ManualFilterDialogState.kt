/*
 * Selects whether the filter list shows tag or category entries.
 */
package settings.screens.manuals.dialogs.filter.adapter

enum class ManualFilterDialogState {
    TAGS, CATEGORIES
}
