package statistics.screens.kid_details

import android.content.Context
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import model.UserRole

/** The current user role, read once per collection. */
internal fun currentUserRoleFlow(context: Context): Flow<UserRole> =
    flow(StatisticsKidDetailsViewModelCurrentUserRole(context))

/** True while the first flow's role belongs to a Spanish school. */
internal fun combineSpain(vararg flows: Flow<UserRole?>): Flow<Boolean> =
    CombinedSpainFlow(flows)

/** True while the distinct-goal flag is set and LPFO 18 is the selected catalog. */
internal fun combineGoalDistinct(vararg flows: Flow<Any?>): Flow<Boolean> =
    CombinedGoalDistinctFlow(flows)

/** True while the NO/SO flag is set and LGR 22 years 1 to 3 is the selected catalog. */
internal fun combineNoAndSo(vararg flows: Flow<Any?>): Flow<Boolean> =
    CombinedGoalFlow(arrayOf(*flows))
