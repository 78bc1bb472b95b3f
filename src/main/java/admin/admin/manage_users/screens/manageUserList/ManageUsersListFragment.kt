/*
 * Shows a searchable, filterable list of user roles for one RoleStatus, taken from the fragment
 * arguments and passed to ManageUsersListViewModel. The view model owns the loading, search,
 * filter and staff/parent state. The fragment observes its LiveData to redraw the list and
 * progress bar, and writes search text and tab choices back into it. Results from the staff role
 * screen, the parent role screen and the filter dialog come back through fragment result listeners
 * and are handed to the view model, which updates the list. Tapping a row opens the staff or
 * parent role screen, using the factories in getFragmentFactory-style companions.
 */
package admin.admin.manage_users.screens.manageUserList

import admin.admin.manage_users.model.ManageFilterParametersModel
import admin.admin.manage_users.model.ManageResultModel
import admin.admin.manage_users.model.ManageUsersModel
import admin.admin.manage_users.model.RoleStatus
import admin.admin.manage_users.screens.dialogs.ManageFilterPermissionsDialog
import admin.admin.manage_users.screens.manageParentUserRole.ManageParentUserRoleFragment
import admin.admin.manage_users.screens.manageStaffUserRole.ManageStaffUserRoleFragment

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

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration

import custom.viewbinding.ViewBindingFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import model.UserRole

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ManageUsersListFragmentBinding

import util.FragmentFactory
import util.extraNotNull
import util.hideKeyboard
import util.initABSearchCursor
import util.openFragment

