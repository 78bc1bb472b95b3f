/*
 * Turns users whose department is missing or multiple into overview rows: a header with the
 * present and total counts, then one row per user with its reminder mark. The isMulti flag picks
 * the title text used by both the header and the rows.
 */
package events.screens.overview.no_response_add_children

import android.content.Context
import events.models.EventRequiresResponseOverviewUserData
import events.models.OverviewListItem
import se.weltalor.android.tyra.R

internal class ReturnFixDepNameAddedKidsItemsListOnDep(
    private val context: Context,
    private val isMulti: Boolean,
) : suspend (List<EventRequiresResponseOverviewUserData>, List<String>) -> List<OverviewListItem> {

    override suspend fun invoke(
        users: List<EventRequiresResponseOverviewUserData>,
        reminderSentIds: List<String>,
    ): List<OverviewListItem> {
        // Header and items are added once per kid; distinct() keeps one of each
        return mutableListOf<OverviewListItem>().apply {
            // Only isPresent == true counts, so null and false are both left out; with 5 users of
            // whom 2 are present, the header shows 2 and 5.
            val presentKids = users.count { it.isPresent == true }
            val kids = users.toList()

            // Empty users gives an empty list. Three users make 12 adds here before distinct(),
            // which compares items by equals.
            kids.forEach { _ ->
                add(
                    OverviewListItem.Header(
                        context.getString(
                            if (isMulti) R.string.events_belongs_to_several_departments
                            else R.string.event_personel_missing_dep
                        ),
                        presentKids.toString(),
                        kids.size.toString()
                    )
                )

                kids.forEach {
                    // The reminder mark follows reminderSentIds, and wasSelected is always off for
                    // these rows.
                    add(
                        OverviewListItem.RequiredResponseUserData(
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
