/*
 * Converts a live AbsenceLog into an ImmutableAbsenceLog and passes the locking flag through.
 */
package absence.utils

fun AbsenceLog.toImmutable(isLockingActive: Boolean): ImmutableAbsenceLog = ImmutableAbsenceLog.from(this, isLockingActive)
