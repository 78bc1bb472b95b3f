/*
 * Lists the actions a user can take on absences and absence logs.
 */
package absence.utils

enum class ActionEnum {
    SEND_REMINDER,

    ADD_ABSENCE,
    ADD_HISTORIC_ABSENCE,

    EDIT_ACTIVE_LOG,
    CONFIRM_ACTIVE_LOG,

    EDIT_OLD_LOG,
    REMOVE_LOG
}
