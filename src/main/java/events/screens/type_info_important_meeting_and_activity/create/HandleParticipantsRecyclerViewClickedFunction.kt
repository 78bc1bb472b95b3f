/*
 * Wraps the fragment's handleParticipantsRecyclerViewClicked as a single-argument function object,
 * handing each clicked kid straight to the fragment.
 */
package events.screens.type_info_important_meeting_and_activity.create

import model.KidSubClassSelectable

internal class HandleParticipantsRecyclerViewClickedFunction(private val fragment: EventsCreateDialogFragment) : (KidSubClassSelectable) -> Unit{
    override fun invoke(kid: KidSubClassSelectable) = fragment.handleParticipantsRecyclerViewClicked(kid)
}
