/*
 * Presents a bottom sheet where the user narrows a calendar subscription by departments, children
 * and event types, then either opens the link in Google Calendar or passes it to a copy-link
 * dialog. Filter state lives in the view model: each adapter reports changes back through a vm
 * update method, and the sheet redraws lists and counters from vm.updatedFilter. The two calendar
 * buttons stay hidden until isLoading first reports false. When the copy dialog reports a
 * successful copy, the sheet publishes the link under REQUEST_KEY and dismisses itself.
 */
package events.shared.subscribe_to_calendar

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import events.screens.create_start.EventsDepartmentSelectorAdapter
import events.shared.filter.EventsFilterModel
import events.shared.filter.EventsFilterTypesAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsSubscribeToCalendarDialogFragmentBinding
import util.collectOnLifeCycle
import util.dp
import util.setHeightPercent
import util.setHideKeyboardOnTouchAndClearFocus
import util.setUpSnackBar
import java.net.URLEncoder

class EventsSubscribeToCalendarDialogFragment : ViewBindingBottomSheetDialogFragment<EventsSubscribeToCalendarDialogFragmentBinding>() {

    /*Bundle args and results tags*/
    companion object {
        const val TAG = "EventsSubscribeToCalendarDialogFragment.TAG"
        /**
         * Every key is TAG plus a suffix; the result bundle carries CALENDAR_LINK and
         * IS_LINK_COPIED, and FILTER_MODEL is only used for the arguments.
         */
        const val REQUEST_KEY = "EventsSubscribeToCalendarDialogFragment.TAGrequestKey"
        const val IS_LINK_COPIED = "EventsSubscribeToCalendarDialogFragment.TAGisLinkCopied"
        const val CALENDAR_LINK  = "EventsSubscribeToCalendarDialogFragment.TAGcalendarLink"
        const val FILTER_MODEL    = "EventsSubscribeToCalendarDialogFragment.TAGfilterModel"
        fun show(owner: Fragment, eventsFilterModel: EventsFilterModel?) =
            newInstance(eventsFilterModel).also {
                // Showing on the owner's parentFragmentManager puts the sheet in the same manager
                // the owner uses for its own setFragmentResultListener, so the owner can receive
                // REQUEST_KEY results.
                it.show(owner.parentFragmentManager,TAG)
            }

        fun newInstance(eventsFilterModel: EventsFilterModel?) =
            EventsSubscribeToCalendarDialogFragment().apply {
                // The filter model may be null, and it is stored in the arguments as given.
                arguments = bundleOf(FILTER_MODEL to eventsFilterModel)
            }
    }