class ManageUsersListFragment : ViewBindingFragment<ManageUsersListFragmentBinding>(),
    ManageUsersListAdapter.OnClickListener {

    val viewModel: ManageUsersListViewModel by viewModels()
    /**
     * Read from the arguments under ROLE_STATUS, which getFragmentFactory fills in when it creates
     * the fragment.
     */
    val roleStatus: RoleStatus by extraNotNull(ROLE_STATUS)
    /**
     * Stays null until onCreateOptionsMenu runs, so checkFilterValue uses a safe call and does
     * nothing to the menu before then.
     */
    var filterMenuItem: MenuItem? = null
    /**
     * Assigned in initRecyclerview, which runs before initObservers can deliver a list to
     * updateRecyclerView.
     */
    private lateinit var myAdapter: ManageUsersListAdapter
    var isLoading = true

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ManageUsersListFragmentBinding {
        return ManageUsersListFragmentBinding.inflate(inflater, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pushes the argument status into the view model before the view exists, because
        // initObservers and initRecyclerview read it back through viewModel.roleStatus.
        viewModel.updateRoleStatus(roleStatus)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true) /* for menu */
        initTabLayout()
        initObservers()
        initRecyclerview()

    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The menu is cleared first so that this fragment's search and filter items replace any
        // entries already in it instead of being added beside them.
        menu.clear()
        inflater.inflate(R.menu.menu_search_and_filter, menu)
        filterMenuItem = menu.findItem(R.id.filter_button)
        // The filter is hidden from the start for any status other than ACTIVE, matching the rule
        // in checkFilterValue.
        if (roleStatus != RoleStatus.ACTIVE) {
            filterMenuItem?.isVisible = false
        }
        val searchViewItem: MenuItem = menu.findItem(com.hbb20.R.id.search_button)
        val searchView = searchViewItem.actionView as SearchView
        searchView.queryHint = getString(R.string.document_search_hint)
        searchView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        initABSearchCursor(searchView)

        // When a query survives from before, for example after the menu is rebuilt, the search
        // view opens expanded and shows the old text; passing false to setQuery restores the text
        // without submitting it.
        if (!viewModel.searchQuery.value.isNullOrBlank()) {
            searchView.isIconified = false
        }
        searchView.setQuery(viewModel.searchQuery.value, false)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(p0: String?): Boolean {
                return true
            }

            override fun onQueryTextChange(searchText: String?): Boolean {
                // Each keystroke writes to the view model, so searching is driven by text changes,
                // and submitting is consumed without any further action.
                viewModel.searchQuery.value = searchText
                return true
            }
        })
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.filter_button -> {
                // Main.immediate lets the coroutine run at once when already on the main thread.
                // It suspends only until manageUserSchoolSettings first emits, and then shows the
                // dialog with the current staff flag and filters. The menu handler returns true
                // before the dialog appears, and filterParameters must be non-null at this point.
                lifecycleScope.launch(Dispatchers.Main.immediate) {
                    val isShowStaff = viewModel.isShowStaff.value
                    val filterParameters = viewModel.filterParameters.value!!
                    val settings = viewModel.manageUserSchoolSettings.first()
                    val manageFilterPermissionsDialog =
                        ManageFilterPermissionsDialog.newInstance(isShowStaff, filterParameters, settings)
                    manageFilterPermissionsDialog.show(parentFragmentManager, "ManageFilterPermissionsDialog.TAG")
                }
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }


    fun initObservers() {
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading != null) {
                binding.progressBar.isVisible = isLoading
            }
        }

        // Loads the roles once each time the view is created, using the status set in onCreate;
        // isReloadView below repeats the same load whenever it emits a non-null value.
        viewModel.roleStatus.value?.let { roleStatus ->
            viewModel.loadUserRoles(roleStatus, requireContext())
        }

        viewModel.listOfUserModels.observe(viewLifecycleOwner) { listOfUserModels ->
            listOfUserModels?.let { list ->
                binding.noContactImage.isVisible = list.isEmpty()
                updateRecyclerView(list)
                // Visibility of the filter item is checked again after every list update, because
                // it depends on the current tab.
                checkFilterValue()
            }
        }

        viewModel.isReloadView.observe(viewLifecycleOwner) { reload ->
            reload?.let {
                viewModel.roleStatus.value?.let { roleStatus ->
                    viewModel.loadUserRoles(roleStatus, requireContext())
                }
            }
        }

        // Each listener matches the request key and bundle key used by the matching screen. A
        // missing parcelable is ignored, and the view model applies the change.
        setFragmentResultListener("MangeParentUserRoleFragment.REQUEST_KEY") { _, bundle ->
            val result = bundle.getParcelable<ManageResultModel>("fragmentResult")
            result?.let {
                viewModel.updateParentUserRoles(it)
            }
        }
        setFragmentResultListener("MangeStaffUserRoleFragment.REQUEST_KEY") { _, bundle ->
            val result = bundle.getParcelable<ManageResultModel>("ManageStaffUserRoleFragment.STAFF_FRAGMENT_RESULT")
            result?.let {
                viewModel.updateStaffUserRoles(it)
            }
        }
        setFragmentResultListener("ManageFilterPermissionsDialog.REQUEST_KEY") { _, bundle ->
            val result =
                bundle.getParcelable<ManageFilterParametersModel>("ManageFilterPermissionsDialog.FILTER_PERMISSIONS")
            result?.let {
                viewModel.updatePermissions(it)
            }
        }
    }

    private fun checkFilterValue() {
        lifecycleScope.launch {
            val isVisible = when {
                // Worked cases: with the staff tab or no tab (true or null), the filter shows only
                // for ACTIVE. With the parents tab (false) and a non-ACTIVE status it is hidden.
                // With the parents tab and ACTIVE it follows the first settings emission's
                // isDocumentActive.
                viewModel.isShowStaff.value != false -> roleStatus == RoleStatus.ACTIVE
                roleStatus != RoleStatus.ACTIVE -> false
                else -> {
                    val settings = viewModel.manageUserSchoolSettings.first()
                    settings.isDocumentActive
                }
            }
            filterMenuItem?.isVisible = isVisible
        }
    }

    private fun initTabLayout() {
        // Tabs appear only for ACTIVE. Position 0 shows staff (true), position 1 shows parents
        // (false), and any other position passes null to the view model.
        if (roleStatus == RoleStatus.ACTIVE) {
            binding.tabLayout.isVisible = true
            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val isShowStaff: Boolean? = when (tab?.position) {
                        0 -> true
                        1 -> false
                        else -> null
                    }
                    viewModel.updateFilterShowOnlyStaff(isShowStaff)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    /* not used */
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                    /* not used */
                }

            })
        } else {
            binding.tabLayout.isVisible = false
        }
    }

    private fun initRecyclerview() {
        myAdapter = ManageUsersListAdapter(requireContext(), this)
        binding.manageUsersListRecyclerView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        binding.manageUsersListRecyclerView.adapter = myAdapter
        // One decoration instance is kept because the data observer below must invalidate the same
        // instance that is attached to the list.
        val headersDecor = StickyRecyclerHeadersDecoration(myAdapter)
        // When the view model's status equals the ACTIVE value, no header decoration is attached.
        // For every other status the sticky headers are added.
        if (viewModel.roleStatus.value == RoleStatus.ACTIVE.value) {
            binding.manageUsersListRecyclerView.removeItemDecoration(StickyRecyclerHeadersDecoration(myAdapter))
        } else {
            binding.manageUsersListRecyclerView.addItemDecoration(headersDecor)
        }

        myAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                // Reset decoration
                headersDecor.invalidateHeaders()
            }
        })
    }

    private fun updateRecyclerView(listOfManageUsersModel: List<ManageUsersModel>) {
        // The list is shown only after the school settings have emitted once, because the adapter
        // needs them along with the rows.
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            val settings = viewModel.manageUserSchoolSettings.first()
            myAdapter.setAdapterData(listOfManageUsersModel, settings)
        }
    }


    companion object {
        const val TAG = "ManageUsersListFragment.TAG"
        const val ROLE_STATUS = "ManageUsersListFragment.TAGroleStatus"
        const val USER_ROLES = "ManageUsersListFragment.TAGuserRoles"
        const val DELETED = "ManageUsersListFragment.TAGdeleted"
        const val PAUSED = "ManageUsersListFragment.TAGpaused"
        const val USER_ROLE = "ManageUsersListFragment.TAGuserRole"

        @JvmStatic
        fun getFragmentFactory(
            roleStatus: RoleStatus
        ) = object : FragmentFactory {
            override val tag: String get() {
                return TAG
            }

            override fun createFragment(context: Context): Fragment {
                return ManageUsersListFragment().apply {
                    arguments = bundleOf(ROLE_STATUS to roleStatus)
                }
            }

            override fun getTitle(context: Context): String {
                // ACTIVE, INVITED, AWAITING and PAUSED all share the "active" title; any other
                // status falls back to the not-specified string.
                return when (roleStatus) {
                    RoleStatus.ACTIVE,
                    RoleStatus.INVITED,
                    RoleStatus.AWAITING,
                    RoleStatus.PAUSED
                    -> context.getString(R.string.manage_users_active)
                    else -> context.getString(R.string.not_specified)
                }
            }

        }
    }

    override fun onClickedDelete(userRole: UserRole) {
    }

    override fun onClickAction(manageUsersModel: ManageUsersModel) {
        // The keyboard is hidden first so that it does not stay open over the screen opened next.
        hideKeyboard()
        val isStaff = manageUsersModel.isStaff
        // The isStaff flag alone picks the destination: true opens the staff role screen and false
        // opens the parent role screen, and each one receives the tapped model.
        if (isStaff) {
            openFragment(
                fragmentFactory = ManageStaffUserRoleFragment.getFragmentFactory(manageUsersModel)
            )
        } else if (!isStaff) {
            openFragment(
                fragmentFactory = ManageParentUserRoleFragment.getFragmentFactory(manageUsersModel)
            )
        }

    }

}
