/*
 * Builds overview list items for users needing a department fix. Each entry is a header labelled
 * for several departments or none, with the user count as text. Each user row carries the same
 * label and whether the user's id is in users2Answer.
 */
package events.screens.overview.no_response

import android.content.Context
import events.models.EventNoResponseOverviewUserData
import events.models.OverviewListItem
import se.weltalor.android.tyra.R

class FixDepNameListBuilder(
    private val context: Context,
    private val isMulti: Boolean
) {
    fun build(
        users: List<EventNoResponseOverviewUserData>,
        users2Answer: List<String>
    ) = buildList {
        // The outer loop adds a header and every user row once per user. For 3 users that is 3
        // headers and 9 rows before distinct() removes items that compare equal. An empty list
        // yields no header at all.
        users.forEach { user ->
            add(
                OverviewListItem.Header(
                    context.getString(
                        when (isMulti) {
                            true -> R.string.events_belongs_to_several_departments
                            else -> R.string.event_personel_missing_dep
                        }
                    ),
                    null,
                    "${users.size}"
                )
            )

            users.forEach {
                add(
                    OverviewListItem.NoResponseUserData(
                        context.getString(
                            when (isMulti) {
                                true -> R.string.events_belongs_to_several_departments
                                else -> R.string.event_personel_missing_dep
                            }
                        ),
                        it,
                        users2Answer.contains(it.id) == true,
                        false
                    )
                )
            }
        }

    }.distinct()
}
