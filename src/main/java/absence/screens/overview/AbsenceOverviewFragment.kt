/*
 * Shows children that have absence records in a sticky-header grid, and lets the user search,
 * filter by department, pick a child, or open one child's detail. Once the view exists, the
 * fragment builds the list and then attaches observers that push view-model flows into the
 * adapter, the empty view, the progress bar and the filter icon while it is resumed. The search
 * box and the department dialog write back into view-model state. A fragment result from the child
 * screen sends an updated child to the view model. The options menu reads view-model state when it
 * is built, so a recreated menu shows the current query and filter.
 */
package absence.screens.overview

import absence.screens.child.AbsenceChildFragment
import absence.screens.select_child.SelectChildAbsenceFragment
import absence.utils.SelectAbsentChild

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView

import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope

import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager

import custom.adapter.LastItemMarginItemDecoration
import custom.viewbinding.ViewBindingFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first

import model.DestType
import model.KidSubClassKotlin

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentAbsentOverviewBinding

import util.collectOnLifeCycle
import util.initABSearchCursor
import util.openFragment
import util.setUpSnackBar

class AbsenceOverviewFragment : ViewBindingFragment<FragmentAbsentOverviewBinding>(),
    SelectAbsentChild {

    private val vm by viewModels<AbsenceOverviewViewModel>()
    private lateinit var adapter: AbsenceOverviewAdapter

    /**
     * Both items stay null until onCreateOptionsMenu runs, so any filter-icon update that arrives
     * earlier does nothing.
     */
    private var filterMenuItem: MenuItem? = null
    private var searchMenuItem: MenuItem? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAbsentOverviewBinding {
        return FragmentAbsentOverviewBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true)
        binding.chooseChildrenButton.setOnClickListener(::chooseChild)

        initList()
    }

    fun refresh() {}

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        super.onCreateOptionsMenu(menu, inflater)
        // Removes any items already in the menu, so only the search and filter items from this
        // fragment's menu resource remain.
        menu.clear()

        inflater.inflate(R.menu.menu_search_and_filter, menu)

        searchMenuItem = menu.findItem(R.id.search_button) as MenuItem
        filterMenuItem = menu.findItem(R.id.filter_button) as MenuItem

        val searchView = (menu.findItem(R.id.search_button).actionView as SearchView)

        with(searchView) {
            queryHint = getString(R.string.document_search_hint)
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES

            initABSearchCursor(this)

            // Expands the search view only when a non-blank query is stored, so a restored search
            // is visible instead of hidden behind the icon.
            if (vm.searchQuery.value?.isNotBlank() == true) {
                isIconified = false
            }

            // The query is set before the listener is attached, so restoring the text does not
            // write it back into the view model.
            setQuery(vm.searchQuery.value, false)

            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Every keystroke, including clearing the text (which may give null), replaces the
                // view-model query.
                override fun onQueryTextChange(newText: String?): Boolean =
                    true.also { vm.searchQuery.value = newText }

                override fun onQueryTextSubmit(query: String?): Boolean = true
            })
        }

        // Applies the current filter state here because the flow collector may have run before the
        // menu item existed.
        updateFilterMenuIcon(vm.isDepartmentsFiltered.value)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.filter_button -> { lifecycleScope.launch(Dispatchers.Main.immediate) { showDepDialog() };true }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun chooseChild(view: View) {

        lifecycleScope.launch(Dispatchers.Main.immediate) {
            // If no department is selected, the picker gets every department from the latest
            // cached list, or an empty set if that list has not emitted yet.
            val selectedDepartments =
                vm.selectedDepartments.value.ifEmpty { vm.allDepartments.replayCache.firstOrNull() ?: emptyList() }.toSet()
            openFragment(SelectChildAbsenceFragment.createFragmentFactory(selectedDepartments))
        }
    }

    private fun initList() {

        // Loading is forced on during setup and then set back to its previous value, so setup does
        // not leave the flag changed.
        val wasLoading = vm.isLoading.value
        vm.isLoading.value = true

        adapter = AbsenceOverviewAdapter(this, requireContext())

        with(binding.list) {

            // A resource flag chooses the span count: one column on phones and two on tablets.
            layoutManager =
                if (requireContext().resources.getBoolean(R.bool.isTablet)) StickyHeaderGridLayoutManager(TABLET_SPAN)
                else StickyHeaderGridLayoutManager(PHONE_SPAN)

            adapter = this@AbsenceOverviewFragment.adapter
            setHasFixedSize(true)
            addItemDecoration(LastItemMarginItemDecoration(LAST_ITEM_MARGIN))
        }

        initObservers()
        vm.isLoading.value = wasLoading
    }

    private fun initObservers() {

        setUpSnackBar(vm.snackbar)

        vm.children.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            // Children without a log are dropped, and a null department becomes an empty string.
            // For example, (kid, null, log) becomes Triple(kid, "", log).
            adapter.updateData(it.mapNotNull { (kid, dep, log) -> log?.let { Triple(kid, dep ?: "", it) } })
        }

        vm.isEmpty.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            binding.emptyView.isVisible = it
        }

        // The 500 ms debounce means a loading state shorter than that never shows the progress
        // bar.
        vm.isLoading.debounce(500).collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            binding.progressBar.isVisible = it
        }

        vm.isDepartmentsFiltered.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            updateFilterMenuIcon(it)
        }

        // Results missing a child parcel are ignored. Otherwise the view model refreshes that
        // child's absence.
        setFragmentResultListener("AbsenceChildFragment.RESULT_KEY") { _, bundle ->
            val kid = bundle.getParcelable<KidSubClassKotlin>("AbsenceChildFragment.RESULT_KID") ?: return@setFragmentResultListener
            vm.updateKidsAbsence(kid)
        }
    }

    private fun updateFilterMenuIcon(isFiltered: Boolean) {
        filterMenuItem?.setIcon(
            if (isFiltered) R.drawable.filter_circle_xmark_solid
            else R.drawable.filter_solid
        )
    }

    /**
     * Suspends on allDepartments.first() until a department list is available, then builds a
     * multi-choice dialog over a working copy of the selection.
     */
    private fun showDepDialog(): Job = lifecycleScope.launch(Dispatchers.Main.immediate) {

        val currentlyCheckedDepartments = vm.selectedDepartments.value.toMutableSet()
        val allDepartmentArray: Array<String> = vm.allDepartments.first().toTypedArray()
        val checkedDepartmentBooleanArray = BooleanArray(allDepartmentArray.size)

        val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle)

        // Equal counts tick every box. For example, with 3 departments and 3 selected, all are
        // checked. Otherwise each box is ticked only if its name is in the selection.
        if (allDepartmentArray.size == currentlyCheckedDepartments.size) {
            for (i in checkedDepartmentBooleanArray.indices) {
                checkedDepartmentBooleanArray[i] = true
            }
        } else {
            for (i in checkedDepartmentBooleanArray.indices) {
                checkedDepartmentBooleanArray[i] = currentlyCheckedDepartments.contains(allDepartmentArray[i])
            }
        }

        builder.setTitle(getString(R.string.statistics_show_departments))

        // Each tick changes only the local array and set, and nothing reaches the view model until
        // Save is pressed.
        builder.setMultiChoiceItems(allDepartmentArray, checkedDepartmentBooleanArray) { _, which, isChecked ->
            checkedDepartmentBooleanArray[which] = isChecked
            val currentDepartmentToCheck = allDepartmentArray[which]
            if (isChecked) {
                if (!currentlyCheckedDepartments.contains(currentDepartmentToCheck)) {
                    currentlyCheckedDepartments.add(currentDepartmentToCheck)
                }
            } else if (currentlyCheckedDepartments.contains(currentDepartmentToCheck)) {
                currentlyCheckedDepartments.remove(currentDepartmentToCheck)
            }
        }

        builder.setCancelable(true)

        // Save commits the edited set. Cancel, back or tapping outside discards the changes.
        builder.setPositiveButton(R.string.tyra_save) { _, _ ->
            vm.updateSelectedDepartments(currentlyCheckedDepartments.toSet())
        }

        builder.setNegativeButton(R.string.tyra_cancel) { _, _ ->
        }

        builder.create()

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Opens child detail view.
     */

    override fun openChildView(kid: KidSubClassKotlin) { AbsenceChildFragment.open(this, kid) }

    companion object {

        const val TAG = "absenceOverviewFragment.TAG"

        /**
         * Column counts given to the grid layout manager for phone and tablet layouts.
         */
        private const val PHONE_SPAN = 1
        private const val TABLET_SPAN = 2
        /**
         * Extra margin added to the last list item by the item decoration.
         */
        private const val LAST_ITEM_MARGIN = 300

        @JvmStatic fun newInstance(fromNotice: Boolean, destType: DestType?): AbsenceOverviewFragment =
            AbsenceOverviewFragment()
    }
}
