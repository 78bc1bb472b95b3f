/*
 * Declares an empty class with no members, state or behavior.
 */
package observations.dialog

class ObsPoopEntryDialogKt
