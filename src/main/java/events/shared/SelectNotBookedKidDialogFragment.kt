/*
 * Shows a bottom sheet that lists kids not booked for one free time slot and lets the user pick
 * one of them. The slot and the candidate list travel in the arguments set by newInstance. The
 * list seeds SelectNotBookedKidViewModel: its sectionedItems fill the adapter, and its
 * selectedKid, updated by card clicks, enables the choose button. Choosing posts a fragment result
 * under REQUEST_KEY with the slot and the selected kid, then dismisses the sheet.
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
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import events.models.FreeTime
import events.models.KidNotBooked
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.flow.map
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsHandleParticipantsDialogFragmentBinding
import util.collectOnLifeCycle
import util.getDp
import util.setBackgroundColorRes
import util.setHeightPercent

class SelectNotBookedKidDialogFragment :
    ViewBindingBottomSheetDialogFragment<EventsHandleParticipantsDialogFragmentBinding>() {

    // Required argument; a missing or mistyped value fails with the key as message
    private val forTime: FreeTime by lazy {
        val value = arguments?.get(FOR_TIME)
        requireNotNull(if (value is FreeTime) value else null) { FOR_TIME }
    }

    /**
     * ViewModelProvider calls this factory only when no view model is stored for this fragment
     * yet. The candidate list is therefore read from the arguments once, and a missing list throws
     * IllegalStateException on first access.
     */
    private val vm: SelectNotBookedKidViewModel by lazy {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(aClass: Class<T>): T {
                    val context = requireContext()
                    // Because of type erasure, the as? cast checks only that the value is a List,
                    // not the type of its elements.
                    @Suppress("UNCHECKED_CAST")
                    val kidsNotBooked: List<KidNotBooked> =
                        (arguments?.get(SELECTED_NOT_BOOKED_KID) as? List<KidNotBooked>)
                        ?: throw IllegalStateException()
                    @Suppress("UNCHECKED_CAST")
                    return SelectNotBookedKidViewModel(context, kidsNotBooked) as T
                }
            },
        )[SelectNotBookedKidViewModel::class.java]
    }

    private val adapter: SelectNotBookedKidAdapter by lazy {
        SelectNotBookedKidAdapter(
            clickedCard = vm::updateSelectedKid,
        )
    }

    /**
     * The behavior belongs to the sheet container that wraps the root view, so it can only be
     * looked up once the view is attached, as in onViewCreated.
     */
    private val behavior: BottomSheetBehavior<View> by lazy {
        BottomSheetBehavior.from((binding.root.parent as View))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only before the dialog is created, which is why it is called in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialogSketchStyle)
        isCancelable = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return EventsHandleParticipantsDialogFragmentBinding.inflate(inflater, container, false).also {
            it.topHeaderContainer.setBackgroundColorRes(R.color.purple_children)
            it.headerTv.text = getString(R.string.firstpage_select_kids)
            it.saveButton.setText(R.string.firstpage_choose)
            it.progressBar.visibility = View.GONE
            setSafeBinding(it)
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.setHeightPercent(maxHeight = 0.98)

        // The sheet opens fully expanded and cannot be dragged, so it closes through the buttons
        // or the cancelable back or outside-touch dismissal.
        behavior.isDraggable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        if (requireContext().resources.getBoolean(R.bool.isTablet)) {
            val chosenPxWidth = 600.getDp()
            behavior.maxWidth = chosenPxWidth
        }

        // Views and the recycler are set up before the observers start, so the first emitted items
        // reach an adapter that is already attached.
        initViews()
        initRecycler()
        initObservers()
    }

    private fun initViews() = with(binding) {

        // The second line is drawn at 0.65 of the text size. It fills time_span_on_date_year with
        // the toString of the start and end times and the date formatted in the locale's full
        // style.
        headerTv.text = buildSpannedString {
            append(getString(R.string.firstpage_select_kids))
            append('\n')
            inSpans(RelativeSizeSpan(0.65f)) {
                append(
                    getString(R.string.time_span_on_date_year,
                        forTime.startTime.toString(),
                        forTime.endTime.toString(),
                        forTime.date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL)))
                )
            }
        }

        cancelButton.setOnClickListener { dismiss() }
        saveButton.setOnClickListener { setDialogResultAndDismiss() }
    }

    private fun initRecycler(
    ) = with(binding) {
        recycler.adapter = adapter
        val context = requireContext()
        requireContext().resources.getBoolean(R.bool.isTablet)
        // A grid with a span count of 1 places one card per row.
        recycler.layoutManager = GridLayoutManager(context, 1)
    }


    private fun initObservers() {
        vm.sectionedItems.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { items ->
            adapter.submitList(items)
            // The empty label is shown only when the list has no sections or items.
            binding.emptyLabel.isVisible = items.isEmpty()
        }

        // The choose button stays disabled while selectedKid is null, so a result can only be
        // posted after a kid has been picked.
        vm.selectedKid.map { it != null }.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { hasSelected ->
            binding.saveButton.isEnabled = hasSelected
        }
    }

    private fun setDialogResultAndDismiss() {
        // The slot is read again from the arguments as a Parcelable, and the kid is the current
        // selectedKid value. A listener must be registered under REQUEST_KEY on this fragment's
        // parent manager.
        setFragmentResult(
            requestKey = REQUEST_KEY,
            result = bundleOf(
                FOR_TIME to arguments?.getParcelable<FreeTime>(FOR_TIME),
                SELECTED_NOT_BOOKED_KID to vm.selectedKid.value,
            ),
        )
        dismiss()
    }

    companion object {
        const val TAG = "SelectNotBookedKidDialogFragment.TAG"
        /**
         * This concatenates to "SelectNotBookedKidDialogFragment.TAGrequestKey".
         */
        const val REQUEST_KEY = "${TAG}requestKey"
        const val FOR_TIME = "SELECTED_FOR_TIME"
        /**
         * The same key carries the candidate list into the dialog and the chosen kid back out in
         * the result.
         */
        const val SELECTED_NOT_BOOKED_KID = "SELECTED_NOT_BOOKED_KID"


        fun newInstance(
            time: FreeTime,
            participants: List<KidNotBooked>,
        ) = SelectNotBookedKidDialogFragment().apply {
            arguments = bundleOf(
                FOR_TIME to time,
                SELECTED_NOT_BOOKED_KID to participants,
            )
        }

        /**
         * The dialog is shown on the owner's parent fragment manager, tagged with TAG. It
         * therefore sits beside the owner, and the owner should listen for the result on that same
         * manager.
         */
        fun show(
            owner: Fragment,
            time: FreeTime,
            selectableParticipants: List<KidNotBooked>,
        ): SelectNotBookedKidDialogFragment = newInstance(
            time,
            selectableParticipants
        ).also { frag ->
            frag.show(owner.parentFragmentManager, TAG)
        }
    }
}
