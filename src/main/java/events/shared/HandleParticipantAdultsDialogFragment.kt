/*
 * A bottom sheet that lists participant items, lets the user change single items or select all,
 * and hands the selection back to the caller. newInstance stores the list and option menu in the
 * arguments, and the view model is built lazily from them. The adapter's callbacks forward each
 * change to the view model. Its overview flow refills the adapter and clears the loading flag.
 * Save publishes the menu and the selected items as a fragment result under REQUEST_KEY, then
 * dismisses. The binding must be set in onCreateView before onViewCreated touches behavior or any
 * view.
 */
package events.shared

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import events.models.OverviewListItem
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsHandleParticipantsDialogFragmentBinding
import util.collectOnLifeCycle
import util.dp
import util.setBackgroundColorRes
import util.setHeightPercent
import util.setUpSnackBar

/**
 * Dialog to select adults (parents and other guardian)
 * Possible to add/remove
 */

class HandleParticipantAdultsDialogFragment :
    ViewBindingBottomSheetDialogFragment<EventsHandleParticipantsDialogFragmentBinding>() {


    /**
     * Built on first access. The provider is scoped to this fragment, so the factory runs only
     * when no instance exists yet, and later accesses reuse that instance.
     */
    private val vm: HandleParticipantAdultsViewModel by lazy {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    val context = requireContext()
                    // Both values come from newInstance. A fragment created without them throws
                    // IllegalStateException on its first vm access.
                    val overviewListItems =
                        arguments?.get(OVERVIEW_LIST_ITEMS) as? List<OverviewListItem>
                            ?: throw IllegalStateException()
                    val optionMenu =
                        arguments?.get(OPTION_MENU) as? EventOptionActivitiesMenu
                            ?: throw IllegalStateException()

                    return HandleParticipantAdultsViewModel(
                        context, overviewListItems, optionMenu
                    ) as T
                }
            }
        ).get(HandleParticipantAdultsViewModel::class.java)
    }



    /**
     * The adapter reports a single item change or a select-all toggle through these two
     * references, and both go straight to the view model.
     */
    private val adapter = HandleParticipantAdultsAdapter(
        this::updateListItem,
        this::updateSelectAll,
    )



    /**
     * The behaviour is read from the root's parent, the sheet container, so it is only valid once
     * the view is attached to the dialog.
     */
    private val behavior: BottomSheetBehavior<View> by lazy {
        val view =  binding.root.parent as View
        BottomSheetBehavior.from(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is created, or it does not apply.
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialogSketchStyle)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
            R.layout.events_handle_participants_dialog_fragment,
            container,
            false
        )
        // The binding is stored before the view is returned, so onViewCreated and the init helpers
        // can use it.
        setSafeBinding(EventsHandleParticipantsDialogFragmentBinding.bind(view))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet takes 98% of the height, opens fully expanded and cannot be dragged. It closes
        // only through the buttons or normal cancellation.
        view.setHeightPercent(0.98)

        behavior.isDraggable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        if (requireContext().resources.getBoolean(R.bool.isTablet)) {
            // On tablets the sheet is capped at 600dp wide; phones keep the default width.
            behavior.maxWidth = 600.dp
        }



        // initViews is usually the first vm access, so the arguments are read here.
        initViews()
        initRecycler()
        initObservers()
    }

    private fun initViews() = with(binding) {
        // Remove gets red and Close gets dark blue. Every other menu uses its own colour resource.
        saveButton.setBackgroundColorRes(
            when(vm.optionMenu) {
                EventOptionActivitiesMenu.Remove -> R.color.red_absence
                EventOptionActivitiesMenu.Close -> R.color.blue_dark
                else -> vm.optionMenu.colorRes
            }
        )

        // There is no else branch, so any new menu value needs a label here for the code to
        // compile.
        saveButton.setText(
            when(vm.optionMenu) {
                EventOptionActivitiesMenu.Left,
                EventOptionActivitiesMenu.Present -> R.string.tyra_save
                EventOptionActivitiesMenu.Remove -> R.string.events_remove
                EventOptionActivitiesMenu.Close,
                EventOptionActivitiesMenu.Count,
                EventOptionActivitiesMenu.Add,
                EventOptionActivitiesMenu.AddAndPresent -> R.string.tyra_done
            }
        )

        // In Count mode only the save button stays visible.
        cancelButton.isGone =
            vm.optionMenu == EventOptionActivitiesMenu.Count

        headerTv.text = getString(vm.optionMenu.textRes)

        cancelButton.setOnClickListener {
            dismiss()
        }

        saveButton.setOnClickListener {
            setDialogResultAndDismiss()
        }
    }


    private fun initObservers() {
        setUpSnackBar(vm.snackBar, true)

        // Collection runs only while the fragment is resumed, so the progress bar and the list are
        // not updated while it is paused.
        vm.isLoading.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            binding.progressBar.isVisible = it
        }
        // Each emission replaces the adapter's contents for the current menu and turns the spinner
        // off. The spinner therefore stays on until the first list arrives.
        vm.overviewFlow.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            adapter.updateAdapter(vm.optionMenu, it)
            updateViews()
            vm.isLoading.value = false
        }
    }

    private fun initRecycler() = with(binding){
        recycler.setAdapter(adapter)
        // Single column on phones and tablets alike
        recycler.setLayoutManager(
            GridLayoutManager(
                requireContext(),
                if (requireContext().resources.getBoolean(R.bool.isTablet)) 1 else 1
            )
        )
    }


    private fun updateViews() = with(binding) {

    }


    private fun updateListItem(userData: OverviewListItem) {
        vm.updateListOfUserData(userData)
    }

    private fun updateSelectAll(listItem: OverviewListItem) {
        vm.toggleSelectAll(listItem)
    }

    /**
     * The result goes to this fragment's parent manager, the same one show() uses, so the caller
     * must listen for REQUEST_KEY there. The selection is whatever selectedListItems holds at the
     * moment of the click.
     */
    private fun setDialogResultAndDismiss() {
        setFragmentResult(
            REQUEST_KEY,
            bundleOf(
                OPTION_MENU to vm.optionMenu,
                SELECTED_USER_DATA to vm.selectedListItems.value
            )
        )
        dismiss()
    }

    companion object {
        const val TAG = "HandleParticipantAdultsDialogFragment.TAG"
        const val REQUEST_KEY = "HandleParticipantAdultsDialogFragment.TAGrequestKey"
        const val EVENT = "HandleParticipantAdultsDialogFragment.TAGevent"
        const val OPTION_MENU = "HandleParticipantAdultsDialogFragment.TAGoptionMenu"
        const val SELECTED_USER_DATA = "HandleParticipantAdultsDialogFragment.TAGselectedUserData"
        private const val OVERVIEW_LIST_ITEMS = "HandleParticipantAdultsDialogFragment.TAGoverviewListItems"


        /**
         * Both values go through bundleOf, so they must be types a Bundle can hold.
         */
        fun newInstance(
            listItems: List<OverviewListItem>,
            optionActivitiesMenu: EventOptionActivitiesMenu,
        ): HandleParticipantAdultsDialogFragment =
            HandleParticipantAdultsDialogFragment().apply {
                arguments = bundleOf(
                    OVERVIEW_LIST_ITEMS to listItems,
                    OPTION_MENU to optionActivitiesMenu
                )
            }

        /**
         * The dialog is shown on the owner's parent manager under TAG, which is also where the
         * save result is delivered.
         */
        fun show(
            owner: Fragment,
            listItems: List<OverviewListItem>,
            optionMenu: EventOptionActivitiesMenu,
        ): HandleParticipantAdultsDialogFragment =
            newInstance(listItems, optionMenu).apply {
                show(owner.parentFragmentManager, TAG)
            }
    }
}
