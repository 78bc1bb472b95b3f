/*
 * Shows a searchable, department-filtered list of placement objects held in an activity-scoped
 * view model, and opens a child profile when a row is tapped. onViewCreated enables the options
 * menu, registers observers and builds the recycler, and each onResume asks the view model to load
 * data. Search text and department choices are written into the shared view model rather than
 * applied here; the list comes back through allQuerySs12kTyraObjects and is filtered again
 * according to the FROM_INVITE_PARENTS argument. onDestroyView tells the model to emit an empty
 * list, because the model outlives this fragment.
 */
package admin.admin.ss12k.screens.queue

import admin.admin.ss12k.Ss12kTyraObjectsSharedViewModel
import admin.admin.ss12k.screens.profile.ChildProfileFragment
import admin.admin.ss12k.ss12k_models.Guardian
import admin.admin.ss12k.ss12k_models.Ss12kTyraObject

import android.content.Context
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
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import custom.layoutmanager.SpeedyLinearLayoutManager
import custom.viewbinding.ViewBindingFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.Ss12kQueueListFragmentBinding

import util.FragmentFactory
import util.collectOnLifeCycle
import util.initABSearchCursor
import util.openFragment
import util.setUpSnackBar

class Ss12kQueueListFragment : ViewBindingFragment<Ss12kQueueListFragmentBinding>() {

    /**
     * Read once, on first use; a missing argument or a non-Boolean value gives false.
     */
    private val isFromInviteParents: Boolean by lazy {
        arguments?.get(FROM_INVITE_PARENTS) as? Boolean ?: false
    }

    /**
     * Null until onCreateOptionsMenu runs, so the icon update in initObservers uses a safe call
     * and is skipped before the menu exists.
     */
    private var filterMenuItem: MenuItem? = null

    /**
     * initObservers runs before initQueRecycler, which works because LiveData only delivers values
     * once the view lifecycle is started, after onViewCreated has returned.
     */
    private lateinit var queueAdapter: QueueAdapter

