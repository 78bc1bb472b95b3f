/*
 * Seven constants naming user-management list kinds, including an empty-search case.
 */
package admin.admin.manage_users.model

enum class AdapterType {
    INVITED, WAITING, ACTIVE, ACTIVESTAFF, ACTIVERELATIVE, PAUSED, SEARCHEMPTY
}
