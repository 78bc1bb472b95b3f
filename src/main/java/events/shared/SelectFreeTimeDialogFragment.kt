/*
 * A bottom sheet that lets the user pick a free time from the list passed in its arguments,
 * optionally for one named kid. The view model is built from that list and exposes both the
 * sectioned items and the currently selected slot. The adapter shares the selected slot with the
 * view model, and two observers push items into the grid and enable saving. Pressing save posts
 * the kid and the chosen time under REQUEST_KEY to the owner's parent fragment manager, where the
 * caller must listen.
 */
package events.shared

import android.os.Bundle
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.text.buildSpannedString
import androidx.core.text.inSpans
import androidx.core.view.isVisible
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import events.models.FreeTime
import events.models.KidNotBooked
import kotlinx.coroutines.flow.map
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsHandleParticipantsDialogFragmentBinding
import util.collectOnLifeCycle
import util.getDp
import util.setBackgroundColorRes
import util.setHeightPercent

class SelectFreeTimeDialogFragment :
    ViewBindingBottomSheetDialogFragment<EventsHandleParticipantsDialogFragmentBinding>() {

    /**
     * Null when opened through the kidName overload of show, so the result then carries a null
     * kid.
     */
    private val kid by lazy { arguments?.get(NOT_BOOKED_KID) as? KidNotBooked }
    private val kidName by lazy { arguments?.get(KID_NAME) as? String }

    private val vm by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ViewModelProvider(
            this, object : ViewModelProvider.Factory {
                // The factory ignores aClass and always builds SelectFreeTimeViewModel. It runs
                // only when this fragment has no stored instance, and it throws if
                // SELECTED_FOR_TIME is missing, which both show overloads set.
                override fun <T : ViewModel> create(aClass: Class<T>) = SelectFreeTimeViewModel(
                    arguments?.get(SELECTED_FOR_TIME) as? List<FreeTime> ?: throw IllegalStateException()
                ) as T
            }
        )[SelectFreeTimeViewModel::class.java]
    }

    /**
     * Reads viewLifecycleOwner, so first access must come after the view exists; initRecycler in
     * onViewCreated is that first access.
     */
    private val adapter by lazy {
        SelectedGroupedTimeSlotsAdapter(
            viewLifecycleOwner.lifecycleScope, vm.selectedTimeSlot
        )
    }
    /**
     * Treats the parent of the inflated root as the sheet container that owns the bottom sheet
     * behavior.
     */
    private val behavior by lazy { BottomSheetBehavior.from(binding.root.parent as View) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialogSketchStyle)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = EventsHandleParticipantsDialogFragmentBinding.inflate(
            inflater, container, false
        )

        with(binding.topHeaderContainer) {
            setBackgroundColorRes(R.color.purple_children)
        }

        with(binding.saveButton) {
            setText(R.string.firstpage_choose)
        }

        with(binding.progressBar) {
            isVisible = false
        }

        with(binding.recycler) {
            updatePadding(left = getDp(16))
        }

        with(binding.emptyLabel) {
            imageView.setImageResource(R.drawable.ic_clock_regular)
            textView.setText(R.string.events_unfortunately_no_times_left_emoji)
        }

        // Returning this.binding.root rather than the local binding relies on setSafeBinding
        // having stored it.
        setSafeBinding(binding)
        return this.binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setHeightPercent(.98)

        // disallow touch scrolls
        behavior.isDraggable = false
        // Because dragging is off and the sheet starts expanded, the user cannot drag the sheet to
        // dismiss it and leaves through the cancel or save buttons.
        behavior.state = STATE_EXPANDED
        if (requireContext().resources.getBoolean(R.bool.isTablet)) {
            // On tablets the sheet is capped at 600dp wide instead of spanning the screen.
            behavior.maxWidth = getDp(600)
        }

        initViews()
        initRecycler()
        initObservers()
    }

    private fun initViews() {
        if (kidName.isNullOrBlank()) {
            binding.headerTv.text = getString(R.string.time_select_timespan)
        } else {
            // With a name, the header becomes two lines: the title, then the name at 65% of the
            // title's size.
            binding.headerTv.text = buildSpannedString {
                appendLine(getString(R.string.time_select_timespan))
                inSpans(RelativeSizeSpan(0.65F)) {
                    append(kidName)
                }
            }
        }

        with(binding.cancelButton) {
            setOnClickListener { dismiss() }
        }

        with(binding.saveButton) {
            setOnClickListener { setDialogResultAndDismiss() }
        }
    }

    private fun initRecycler() {
        binding.recycler.adapter = adapter
        with(binding.recycler) {
            val spanCount = 3
            layoutManager = GridLayoutManager(requireContext(), spanCount).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // View type 1 takes all 3 columns, so it sits alone on its row, while
                        // other items take one column each, giving three per row.
                        return if (this@SelectFreeTimeDialogFragment.adapter.getItemViewType(position) == 1) {
                            spanCount // make item span across row
                        } else {
                            1 // keep span width of 1
                        }
                    }
                }
            }
        }
    }

    private fun initObservers() {
        vm.sectionedItems.collectOnLifeCycle(
            this, Lifecycle.State.RESUMED
        ) { list ->
            adapter.submitList(list)
            // The empty label shows only when the submitted list has no items.
            binding.emptyLabel.isVisible = list.isEmpty()
        }

        vm.selectedTimeSlot.map { it != null }.collectOnLifeCycle(
            this, Lifecycle.State.RESUMED
        ) {
            // Save is enabled only while a slot is selected, so setDialogResultAndDismiss is
            // reached with a non-null selection.
            binding.saveButton.isEnabled = it
        }
    }

    private fun setDialogResultAndDismiss() {
        setFragmentResult(
            requestKey = REQUEST_KEY,
            result = bundleOf(
                NOT_BOOKED_KID to kid,
                SELECTED_FOR_TIME to vm.getSelectedFreeTime()
            ),
        )
        dismiss()
    }

    companion object {
        const val TAG = "SelectFreeTimeDialogFragment.TAG"
        /**
         * Keys are the tag plus a suffix, e.g. REQUEST_KEY is
         * "SelectFreeTimeDialogFragment.TAGrequestKey", which keeps them distinct from other
         * fragments' keys in a shared bundle.
         */
        const val REQUEST_KEY = "${TAG}requestKey"
        const val KID_NAME = "${TAG}KID_NAME"
        const val NOT_BOOKED_KID = "${TAG}SELECTED_NOT_BOOKED_KID"
        const val SELECTED_FOR_TIME = "${TAG}SELECTED_FOR_TIME"

        fun show(
            owner: Fragment,
            times: List<FreeTime>,
            kid: KidNotBooked
        ) = newInstance(times, kid).apply {
            // The dialog is added to the owner's parent fragment manager, so the owner's result
            // listener must be registered there.
            show(owner.parentFragmentManager, TAG)
        }

        fun show(
            owner: Fragment,
            times: List<FreeTime>,
            kidName: String
        ) = SelectFreeTimeDialogFragment().apply {
            arguments = bundleOf(
                SELECTED_FOR_TIME to times,
                KID_NAME to kidName
            )
            show(owner.parentFragmentManager, TAG)
        }

        private fun newInstance(times: List<FreeTime>, kid: KidNotBooked) =
            SelectFreeTimeDialogFragment().apply {
                arguments = bundleOf(
                    SELECTED_FOR_TIME to times,
                    NOT_BOOKED_KID to kid,
                    KID_NAME to kid.name
                )
            }
    }

}
