/*
 * Joins the invited, accepted and maybe lists in that order, with the same body as
 * hasMessageFlowLambda.
 */
package events.screens.overview.requires_response

import events.models.OverviewListItem

fun notRepliedFlowLambda(
    invitedFlow: List<OverviewListItem>,
    acceptedFlow: List<OverviewListItem>,
    maybeFlow: List<OverviewListItem>
) = invitedFlow.plus(acceptedFlow).plus(maybeFlow)
