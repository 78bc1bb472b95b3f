/*
 * A fixed set of seven user-management constants, whose declared order gives their ordinals.
 */
package admin.admin.manage_users.model

enum class Action {
    WAITING,
    ACTIVE,
    DEACTIVE,
    INVITED,
    INVITER,
    INVITES,
    INVITER_QUEUE
}
