/*
 * Shows a list of event bookings passed in through the arguments and opens a tapped booking in an
 * overview dialog. The companion's FragmentFactory packs the bookings, destination type and kid id
 * into the arguments. onCreate hands them to EventBookingsViewModel before any view exists. After
 * the view is created, the list is wired to the adapter and the view model's bookings are
 * collected into it. The dialog's result comes back through updateList, which updates the view
 * model and passes the same bundle on under another request key.
 */
package events.screens.bookings

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import custom.viewbinding.ViewBindingDialogFragment
import events.models.EventBookingItem
import events.models.EventListData
import events.screens.bookings.adapters.EventsCollectionBookingAdapter
import events.screens.bookings.dialogs.EventBookingsOverviewDialog
import model.DestType
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentEventBookingsBinding
import util.FragmentFactory
import util.collectOnLifeCycle
import util.setUpSnackBar

class EventBookingsFragment : ViewBindingDialogFragment<FragmentEventBookingsBinding>() {
    companion object {
        const val TAG = "EventBookingsFragment"
        /**
         * Each key is TAG plus a suffix, so BOOKINGS becomes "EventBookingsFragmentbookings".
         */
        const val BOOKINGS = TAG + "bookings"
        const val BOOKING_REQUEST_KEY = TAG + "booking_request_key"
        const val KID_ID = TAG + "KID_ID"
        const val DEST_TYPE = TAG + "DEST_TYPE"

        fun getFragmentFactory(
            bookings: EventListData.Bookings,
            destType: DestType?,
            kidId: String?
        ): FragmentFactory {
            return object : FragmentFactory {
                override fun createFragment(context: Context): Fragment {
                    return EventBookingsFragment().apply {
                        arguments = bundleOf(
                            DEST_TYPE to destType,
                            KID_ID to kidId,
                            BOOKINGS to bookings
                        )
                    }
                }

                override fun getTitle(context: Context): String {
                    return context.getString(R.string.events_type_individual_meeting)
                }

                override val tag: String get() {
                    return TAG
                }

            }
        }

    }

    /**
     * Read lazily from the arguments; a missing entry or one of another type gives null through
     * the safe cast.
     */
    private val destType: DestType? by lazy { arguments?.get(DEST_TYPE) as? DestType }
    private val kidId: String? by lazy { arguments?.get(KID_ID) as? String }

    private val vm: EventBookingsViewModel by viewModels()
    /**
     * The adapter is attached to binding.list in onViewCreated, once for every new view.
     */
    private val adapter: EventsCollectionBookingAdapter by lazy {
        // Created once per fragment instance; each row tap calls openBooking with that row's item.
        EventsCollectionBookingAdapter(::openBooking)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vm.setArgs(
            arguments?.let {
                // From API 33 the typed getParcelable overload is used, and older releases fall
                // back to the untyped one. With no arguments bundle, setArgs receives null
                // bookings.
                if (Build.VERSION.SDK_INT >= 33) {
                    it.getParcelable(BOOKINGS, EventListData.Bookings::class.java)
                } else {
                    it.getParcelable<EventListData.Bookings>(BOOKINGS)
                }
            },
            destType,
            kidId
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setSafeBinding(FragmentEventBookingsBinding.inflate(inflater, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.list.adapter = adapter
        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.setHasFixedSize(true)
        initObservers()
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackbar)
        // Each emission replaces the adapter's list and hides the loading bar. The empty view
        // shows only when the emitted list has no items.
        vm.bookings.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            adapter.submitList(it)
            binding.loadingBar.isVisible = false
            binding.empty.isVisible = it.isEmpty()
        }
        // Registered under the same key that openBooking passes to the dialog, so the dialog's
        // result arrives in updateList.
        setFragmentResultListener(BOOKING_REQUEST_KEY, ::updateList)
    }

    /**
     * A missing id in the result bundle reaches the view model as null, and a missing edited flag
     * reads as false. The bundle is then forwarded unchanged under the calendar list's request
     * key.
     */
    private fun updateList(key: String, args: Bundle) {
        vm.updateList(
            args.getString("EventBookingsOverviewDialog.TAGevent_group_id"),
            args.getString("EventBookingsOverviewDialog.TAGevent_time_id"),
            args.getBoolean("EventBookingsOverviewDialog.TAGis_edited")
        )
        setFragmentResult("EventsCalendarListFragment.TAGbooking_request_key", args)
    }

    private fun openBooking(booking: EventBookingItem) {
        EventBookingsOverviewDialog.show(
            this,
            BOOKING_REQUEST_KEY,
            booking,
            null,
            destType,
            kidId
        )
    }


}
