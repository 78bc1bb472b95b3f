/*
 * Maps action-mode strings to enum constants and back, falling back to CREATE for a null mode or
 * an unmatched string.
 */
package events.models

/**
 * Represents the different actions the app can perform.
 */
enum class ActionMode(val value: String) {
    CREATE("create"),
    EDIT("edit"),
    NEWLY_CREATED("newly_created"),
    FROM_SAVED("from_saved"),
    DELETE("delete"),
    SHOW_SAVED("show_saved"),
    SHARE("share"),
    SAVE("save");

    companion object {
        fun getActionMode(value: String?): ActionMode {
            for (key in ActionMode.values()) {
                if (key.value == value) {
                    return key
                }
            }
            // Matching is exact and case-sensitive, so null, empty or unknown strings such as
            // "Edit" all yield CREATE.
            return CREATE
        }

        fun getValue(actionMode: ActionMode?): String {
            if (actionMode == null) return CREATE.value

            return actionMode.value
        }
    }
}
