/*
 * Declares three plain states, Add, Edit and Remove, carrying no data.
 */
package admin.admin.events.tags

enum class TagsState {
    Add,
    Edit,
    Remove
}
