/*
 * Shows a bottom-sheet dialog where the user picks participants for one event action, then passes
 * the choice back to the caller as a fragment result. `show` and `newInstance` put the overview
 * items, the option menu and the filter model into the arguments, and the lazily built view model
 * reads them back. Card taps and select-all taps go to the view model, and its participant flow
 * refills the grid adapter while the sheet is resumed. On save, the option menu, the overview
 * items and the selected participant IDs are posted under `REQUEST_KEY` and the sheet closes;
 * cancel closes it with no result.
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
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import events.models.OverviewListItem
import events.models.ParticipantAdapterItem
import events.shared.filter.EventsFilterModel
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsHandleParticipantsDialogFragmentBinding
import util.collectOnLifeCycle
import util.dp
import util.setBackgroundColorRes
import util.setHeightPercent
import util.setUpSnackBar

class HandleParticipantsDialogFragment : ViewBindingBottomSheetDialogFragment<EventsHandleParticipantsDialogFragmentBinding>() {

    // The view model is built from the fragment arguments; a missing argument is an error.
    private val vm: HandleParticipantsViewModel by lazy {
        // A custom factory is needed because the view model takes constructor arguments; the
        // provider keeps one instance per owner, so `create` reads the arguments only when no
        // instance is stored yet.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(aClass: Class<T>): T =
                HandleParticipantsViewModel(
                    context = requireContext(),
                    overviewItems = (arguments?.get(OVERVIEW_LIST_ITEMS) as? List<OverviewListItem>) ?: throw IllegalStateException(),
                    optionMenu = (arguments?.get(OPTION_MENU) as? EventOptionActivitiesMenu) ?: throw IllegalStateException(),
                    filterModel = (arguments?.get(FILTER_MODEL) as? EventsFilterModel) ?: throw IllegalStateException(),
                ) as T
        }).get(HandleParticipantsViewModel::class.java)
    }

    /**
     * The callbacks are method references, so the view model is touched only when a card or
     * select-all row is tapped, not when the adapter is built.
     */
    private val adapter = HandleParticipantsAdapter(clickedCard = ::updateListItem, clickedSelectAll = ::updateSelectAll)

    /**
     * Lazy, so the parent lookup waits until its first use in `onViewCreated`; the cast throws if
     * the root has no parent view.
     */
    private val behavior by lazy {
        BottomSheetBehavior.from(binding.root.parent as View)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the sheet theme before the dialog is created, which happens after `onCreate`.
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.BaseBottomSheetDialogSketchStyle,
        )
        isCancelable = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.events_handle_participants_dialog_fragment, container, false)
            .also {
                // Stores the binding so `binding` can be used by the later setup methods.
                safeBinding = EventsHandleParticipantsDialogFragmentBinding.bind(it)
            }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Makes the sheet take 98% of the available height.
        view.setHeightPercent(0.98)

        with(behavior) {
            // Dragging is turned off and the sheet starts expanded, so it opens at full height and
            // is closed only through the buttons, back or cancel.
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
            if (requireContext().resources.getBoolean(R.bool.isTablet)) {
                // The width is capped on tablets only; on phones the sheet keeps its default
                // width.
                maxWidth = 600.dp
            }
        }

        // The views and the adapter are set up before the observers start, so the first emissions
        // find a bound button and an attached recycler.
        initViews()
        initRecycler()
        initObservers()

    }

    private fun initViews() {
        binding.apply {
            // Each action gets its own save colour and label; `Count` also hides cancel, so "done"
            // is its only button, and any other option keeps the layout defaults.
            when(vm.optionMenu) {
                EventOptionActivitiesMenu.Left -> saveButton.setBackgroundColorRes(R.color.pink_fluff)
                EventOptionActivitiesMenu.Present -> saveButton.setBackgroundColorRes(R.color.green_forrest)
                EventOptionActivitiesMenu.Count -> {
                    saveButton.setBackgroundColorRes(R.color.purple_children)
                    saveButton.setText(R.string.tyra_done)
                    cancelButton.visibility = View.GONE
                }
                EventOptionActivitiesMenu.Add -> {
                    saveButton.setBackgroundColorRes(R.color.blue_dark)
                    saveButton.setText(R.string.action_add)
                }
                EventOptionActivitiesMenu.AddAndPresent -> {
                    saveButton.setBackgroundColorRes(R.color.autumn_pumpkin)
                    saveButton.setText(R.string.action_add)
                }
                EventOptionActivitiesMenu.Remove -> {
                    saveButton.setBackgroundColorRes(R.color.red_absence)
                    saveButton.setText(R.string.action_del)
                }
                else -> {}
            }

            // The header always comes from the option menu's `textRes`, whatever branch ran above.
            headerTv.setText(getString(vm.optionMenu.textRes))

            cancelButton.setOnClickListener {
                dismiss()
            }

            saveButton.setOnClickListener {
                setDialogResultAndDismiss()
            }

        }

    }

    private fun initRecycler() {
        binding.apply {

            recycler.adapter = adapter
            recycler.layoutManager = GridLayoutManager(requireContext(), if(requireContext().resources.getBoolean(R.bool.isTablet)) 1 else 1)
        }
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackBar, isDialog = true)

        // Collected only while resumed, so the progress bar stops updating once the sheet is
        // paused.
        vm.isLoading.collectOnLifeCycle(
            owner = this,
            state = Lifecycle.State.RESUMED,
        ) {
            binding.progressBar.visibility =
                if (it) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }

        vm.participantsFlow.collectOnLifeCycle(
            owner = this,
            state = Lifecycle.State.RESUMED,
        ) { listItems ->
            adapter.submitList(listItems.toList())
        }
    }

    private fun updateListItem(listItem: ParticipantAdapterItem) {
        vm.updateParticipantIDs(listItem)
    }

    private fun updateSelectAll(listItem: ParticipantAdapterItem) {
        vm.updateDepNames(listItem)
    }
    private fun setDialogResultAndDismiss() {
        // The lists are copied into `ArrayList` so the bundle stores serializable values; the
        // selected IDs are a snapshot taken at the moment save is tapped.
        setFragmentResult(REQUEST_KEY, bundleOf(
            OPTION_MENU to vm.optionMenu,
            OVERVIEW_LIST_ITEMS to ArrayList(vm.overviewItems),
            PARTICIPANT_IDS to ArrayList(vm.selectedParticipantIDs.value))
        )
        dismiss()
    }

    companion object {
        const val TAG = "HandleParticipantsDialogFragment.TAG"
        /**
         * The caller listens on this key; every key shares the same prefix so it does not collide
         * with other results in the same manager.
         */
        const val REQUEST_KEY = "HandleParticipantsDialogFragment.TAGrequestKey"
        const val PARTICIPANT_IDS = "HandleParticipantsDialogFragment.TAGparticipantIDs"
        const val OPTION_MENU = "HandleParticipantsDialogFragment.TAGoptionMenu"
        const val EVENT = "HandleParticipantsDialogFragment.TAGevent"
        const val OVERVIEW_LIST_ITEMS = "HandleParticipantsDialogFragment.TAGoverviewListItems"
        const val FILTER_MODEL = "HandleParticipantsDialogFragment.TAGfilterModel"
        fun newInstance(listItems: List<OverviewListItem>, optionActivitiesMenu: EventOptionActivitiesMenu, filterModel: EventsFilterModel) =
            HandleParticipantsDialogFragment().apply {
                // `bundleOf` throws at runtime for values it cannot store, so the items, the menu
                // and the filter must be parcelable or serializable.
                arguments = bundleOf(
                    OVERVIEW_LIST_ITEMS to listItems,
                    OPTION_MENU to optionActivitiesMenu,
                    FILTER_MODEL to filterModel,
                )
            }

        fun show(owner: Fragment, listItems: List<OverviewListItem>, optionMenu: EventOptionActivitiesMenu, filterModel: EventsFilterModel) =
            newInstance(listItems, optionMenu, filterModel)
                .also {
                    // The dialog is added to the owner's parent manager, which is also where its
                    // own `setFragmentResult` posts, so the result listener must be registered on
                    // that manager.
                    it.show(owner.parentFragmentManager, TAG)
                }
    }
}
