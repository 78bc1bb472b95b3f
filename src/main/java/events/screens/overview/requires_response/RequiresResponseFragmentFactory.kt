/*
 * Builds the requires-response overview fragment with the event and an optional destination type
 * stored in its arguments. It also supplies the tab title from a string resource and a fixed tag.
 */
package events.screens.overview.requires_response

import android.content.Context

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

import events.models.EventDetailsData

import model.DestType

import se.weltalor.android.tyra.R

import util.FragmentFactory

class RequiresResponseFragmentFactory(
    private val event: EventDetailsData,
    private val destType: DestType?
) : FragmentFactory {
    override fun createFragment(context: Context): Fragment {
        return EventsOverviewRequiresResponseFragment().apply {
            // These keys must match the strings RequiresResponseViewModelFactory reads. There a
            // missing event fails, while a null destType is accepted.
            arguments = bundleOf(
                "EventsOverviewRequiresResponseFragment.TAGeventKey" to event,
                "EventsOverviewRequiresResponseFragment.TAGdest_type" to destType
            )
        }
    }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.overview_button)
    }

    override val tag: String get() = "EventsOverviewRequiresResponseFragment.TAG"
}
