/*
 * Tells the listener whether a result adds, edits or removes a tag.
 */
package admin.admin.tags_new

enum class NewTagsState { Add, Edit, Remove }
