/*
 * Joins the invited, accepted and maybe lists, in that order, into one new list.
 */
package events.screens.overview.requires_response

import events.models.OverviewListItem

fun hasMessageFlowLambda(
    invitedFlow: List<OverviewListItem>,
    acceptedFlow: List<OverviewListItem>,
    maybeFlow: List<OverviewListItem>
) = invitedFlow.plus(acceptedFlow).plus(maybeFlow)
