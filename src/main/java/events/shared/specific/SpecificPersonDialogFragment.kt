/*
 * Lets the user pick persons and returns their user role ids to the caller through the fragment
 * result API. The companion's show stores the result key, the tab mode, the accent colour, the
 * department ids and the preselected role ids as arguments. The view model is built from these and
 * publishes the person list, the chosen list and the chosen count, which the observers draw while
 * the sheet is resumed. Tabs and search input set the view model's selected type and query. Save
 * posts selectedUserRoleIds under the caller's key and closes the sheet.
 */
package events.shared.specific

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.SpecificPersonDialogFragmentBinding
import util.collectOnLifeCycle
import util.extraNotNull
import util.setHeightPercent
import util.viewModelProvider
import util.watchAsFlow

/**
 * Picks specific persons (children, guardians or staff) an event is shown to. The chosen user
 * role ids are posted under the caller's result key as SELECTED_USER_ROLE_IDS.
 */
class SpecificPersonDialogFragment : ViewBindingBottomSheetDialogFragment<SpecificPersonDialogFragmentBinding>() {

    /**
     * Required. The selection is posted under this key, so each caller receives only its own
     * result.
     */
    private val resultKey: String by extraNotNull(RESULT_KEY)

    /** Both callers pass "not staff only" here: then children and guardians can be picked too. */
    private val onlyConsiderStaff: Boolean by extraNotNull(ONLY_CONSIDER_STAFF, false)
    /**
     * A value of 0 counts as unset, since getInt returns 0 for a missing key. A null titleColor
     * from show also reads as 0, and then the green colour is used.
     */
    private val titleColor: Int by lazy {
        arguments?.getInt(TITLE_COLOR, 0)?.takeIf { it != 0 }
            ?: ContextCompat.getColor(requireContext(), R.color.green_forrest)
    }
    /**
     * A missing array becomes empty, and it is passed to the view model as is.
     */
    private val departmentIds: Array<String> by lazy {
        arguments?.getStringArray(DEPARTMENT_IDS) ?: emptyArray()
    }
    private val preSelectedRoles: Array<String> by lazy {
        arguments?.getStringArray(PRE_SELECTED_ROLES) ?: emptyArray()
    }

    /** The sheet view holding the root; read from onViewCreated on, once the root is in it. */
    private val behavior: BottomSheetBehavior<View> by lazy {
        BottomSheetBehavior.from(binding.root.parent as View)
    }

    /**
     * Built from the department ids and preselected roles, which are read lazily from the
     * arguments.
     */
    private val vm: SpecificPersonViewModel by viewModelProvider {
        SpecificPersonViewModel(requireContext(), departmentIds, preSelectedRoles)
    }

    /**
     * The main list offers select all; both adapters send taps to the same view model calls.
     */
    private val personsAdapter by lazy {
        SpecificPersonAdapter(
            colorAccent = titleColor,
            showSelectAll = true,
            onPersonsClicked = { vm.setOnPersonClicked(it) },
            onSelectAllClicked = { vm.selectAll(it) },
        )
    }

    /**
     * The chosen list has no select-all row, but a tap here still goes to setOnPersonClicked, so
     * persons can be unpicked from this list.
     */
    private val selectedAdapter by lazy {
        SpecificPersonAdapter(
            colorAccent = titleColor,
            showSelectAll = false,
            onPersonsClicked = { vm.setOnPersonClicked(it) },
            onSelectAllClicked = { vm.selectAll(it) },
        )
    }

