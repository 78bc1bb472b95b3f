/*
 * Declares three constants naming child actions, with no other fields or logic.
 */
package alvifen

enum class ChildAction {
    ALLERGIES, OTHER_INFO, PIC
}
