/*
 * Holds the preference key for the absence reminder setting.
 */
package absence.screens.child

private const val ABSENCE_REMINDER_PREF_KEY: String = "absence_reminder_pref"