    /** Tab order; staff only when the event is for staff only. */
    private val tabTypes by lazy {
        // A true flag gives three tabs in this order, and false gives Staff alone. The tab
        // listener uses this list's indexes, so tab positions must match this order.
        if (onlyConsiderStaff) listOf(
            SpecificPersonViewModel.SelectedType.Children,
            SpecificPersonViewModel.SelectedType.Guardians,
            SpecificPersonViewModel.SelectedType.Staff,
        ) else listOf(SpecificPersonViewModel.SelectedType.Staff)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        setSafeBinding(SpecificPersonDialogFragmentBinding.inflate(inflater, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // As the create dialogs: 98% of the height, expanded and not draggable, so the list below
        // the chosen bar gets the rest of the height and scrolling it cannot drag the sheet down.
        view.setHeightPercent(0.98)
        // The sheet is pinned open for as long as it shows.
        behavior.isDraggable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        binding.topHeaderTv.setTextColor(titleColor)
        binding.tabLayout.setSelectedTabIndicatorColor(titleColor)
        binding.saveButton.setTextColor(titleColor)

        binding.list.layoutManager = LinearLayoutManager(requireContext())
        binding.list.adapter = personsAdapter
        binding.listSelected.layoutManager = LinearLayoutManager(requireContext())
        binding.listSelected.adapter = selectedAdapter
        // The chosen list starts hidden, and toggleSelectedList swaps it with the main list.
        binding.listSelected.isVisible = false

        // The when covers every SelectedType, so each tab gets a title.
        tabTypes.forEach { type ->
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(
                when (type) {
                    SpecificPersonViewModel.SelectedType.Children -> R.string.tyra_kids
                    SpecificPersonViewModel.SelectedType.Guardians -> R.string.events_specific_guardians
                    SpecificPersonViewModel.SelectedType.Staff -> R.string.tyra_staff
                }
            ))
        }
        // The tab bar is hidden when there is only the Staff tab.
        binding.tabLayout.isVisible = tabTypes.size > 1
        // The first added tab becomes selected before the tab listener exists, so that choice is
        // passed to the view model here.
        vm.selectedType.value = tabTypes.first()

        initObservers()
        initListeners()
    }

    private fun initObservers() {
        vm.persons.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            personsAdapter.submitList(it)
            // The empty view follows the current result, search filtering included.
            binding.emptyListView.isVisible = it.isEmpty()
        }
        vm.selectedPersons.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            selectedAdapter.submitList(it)
            // The empty hint is shown only while the chosen list is open, and toggleSelectedList
            // covers the moment it opens.
            binding.emptyListSelectedView.isVisible = it.isEmpty() && binding.listSelected.isVisible
        }
        vm.selectedPersonsCount.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            binding.chosenHeader.text = getString(R.string.events_specific_chosen, it.toString())
            // Clear is offered only when at least one person is chosen.
            binding.clearButton.isVisible = it > 0
        }
        binding.searchEditText.watchAsFlow().collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            // Each change to the search text becomes the new query while the sheet is resumed.
            vm.searchQuery.value = it
        }
    }

    private fun initListeners() {
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The tab position indexes tabTypes, which is valid because the tabs were added in
                // that list's order.
                vm.selectedType.value = tabTypes[tab.position]
            }

            override fun onTabUnselected(tab: TabLayout.Tab) = Unit
            override fun onTabReselected(tab: TabLayout.Tab) = Unit
        })

        // The chosen persons list opens and closes under its header.
        binding.chosenHeader.setOnClickListener { toggleSelectedList() }
        binding.selectedArrow.setOnClickListener { toggleSelectedList() }

        // Removes all chosen persons; the count observer then hides this button.
        binding.clearButton.setOnClickListener { vm.clearSelected() }

        binding.saveButton.setOnClickListener {
            // The ids are read at the moment of the tap and sent as an array.
            setFragmentResult(resultKey, bundleOf(
                SELECTED_USER_ROLE_IDS to vm.selectedUserRoleIds.value.toTypedArray()
            ))
            dismiss()
        }
    }

    /**
     * Shows one list at a time: opening the chosen list hides the main list, and closing it brings
     * the main list back.
     */
    private fun toggleSelectedList() {
        val show = !binding.listSelected.isVisible
        binding.listSelected.isVisible = show
        binding.list.isVisible = !show
        // Shows the empty hint only while the chosen list is open and holds nothing.
        binding.emptyListSelectedView.isVisible = show && selectedAdapter.currentList.isEmpty()
        binding.selectedArrow.animate().rotation(if (show) 180F else 0F).start()
        // The arrow takes the accent colour each time the list is toggled.
        binding.selectedArrow.imageTintList = ColorStateList.valueOf(titleColor)
    }

    companion object {
        const val TAG = "SpecificPersonDialogFragment.TAG"
        /**
         * Public so the caller can read the chosen ids from the result bundle.
         */
        const val SELECTED_USER_ROLE_IDS = "SpecificPersonDialogFragment.TAG.SELECTED_USER_ROLE_IDS"
        private const val RESULT_KEY = "SpecificPersonDialogFragment.TAG.RESULT_KEY"
        private const val ONLY_CONSIDER_STAFF = "SpecificPersonDialogFragment.TAG.ONLY_CONSIDER_STAFF"
        private const val TITLE_COLOR = "SpecificPersonDialogFragment.TAG.TITLE_COLOR"
        private const val DEPARTMENT_IDS = "SpecificPersonDialogFragment.TAG.DEPARTMENT_IDS"
        private const val PRE_SELECTED_ROLES = "SpecificPersonDialogFragment.TAG.PRE_SELECTED_ROLES"

        /**
         * Fills the arguments before showing, so the lazy fields find them when the view is
         * created.
         */
        fun show(
            fragment: Fragment,
            resultKey: String,
            onlyConsiderStaff: Boolean,
            titleColor: Int? = null,
            includeDepartmentsWithSubClasses: List<String>,
            preSelectedRoles: List<String>,
        ): SpecificPersonDialogFragment = SpecificPersonDialogFragment().apply {
            // A null titleColor is stored as null and later treated like 0, so the default colour
            // is used.
            arguments = bundleOf(
                RESULT_KEY to resultKey,
                ONLY_CONSIDER_STAFF to onlyConsiderStaff,
                TITLE_COLOR to titleColor,
                DEPARTMENT_IDS to includeDepartmentsWithSubClasses.toTypedArray(),
                PRE_SELECTED_ROLES to preSelectedRoles.toTypedArray(),
            )
            // The result is posted to the caller's parent fragment manager, where it listens.
            show(fragment.parentFragmentManager, TAG)
        }

        /** The create dialog's form of [show]. */
        fun show(
            fragment: Fragment,
            requestKey: String,
            isDepartmentGroup: Boolean,
            departmentIds: List<String>,
            selectedUserRoles: List<String>,
        ): SpecificPersonDialogFragment = show(
            fragment = fragment,
            resultKey = requestKey,
            onlyConsiderStaff = isDepartmentGroup,
            includeDepartmentsWithSubClasses = departmentIds,
            preSelectedRoles = selectedUserRoles,
        )
    }
}
