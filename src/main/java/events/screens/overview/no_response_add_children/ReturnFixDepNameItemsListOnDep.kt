/*
 * Builds overview rows for users with no reply: a header with the user count, then one
 * NoResponseUserData row per user, marked when its id is in reminderSentIds.
 */
package events.screens.overview.no_response_add_children

import android.content.Context
import events.models.EventNoResponseOverviewUserData
import events.models.OverviewListItem
import se.weltalor.android.tyra.R

/**
 * isMulti picks between the several-departments text and the missing-department text, for both the
 * header and the rows.
 */
internal class ReturnFixDepNameItemsListOnDep(
    private val context: Context,
    private val isMulti: Boolean
) : suspend (List<EventNoResponseOverviewUserData>, List<String>) -> List<OverviewListItem> {

    /**
     * Two users make six adds before distinct(), which relies on equals of the header and row
     * types to collapse repeats.
     */
    override suspend fun invoke(
        users: List<EventNoResponseOverviewUserData>,
        reminderSentIds: List<String>
    ): List<OverviewListItem> {
        // Header and items are added once per user; distinct() keeps one of each
        return mutableListOf<OverviewListItem>().apply {
            val kids = users.toList()

            // The header's middle count is null here, since this list has no present count; empty
            // users gives an empty list.
            kids.forEach { _ ->
                add(
                    OverviewListItem.Header(
                        context.getString(
                            if (isMulti) R.string.events_belongs_to_several_departments
                            else R.string.event_personel_missing_dep
                        ),
                        null,
                        kids.size.toString()
                    )
                )

                kids.forEach {
                    // The reminder mark follows reminderSentIds, and wasSelected is always off for
                    // these rows.
                    add(
                        OverviewListItem.NoResponseUserData(
                            context.getString(
                                if (isMulti) R.string.events_belongs_to_several_departments
                                else R.string.event_personel_missing_dep
                            ),
                            it,
                            reminderSentIds.contains(it.id),
                            false
                        )
                    )
                }
            }
        }.distinct()
    }
}
