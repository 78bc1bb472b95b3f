/*
 * Enumerates observation categories, with settings, log and history listed alongside the tracked
 * kinds.
 */
package observations.model

enum class ObservationCategory {
    SETTINGS,
    LOG,
    HISTORY,
    SLEEP,
    FOOD,
    POTTY,
    BOTTLE,
}
