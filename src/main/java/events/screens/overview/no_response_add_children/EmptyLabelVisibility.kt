/*
 * Shows the empty label only after loading ends with no kids.
 */
package events.screens.overview.no_response_add_children

import events.models.OverviewListItem

internal fun isShowEmptyLabel(
    kids: List<OverviewListItem>,
    isLoading: Boolean
): Boolean = kids.isEmpty() && isLoading.not()
