/*
 * Shows the empty label only when the list is empty and not already labelled.
 */
package events.screens.overview.requires_response

import events.models.OverviewListItem

fun isShowEmptyLabelLambda(
    list: List<OverviewListItem>,
    isEmptyLabelApplied: Boolean
): Boolean =
    list.isEmpty() && !isEmptyLabelApplied
