/*
 * Builds the list items for participants without a usable department: one header with the present
 * count and the total, then one row per participant. With isMulti the label says they belong to
 * several departments; otherwise it says a department is missing.
 */
package events.screens.overview.requires_response

import android.content.Context
import events.models.EventRequiresResponseOverviewUserData
import events.models.OverviewListItem
import se.weltalor.android.tyra.R

internal fun listOnDep(
    context: Context,
    isMulti: Boolean,
    filterdUsers: List<EventRequiresResponseOverviewUserData>,
    oktoChange: List<String>
): List<OverviewListItem> {
    // Counts only users whose isPresent is exactly true, so null counts as absent. For example,
    // users with true, null and false give a header of 1 of 3.
    val responseCount = filterdUsers.count { it.isPresent == true }
    // The same header-plus-rows block is built for every user and flattened, and distinct then
    // drops repeats of equal items. An empty user list yields no header at all.
    return filterdUsers.map { headerUser ->
        listOf(
            OverviewListItem.Header(
                context.getString(
                    if (isMulti)
                        R.string.events_belongs_to_several_departments
                    else
                        R.string.event_personel_missing_dep
                ),
                responseCount.toString(),
                filterdUsers.size.toString()
            )
        ) + filterdUsers.map {
            // The third argument is true only when the user's id appears in oktoChange, and the
            // fourth is always false.
            OverviewListItem.RequiredResponseUserData(
                context.getString(
                    if (isMulti)
                        R.string.events_belongs_to_several_departments
                    else
                        R.string.event_personel_missing_dep
                ),
                it,
                oktoChange.contains(it.id),
                false
            )
        }
    }.flatten().distinct()
}
