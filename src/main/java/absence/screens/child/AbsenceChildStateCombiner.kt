/*
 * Builds the child screen state from the role, kid, logs and the two school setting flags, which
 * keep their pair order.
 */
package absence.screens.child

import absence.utils.ImmutableAbsenceLog
import model.KidSubClassKotlin
import model.UserRole
import util.toLocalDate

internal fun combineAbsenceChildState(
    role: UserRole,
    kid: KidSubClassKotlin,
    log: ImmutableAbsenceLog?,
    allLogs: List<ImmutableAbsenceLog>,
    settings: Pair<Boolean, Boolean>
): AbsenceChildViewModel.AbsenceChildState {
    return AbsenceChildViewModel.AbsenceChildState(
        role,
        kid,
        log?.let { kid.backFromSickness?.toLocalDate() },
        log,
        allLogs,
        settings.first,
        settings.second
    )
}
