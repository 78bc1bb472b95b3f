/*
 * Selects the row mode that the standard view holder sets up: waiting, active or paused.
 */
package admin.admin.manage_users.model

enum class StandardItemType(){
    WAITING,
    ACTIVE,
    PAUSED,
}
