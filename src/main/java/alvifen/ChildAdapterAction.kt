/*
 * Declares two constants, one for info and one for contacts, with no fields or logic.
 */
package alvifen

enum class ChildAdapterAction {
    INFO, CONTACTS
}
