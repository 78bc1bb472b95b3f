/*
 * Sealed supertype of Allergies, Other and Contact, so a when over it can cover every case.
 */
package menu.dialog.kid_profile

sealed interface ProfileInfoContact {
    val text: String?
}
