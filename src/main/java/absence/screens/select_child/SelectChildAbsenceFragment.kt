/*
 * Shows a searchable grid of children from which one is picked to open their absence screen. The
 * host builds it through the factory in the companion object, which stores the chosen department
 * ids in the arguments. On view creation those ids are copied into the view model. The view
 * model's children list is then collected into the adapter while the fragment is resumed. The
 * search box writes every text change back to the view model, and a tap on a child comes back
 * through openChildView.
 */
package absence.screens.select_child

import absence.screens.child.AbsenceChildFragment
import absence.utils.SelectChild
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager
import custom.viewbinding.ViewBindingFragment
import model.KidSubClassKotlin
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentSelectChildBinding
import util.FragmentFactory
import util.collectOnLifeCycle
import util.initABSearchCursor
import util.setUpSnackBar

class SelectChildAbsenceFragment : ViewBindingFragment<FragmentSelectChildBinding>(), SelectChild {

    private val vm: SelectChildAbsenceViewModel by viewModels()
    private lateinit var adapter: SelectChildAbsenceAdapter

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) =
        FragmentSelectChildBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The unchecked cast falls back to an empty set when the arguments are missing or hold no
        // Set, as with newInstance, which attaches no arguments.
        vm.selectedDep.value = arguments?.get(SelectChildAbsenceFragment.SELECTED_DEPARTMENTS) as? Set<String> ?: emptySet()
        setUpSnackBar(vm.snackbar)
        initList()
        setHasOptionsMenu(true)
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first drops any items already added to the menu, so only the search item from
        // R.menu.search remains.
        menu.clear()
        inflater.inflate(R.menu.search, menu)
        val item = menu.findItem(R.id.search_button)
        val searchView = item.actionView as SearchView
        searchView.queryHint = getString(R.string.document_search_hint)
        searchView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        initABSearchCursor(searchView)

        // When the view model still holds a non-blank query, the search view is expanded and
        // refilled. Passing false to setQuery only sets the text and does not submit it.
        if (!vm.searchQuery.value.isNullOrBlank())
            searchView.isIconified = false
        searchView.setQuery(vm.searchQuery.value, false)
        // Submit is consumed with no action. Every change, including clearing the text, is written
        // to vm.searchQuery.
        searchView.setOnQueryTextListener(object :  SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }
            override fun onQueryTextChange(query: String): Boolean {
                vm.searchQuery.value = query
                return true
            }
        })
    }

    private fun initList() {
        // The fragment passes itself as its SelectChild, which lets the adapter reach
        // openChildView.
        adapter = SelectChildAbsenceAdapter(this, requireContext())
        binding.list.apply {
            // The isTablet resource picks the column count: 5 on tablets, 3 on phones.
            layoutManager = StickyHeaderGridLayoutManager(
                if (requireContext().resources.getBoolean(R.bool.isTablet)) TABLET_SPAN else PHONE_SPAN
            )
            adapter = this@SelectChildAbsenceFragment.adapter
        }

        // Updates arrive only while the fragment is at least RESUMED. The empty view is shown
        // exactly when the list has no entries.
        vm.children.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            adapter.updateData(it)
            binding.emptyView.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun openChildView(kid: KidSubClassKotlin) {
        AbsenceChildFragment.open(this, kid )
    }

    companion object {
        const val TAG = "SelectChildFragment.TAG"
        private const val SELECTED_DEPARTMENTS = "selectedDepartments"
        private const val PHONE_SPAN = 3
        private const val TABLET_SPAN = 5
        private const val LAST_ITEM_MARGIN = 300

        fun newInstance() =
                SelectChildAbsenceFragment()

        @JvmStatic
        fun createFragmentFactory(selectedDep: Set<String>) = object : FragmentFactory {
            override val tag = TAG
            override fun createFragment(context: Context): Fragment {
                return SelectChildAbsenceFragment().apply {
                    arguments = bundleOf(
                        SELECTED_DEPARTMENTS to selectedDep
                    )
                }
            }

            override fun getTitle(context: Context) =
                    context.getString(R.string.invite_relative_choose_kid)
        }
    }
}
