/*
 * Shows a full-height bottom sheet listing events that the user can tick for deletion and reports
 * the chosen ones to the opener. The events and a scroll position travel in the fragment arguments
 * and are read lazily. In onViewCreated each event is wrapped as unselected and stored in
 * mutableList, which holds the current selection. Each row click replaces that list with one where
 * the matching entry is toggled, then resubmits it and refreshes the button count. The delete
 * button either dismisses silently or posts the selected events through a fragment result under
 * REQUEST_KEY.
 */
package events.shared

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import custom.adapter.LastItemMarginItemDecoration
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import events.models.EventListItemData
import events.models.EventListItemDataSelectable
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsDeleteEventsDialogFragmentBinding
import util.dp
import util.setHeightPercent

class DeleteEventsDialogFragment : ViewBindingBottomSheetDialogFragment<EventsDeleteEventsDialogFragmentBinding>() {

    companion object {
        const val TAG = "DeleteEventsDialogFragment.TAG"
        private const val EVENTS = "${DeleteEventsDialogFragment.TAG}events"
        const val SELECTED_EVENTS = "${DeleteEventsDialogFragment.TAG}selectedEvents"
        const val SCROLL_TO_INDEX = "${DeleteEventsDialogFragment.TAG}scrollToIndex"
        /**
         * Listeners register under this key; the result bundle carries SELECTED_EVENTS and
         * SCROLL_TO_INDEX.
         */
        const val REQUEST_KEY = "DeleteEventsDialogFragment.TAGrequestKey"

        fun newInstance(
                events: List<EventListItemData>,
                scrollToEvent: Int
        ) =
                DeleteEventsDialogFragment().apply {
                    arguments = bundleOf(
                            EVENTS to events,
                            SCROLL_TO_INDEX to scrollToEvent
                    )
                }

        fun show(
                owner: Fragment,
                events: List<EventListItemData>,
                scrollToIndex: Int
        ): DeleteEventsDialogFragment =
                newInstance(events, scrollToIndex).apply {
                    // Shown on the owner's parent manager, and setFragmentResult also posts to
                    // this dialog's parent manager, so the owner's result listener must be
                    // registered on that same manager.
                    show(owner.parentFragmentManager, DeleteEventsDialogFragment.TAG)
                }
    }


    private val deleteEventsAdapter: DeleteEventsAdapter by lazy {
        DeleteEventsAdapter(this::onListItemClicked)
    }

    /**
     * Reads binding, so it must first be touched after onCreateView has set the binding, as
     * onViewCreated does.
     */
    private val behavior: BottomSheetBehavior<View> by lazy {
        BottomSheetBehavior.from(
                binding.root.parent as View)
    }

    /**
     * Missing arguments or a value of another type give an empty list.
     */
    val events: List<EventListItemData> by lazy {
        arguments?.get(EVENTS) as? List<EventListItemData> ?: emptyList()
    }

    /**
     * Holds the current selection. It is refilled in onViewCreated, replaced on every click, and
     * read by the delete button.
     */
    private val mutableList = mutableListOf<EventListItemDataSelectable>()

    /**
     * Null when absent; onViewCreated then scrolls to 0.
     */
    private val scrollToIndex: Int? by lazy {
        arguments?.get(SCROLL_TO_INDEX) as? Int
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NORMAL, R.style.BaseBottomSheetDialogSketchStyle)
        setCancelable(true)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.events_delete_events_dialog_fragment, container, false)
        setSafeBinding(EventsDeleteEventsDialogFragmentBinding.bind(view))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setHeightPercent(0.98)
        // Not draggable and forced open, so the sheet stays at the 98% height set above.
        behavior.isDraggable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // Alter the layout for tablets
        if (requireContext().resources.getBoolean(R.bool.isTablet)) {
            // Set width constraint in behavior
            behavior.maxWidth = 600.dp
        }
        
        initRecycler()

        // Every event starts unselected, so the button first shows a count of 0.
        val events = events.map { eventListItemData -> EventListItemDataSelectable(eventListItemData, false) }
        // Clearing first keeps a recreated view from appending a second copy of the events.
        mutableList.apply {
            clear()
            addAll(events)
        }

        initViews(events, scrollToIndex ?: 0)
    }

    private fun initViews(events: List<EventListItemDataSelectable>, scrollToIndex: Int) {
        deleteEventsAdapter.submitList(events)
        binding.deleteButton.text = getString(R.string.value_space_parentheses, getString(R.string.delete), events.count { it.isSelected }.toString())

        binding.eventsRecyclerView.scrollToPosition(scrollToIndex)

        // Reads mutableList at click time, not the initial events parameter, so later toggles are
        // included. With nothing selected the dialog closes without posting a result.
        binding.deleteButton.setOnClickListener {
            val eventsToDelete = mutableList.filter { eventListItemDataSelectable -> eventListItemDataSelectable.isSelected }.map { it.eventListItemData }
            if (eventsToDelete.isEmpty()) {
                dismiss()
            } else {
                setDialogResultAndDismiss(eventsToDelete)
            }
        }
    }

    private fun initRecycler() {
        binding.eventsRecyclerView.setHasFixedSize(false)
        binding.eventsRecyclerView.layoutManager = LinearLayoutManager(activity)
        binding.eventsRecyclerView.adapter = deleteEventsAdapter
        binding.eventsRecyclerView.addItemDecoration(LastItemMarginItemDecoration(260))
    }

    fun onListItemClicked(item: EventListItemDataSelectable) {
        // Rows match by eventTimeId, so every entry sharing the clicked id flips. For example, an
        // entry with isSelected false becomes a copy with true. Copies are made rather than
        // mutating, and a new list is built for both mutableList and the adapter.
        val new = mutableList.map { eventListItemDataSelectable ->
            if (eventListItemDataSelectable.eventListItemData.eventTimeId == item.eventListItemData.eventTimeId) {
                val newObject = eventListItemDataSelectable.copy(isSelected = !eventListItemDataSelectable.isSelected)
                newObject
            } else
                eventListItemDataSelectable
        }

        mutableList.apply {
            clear()
            addAll(new)
        }

        deleteEventsAdapter.submitList(new)
        binding.deleteButton.text = getString(R.string.value_space_parentheses, getString(R.string.delete), new.count { it.isSelected }.toString())
    }

    private fun setDialogResultAndDismiss(eventsToDelete: List<EventListItemData>) {
        setFragmentResult(
                REQUEST_KEY,
                bundleOf(
                        SELECTED_EVENTS to ArrayList(eventsToDelete),
                        SCROLL_TO_INDEX to events.indexOf(eventsToDelete.last()))
        )
        dismiss()
    }

}
