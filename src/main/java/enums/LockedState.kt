package enums

/**
 * Entries carry no explicit codes, so reordering changes their ordinals.
 */
enum class LockedState {
    FREE, // no-lock
    LOCKED, // normal lock
    CLOSED
}