    /**
     * Scoped to the activity, so the query, department selection and loaded list survive this
     * fragment being recreated.
     */
    private val ss12kTyraObjectsSharedViewModel: Ss12kTyraObjectsSharedViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        initObservers()
        initQueRecycler()
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes items already in the menu so the search and filter items are not added twice.
        menu.clear()
        inflater.inflate(R.menu.menu_search_and_filter, menu)
        filterMenuItem = menu.findItem(R.id.filter_button) as MenuItem
        val searchView: SearchView =
            menu.findItem(com.hbb20.R.id.search_button).actionView as SearchView
        searchView.queryHint = getString(R.string.document_search_hint)
        searchView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        initABSearchCursor(searchView)
        // A stored query expands the search field, so a recreated fragment shows the earlier
        // search.
        if (!ss12kTyraObjectsSharedViewModel.searchQuery.value.isNullOrBlank()) {
            searchView.isIconified = false
        }
        // The text is restored before the listener is attached, so restoring it does not write the
        // same query back into the view model.
        searchView.setQuery(ss12kTyraObjectsSharedViewModel.searchQuery.value, false)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting does nothing extra because the query is already pushed on every text
            // change below.
            override fun onQueryTextSubmit(query: String): Boolean = true
            override fun onQueryTextChange(text: String): Boolean {
                ss12kTyraObjectsSharedViewModel.searchQuery.value = text
                return true
            }
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.filter_button) {
            // Main.immediate runs the dialog code at once when already on the main thread; the
            // launch is tied to the fragment's lifecycleScope.
            lifecycleScope.launch(Dispatchers.Main.immediate) {
                showDepDialog()
            }
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun showDepDialog() {
        // Takes the latest cached selection or an empty list, copied into a local mutable list;
        // edits only reach the view model when OK is pressed.
        val selectedDepartmentsList =
            ss12kTyraObjectsSharedViewModel.listOfSelectedDepartmentNames.replayCache.firstOrNull()
                .orEmpty()
                .toMutableList()

        val listOfTyraDepartments =
            ss12kTyraObjectsSharedViewModel.listOfTyraDepartments.replayCache.firstOrNull()
                .orEmpty()

        val items = listOfTyraDepartments.map { it.depName }.toTypedArray()
        val checkedItems = BooleanArray(items.size)
        AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle).apply {
            setTitle(getString(R.string.statistics_show_departments))
            // Equal sizes mark every row checked without comparing names; for example, 3
            // departments and 3 selected names check all 3. Otherwise each row is checked only
            // when its name is in the selection.
            if (items.size == selectedDepartmentsList.size) {
                for (i in checkedItems.indices) {
                    checkedItems[i] = true
                }
            } else {
                for (i in checkedItems.indices) {
                    checkedItems[i] = selectedDepartmentsList.contains(items[i])
                }
            }
            // Keeps checkedItems and the local selection in step; the membership checks stop
            // duplicate adds and missing removes.
            setMultiChoiceItems(items, checkedItems) { dialog, which, isChecked ->
                checkedItems[which] = isChecked
                val currentItem = items[which]
                if (isChecked) {
                    if (currentItem != null && currentItem !in selectedDepartmentsList) {
                        selectedDepartmentsList.add(currentItem)
                    }
                } else if (currentItem != null && currentItem in selectedDepartmentsList) {
                    selectedDepartmentsList.remove(currentItem)
                }
            }
            setCancelable(true)
            // Passing null here and attaching a listener after show() replaces the default
            // handling, so the dialog stays open when the neutral button is pressed.
            setNeutralButton(R.string.portfolio_selectall, null)
            setPositiveButton(R.string.tyra_ok) { _, _ ->
                if (selectedDepartmentsList.isEmpty()) {
                    selectedDepartmentsList.addAll(items.filterNotNull())
                }
                ss12kTyraObjectsSharedViewModel.updateSelectedDepartments(selectedDepartmentsList.toList())
            }
            // Cancel leaves the view model untouched, because the edits only live in the local
            // copy.
            setNegativeButton(R.string.tyra_cancel) { _, _ -> }

            // show() comes first because getButton only returns the dialog buttons after the
            // dialog has been shown.
            create()
                .apply { show() }
                .apply {
                    val listView = this.listView
                    // Neutral button checks all departments, or unchecks all when all are already selected
                    getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener {
                        // Each performItemClick goes through the multi-choice callback, so the
                        // selection updates as rows toggle. With 4 rows and 2 selected, the 2
                        // unchecked rows are clicked and the size becomes 4; the next press
                        // unchecks all 4.
                        if (items.size != selectedDepartmentsList.size) {
                            (0 until items.size).forEach {
                                if (!listView.isItemChecked(it)) {
                                    listView.performItemClick(listView, it, 0)
                                }
                            }
                        } else {
                            (0 until items.size).forEach {
                                if (listView.isItemChecked(it)) {
                                    listView.performItemClick(listView, it, 0)
                                }
                            }
                        }
                    }
                }
        }
    }

    override fun onResume() {
        // Hidden until the fresh load delivers a result; the reload on every resume also refreshes
        // the list after returning from a child profile.
        binding.emptyResultView.visibility = View.INVISIBLE
        ss12kTyraObjectsSharedViewModel.requestLoadData()
        super.onResume()
    }

    private fun onListItemClick(tyraObject: Ss12kTyraObject) {
        openFragment(
            ChildProfileFragment.getFragmentFactory(tyraObject)
        )
    }

    private fun initQueRecycler() {
        queueAdapter =
            QueueAdapter(QueueAdapter.OnClickListener {
                onListItemClick(it)
            }, requireContext())

        binding.queRecyclerView.apply {
            // Tablets get two staggered columns, and this gap strategy lets items move between the
            // columns to fill gaps; phones get a single vertical list.
            layoutManager = if (requireContext().resources.getBoolean(R.bool.isTablet)) {
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
                    this.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
                }
            } else {
                SpeedyLinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            }
            this.adapter = queueAdapter
        }
    }

    private fun initObservers() {
        setUpSnackBar(ss12kTyraObjectsSharedViewModel.snackBar)
        binding.queRefreshLayout.setOnRefreshListener {
            ss12kTyraObjectsSharedViewModel.requestLoadData()
            // The swipe spinner is switched off at once; progress is shown by progressBar, which
            // follows isLoading.
            binding.queRefreshLayout.isRefreshing = false
        }

        // Reading isLoading.value below means this is a state flow; here it is turned into
        // LiveData bound to the view lifecycle.
        ss12kTyraObjectsSharedViewModel.isLoading
            .asLiveData()
            .observe(viewLifecycleOwner) { booleanValue ->
                booleanValue?.let { value ->
                    binding.progressBar.visibility = if (value) View.VISIBLE else View.GONE
                }
            }

        // Drives both the adapter contents and the empty view, and only acts on a non-null list.
        ss12kTyraObjectsSharedViewModel.allQuerySs12kTyraObjects.observe(viewLifecycleOwner) {
            it?.let { tyraObjects ->
                binding.emptyResultView.visibility =
                    if (tyraObjects.isEmpty()) View.VISIBLE else View.GONE

                if (tyraObjects.isNotEmpty()) {
                    if (isFromInviteParents) {
                        // Only placements with a Tyra child that still have unconfirmed guardians
                        val objectsToShow = tyraObjects
                            .filter {
                                (it.ss12kPlacement.hasTyraKid && (it.guardians?.filter { guardian ->
                                    guardian.userRoleStatus == Guardian.NONE }?.isNotEmpty()
                                        ?: false) && !it.guardians.isNullOrEmpty())
                            }
                        // When no placement passes this filter, the adapter keeps its current
                        // data while loading. Once loading has finished, the adapter is emptied
                        // and the empty view is shown.
                        if (objectsToShow.isEmpty()) {
                            if (!ss12kTyraObjectsSharedViewModel.isLoading.value) {
                                queueAdapter.setData(emptyList())
                                binding.emptyResultView.visibility =
                                    if (objectsToShow.isEmpty()) View.VISIBLE else View.GONE
                            }
                        } else {
                            queueAdapter.setData(objectsToShow)
                        }
                    } else {
                        // Outside invite mode, an object stays when its tyraKid is null or has no
                        // checkInOutDate.
                        queueAdapter.setData(tyraObjects.filter { tyraObject -> tyraObject.tyraKid?.checkInOutDate == null })
                    }
                } else {
                    // An empty result clears the adapter; the empty view was already made visible
                    // above.
                    queueAdapter.setData(emptyList())
                }
            }
        }

        // Shows the solid filter icon when all departments are checked and the other icon
        // otherwise.
        ss12kTyraObjectsSharedViewModel.isAllDepChecked.collectOnLifeCycle(
            this,
            Lifecycle.State.RESUMED
        ) { isAllDepartment ->
            filterMenuItem?.setIcon(
                if (isAllDepartment) {
                    R.drawable.filter_solid
                } else {
                    R.drawable.filter_circle_xmark_solid
                }
            )
        }
    }

    override fun onDestroyView() {
        // Called before super so the shared model, which outlives this view, is asked to emit an
        // empty list as the view goes away.
        ss12kTyraObjectsSharedViewModel.emitEmptyListOfTyraObjects()
        super.onDestroyView()
    }

    companion object {
        const val TAG = "Ss12kQueueListFragment.TAG"
        /**
         * Bundle key read by isFromInviteParents.
         */
        const val FROM_INVITE_PARENTS = "Ss12kQueueListFragment.FROM_INVITE_PARENTS"

        /**
         * JvmOverloads gives Java callers a no-argument overload that defaults to the plain queue
         * mode.
         */
        @JvmStatic
        @JvmOverloads
        fun getFragmentFactory(
            fromInviteParents: Boolean = false
        ): FragmentFactory {
            return object : FragmentFactory {
                override val tag: String = TAG
                /**
                 * Every created fragment carries the mode flag in its arguments, so the mode is
                 * restored when the system recreates the fragment.
                 */
                override fun createFragment(context: Context): Fragment {
                    return Ss12kQueueListFragment().apply {
                        val args = bundleOf(
                            FROM_INVITE_PARENTS to fromInviteParents
                        )
                        this.arguments = args
                    }
                }

                /**
                 * The title follows the same flag: the invite-relatives title in invite mode, the
                 * add-children title otherwise.
                 */
                override fun getTitle(context: Context): String {
                    return if (fromInviteParents) {
                        context.getString(R.string.invite_relatives_title)
                    } else {
                        context.getString(R.string.settings_add_children)
                    }
                }
            }
        }
    }

    /**
     * Inflated with attachToRoot false, since a fragment's view is added to its container by the
     * fragment manager.
     */
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): Ss12kQueueListFragmentBinding =
        Ss12kQueueListFragmentBinding.inflate(inflater, container, false)
}
