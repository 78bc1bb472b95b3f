/*
 * Curriculum cache window in days and the preference key for the fetch time.
 */
package base_data

internal const val CACHE_TIME_IN_DAYS = 1

internal const val FETCH_TIME = "curriculum_last_fetch"
