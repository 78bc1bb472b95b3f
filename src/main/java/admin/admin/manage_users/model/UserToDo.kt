/*
 * Gives each user-list category a fixed integer value, numbered from 0 through 5.
 */
package admin.admin.manage_users.model

enum class UserToDo(val value: Int){
    INVITE_STAFF(0),
    INVITE_RELATIVE(1),
    INVITED(2),
    WAITING(3),
    ACTIVE(4),
    PAUSED(5),
}