    /* Other onCreate stuff */
    private val vm by lazy (LazyThreadSafetyMode.SYNCHRONIZED) {
        // The factory ignores the requested class and always builds
        // EventsSubscribeToCalendarViewModel with the context, so vm must not be touched before
        // the fragment is attached.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                val context = requireContext()
                return EventsSubscribeToCalendarViewModel(context) as T
            }
        }).get(EventsSubscribeToCalendarViewModel::class.java)
    }
    /**
     * Reads the sheet container that holds the root view, so it is valid only once the view sits
     * inside the dialog, which is why it is first used in onViewCreated.
     */
    private val behavior by lazy { BottomSheetBehavior.from(binding.root.parent as View) }

    /**
     * The adapter is created and attached to its RecyclerView on first access, which happens only
     * when a non-empty department list arrives.
     */
    private val selectedDepartmentsAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        EventsDepartmentSelectorAdapter(vm::updateListOfDepartments, true).apply adapterOwner@{
            binding.departmentsRecyclerView.apply {
                adapter         = this@adapterOwner
                layoutManager   = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                setHasFixedSize(false)
            }
        }
    }
    private val selectedChildrenAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        EventsChildrenSelectorAdapter(vm::updateListOfKids, true).apply adapterOwner@{
            binding.childrenRecyclerView.apply {
                adapter         = this@adapterOwner
                layoutManager   = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                setHasFixedSize(false)
            }
        }
    }
    /**
     * Types use a vertical list, unlike the two horizontal chip rows above.
     */
    private val selectedTypesAdapter by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        EventsFilterTypesAdapter(vm::updateListOfTypes).apply adapterOwner@{
            binding.typeRecyclerView.apply {
                adapter         = this@adapterOwner
                layoutManager   = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
                setHasFixedSize(true)
            }
        }
    }


    /* Starters */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialogSketchStyle)
        isCancelable = true
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.events_subscribe_to_calendar_dialog_fragment, container, false)
        // safeBinding is the nullable binding; the animation callbacks below use it with ?. so
        // they do nothing if it is null by then.
        safeBinding = EventsSubscribeToCalendarDialogFragmentBinding.bind(view)
        return view
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Set up dialog
        view.setHeightPercent(0.98)
        // The sheet cannot be dragged away and opens fully expanded at 98% height; on tablets its
        // width is capped at 600 dp.
        behavior.isDraggable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        if (requireContext().resources.getBoolean(R.bool.isTablet))
            behavior.maxWidth = 600.dp
        //Initialize views and observers
        initViews()
        initObservers()
    }

    private fun initViews() {
        setHideKeyboardOnTouchAndClearFocus(binding.root)
        /*Filter toggles buttons*/
        binding.departmentsToggleButton.setOnClickListener { vm.toggleDepartments() }
        binding.childrenToggleButton.setOnClickListener { vm.toggleKids() }
        binding.typeToggleButton.setOnClickListener { vm.toggleTypes() }

        /*Google calendar or iCalendar buttons*/
        binding.googleCalendarButton.setOnClickListener { vm.setEventCalendarSubscription(false) }
        binding.differentCalendarButton.setOnClickListener { vm.setEventCalendarSubscription(true) }

        /*Buttons fade-in and disappear the viewFade after loading*/
        viewLifecycleOwner.lifecycleScope.launch {
            // Suspends until isLoading yields its first false value; the 200 ms pause then delays
            // the fade-in slightly.
            vm.isLoading.first { !it }
            delay(200)
            // Each button is made visible at the start of its alpha animation, while viewFade
            // fades out and is hidden only at the end so it stops covering the content.
            binding.googleCalendarButton.animate().alpha(1f).withStartAction { safeBinding?.googleCalendarButton?.isVisible = true }.start()
            binding.differentCalendarButton.animate().alpha(1f).withStartAction { safeBinding?.differentCalendarButton?.isVisible = true }.start()
            binding.viewFade.animate().alpha(0f).withEndAction { safeBinding?.viewFade?.isVisible = false }.start()
        }


        /*Listen to the CopyCalendarLinkDialog dialog*/
        setFragmentResultListener("EventsCopyCalendarLinkDialog.TAGrequestKey") { requestKey, result -> handleCopyLinkDialogResult(requestKey, result) }
    }

    /**
     * The result listener keys are fixed strings and must match the ones
     * EventsCopyCalendarLinkDialog sets.
     */
    private fun initObservers() {
        setUpSnackBar(vm.snackBar, true)
        // All collectors run only while the fragment is at least RESUMED.
        vm.isLoading.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { show ->
            binding.progressBar.isVisible = show
        }
        vm.updatedFilter.collectOnLifeCycle(this, Lifecycle.State.RESUMED){ filter ->
            //Departments
            if (filter.departments.isNotEmpty()) selectedDepartmentsAdapter.submitList(filter.departments)
            // The counter counts non-null selected items against the full size, nulls included.
            // For example, departments [selected, unselected, null] give the values 1 and 3. An
            // empty list skips submitList, so the adapter keeps its previous items and is not
            // created at all, but the counter still shows 0 of 0.
            binding.departmentsCounter.text = getString(R.string.parentheses_value_of_value, filter.departments.count { it != null && it.isSelected }.toString(), filter.departments.size.toString())
            //Kids
            if (filter.taggedKids.isNotEmpty()) selectedChildrenAdapter.submitList(filter.taggedKids)
            binding.childrenCounter.text = getString(R.string.parentheses_value_of_value, filter.taggedKids.count { it != null && it.isSelected }.toString(), filter.taggedKids.size.toString())
            //Types
            binding.selectTypesContainer.isVisible = filter.eventTypes.isNotEmpty()
            if (filter.eventTypes.isNotEmpty()) selectedTypesAdapter.submitList(filter.eventTypes)
            binding.typeCounter.text = getString(R.string.parentheses_value_of_value, filter.eventTypes.count { it != null && it.isSelected }.toString(), filter.eventTypes.size.toString())
        }
        // Admin or teacher roles show the department picker, and the observer role shows the
        // children picker. Both, either or neither may be visible.
        vm.hasRoles.collectOnLifeCycle(this, Lifecycle.State.RESUMED){ (hasAdminOrTeacherRole, observerRole) ->
            binding.selectDepartmentsContainer.isVisible = hasAdminOrTeacherRole
            binding.selectChildrenContainer.isVisible    = observerRole
        }

        /*Check if subscription must be linked to copy dialog or open browser*/
        vm.triggerSubscriptionLinking.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { (link, isAndroido) ->
            if (isAndroido) EventsCopyCalendarLinkDialog.show(this@EventsSubscribeToCalendarDialogFragment, link)
            else {
                val cid = URLEncoder.encode(link.replace("https", "webcal"), "UTF-8")
                val webcal = Intent(Intent.ACTION_VIEW, Uri.parse("https://calendar.google.com/calendar/r?cid=$cid"))
                startActivity(webcal)
            }
        }
    }

    /*Handle results from the CopyCalendarLinkDialog dialog*/
    private fun handleCopyLinkDialogResult(requestKey: String, result: Bundle) {
        // A missing key reads as false, so only a bundle that explicitly reports success closes
        // the sheet.
        val isCopiedOk = result.getBoolean("EventsCopyCalendarLinkDialog.TAGisCopied")
        val link       = result.getString("EventsCopyCalendarLinkDialog.TAGlink")
        if (isCopiedOk) setDialogResultAndDismiss(link, isCopiedOk)
    }

    private fun setDialogResultAndDismiss(calendarLink: String?, isCopiedOk: Boolean? = null) {
        // The result goes to the parent fragment manager under REQUEST_KEY. isCopiedOk defaults to
        // null and is stored as given, but this sheet only passes true.
        setFragmentResult(
            requestKey = REQUEST_KEY,
            result     = bundleOf(CALENDAR_LINK to calendarLink, IS_LINK_COPIED to isCopiedOk)
        )
        // The result is set before dismissing, so the listener gets the link even though the sheet
        // is closing.
        dismiss()
    }

}
