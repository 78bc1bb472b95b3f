/*
 * Shared keys and snack text used by the class-list view model.
 */
@file:JvmName("SuperChildrenMayNotAppearInClassListViewModelKt")

package admin.admin.children.privacy_class_list

internal const val THUMBS_UP = "\uD83D\uDC4D"
internal const val PRIVACY_TAG = "hidden_in_dep_list"
