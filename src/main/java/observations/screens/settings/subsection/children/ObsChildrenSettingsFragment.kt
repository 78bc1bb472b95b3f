/*
 * Shows a list of per-child observation settings. The data comes from a view model that is seeded
 * with the settings passed in through the fragment arguments. The host context must implement two
 * navigation interfaces, which are checked in onAttach, so that menu items can open the department
 * filter and the mass-set dialog. The mass-set callback sends the chosen kids and four values back
 * to the view model. When settings arrive, the observer fills the adapter and the search
 * suggestions, then turns progress off, and that decides whether the empty-list layout appears.
 */
package observations.screens.settings.subsection.children

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import custom.searchwidget.SearchWidget
import custom.selectdepartments.DepartmentFilterable
import custom.selectdepartments.SelectDepartmentsFragment.GoToModule
import custom.viewbinding.ViewBindingFragment

import model.Department
import model.ObservationsSettings

import observations.recyclers.settings.ObsSettingsAdapter
import observations.screens.settings.ObsMassSetDialog

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentObsKidSettingsBinding

import util.setUpSnackBar

class ObsChildrenSettingsFragment : ViewBindingFragment<FragmentObsKidSettingsBinding>(), DepartmentFilterable {

    private val vm by viewModels<ObsChildrenSettingsViewModel>()

    private var gotoDepartmentFilter: GoToModule? = null
    private var gotoObsMassSet: ObsMassSetDialog.GoTo? = null

    private lateinit var adapter: ObsSettingsAdapter

    /**
     * Lazy, so the arguments are read once on first use. The value is null if there are no
     * arguments, the key is absent, the stored value was null, or the value is not
     * ObservationsSettings.
     */
    private val settings by lazy {
        arguments?.get(OBS_SETTINGS_KEY) as? ObservationsSettings
    }

    private lateinit var searchWidget: SearchWidget

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws at attach time if the host lacks an interface, so the later ?. calls only see
        // null after onDetach.
        gotoDepartmentFilter = context as? GoToModule
            ?: throw ClassCastException("$context must implement SelectDepartmentsFragment.GoToModule")
        gotoObsMassSet = context as? ObsMassSetDialog.GoTo
            ?: throw ClassCastException("$context must implement ObsMassSetDialog.GoTo")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs on every fragment creation and passes the argument value again; the adapter is then
        // built around this same view model.
        vm.setSettings(settings)
        adapter = ObsSettingsAdapter(vm)
        @Suppress("DEPRECATION")
        setHasOptionsMenu(true)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentObsKidSettingsBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created here because it needs the inflated container. It must exist before
        // setUpObservers, since the settings observer pushes suggestions into it.
        searchWidget = SearchWidget(this, views.searchContainer, vm)
        setUpRecycler()
        setUpObservers()
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes any items already in the menu, so only this fragment's menu is shown.
        menu.clear()
        inflater.inflate(R.menu.obs_filter_search_menu, menu)
        menu.findItem(R.id.massSetButton).apply {
            isVisible = true
            setIcon(R.drawable.ic_users_cog_solid)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.obs_menu_filter_button -> {
                gotoDepartmentFilter?.goToDepartmentFilter()
            }
            R.id.obs_menu_search_filter_button -> {
                searchWidget.toggleVisibility()
            }
            R.id.massSetButton -> {
                gotoObsMassSet?.openObsMassSet(
                    vm.allDepartments,
                    vm.allKids,
                    settings,
                ) { kids, first, second, third, fourth ->
                    vm.massSet(kids, first, second, third, fourth)
                }
            }
        }
        // Reports every item as handled, including ids that match no branch.
        return true
    }

    private fun setUpRecycler() {
        views.obsSettingsEmptyListImage.setColorFilter(
            ContextCompat.getColor(
                requireContext(),
                R.color.md_grey_600
            )
        )
        views.obsSettingsRecyclerview.apply {
            // The isTablet resource picks a two-column grid; otherwise a single-column list is
            // used.
            layoutManager =
                if (requireContext().resources.getBoolean(R.bool.isTablet)) GridLayoutManager(
                    requireContext(),
                    2
                ) else LinearLayoutManager(requireContext())
            itemAnimator.apply {
                // The cast throws if the recycler's animator is not a SimpleItemAnimator. A zero
                // change duration shows updated items without an animation.
                this as SimpleItemAnimator
                changeDuration = 0
            }
            adapter = this@ObsChildrenSettingsFragment.adapter
            setHasFixedSize(true)
        }
    }

    private fun setUpObservers() {
        setUpSnackBar(vm.snackbar)
        vm.getSettings().observe(viewLifecycleOwner) { settings ->
            settings ?: return@observe
            settings.kids?.let {
                views.obsSettingsRecyclerview.visibility = View.VISIBLE
                adapter.loadData(settings)
                searchWidget.setAutoCompleteText(
                    it.mapNotNull { kid -> kid.kidName }
                )
                // Set after loadData so the progress observer reads the new adapter.itemCount when
                // it decides on the empty layout.
                vm.progress.value = false
            }
        }
        vm.progress.observe(viewLifecycleOwner) { show ->
            show ?: return@observe
            views.obsSettingsProgress.visibility = if (show) View.VISIBLE else View.GONE
            // Visible only when loading has finished and the adapter holds no items. For example,
            // a loaded empty kids list hides the spinner and shows this layout.
            views.obsSettingsEmptyListLayout.visibility =
                if (adapter.itemCount == 0 && !show) View.VISIBLE else View.GONE
        }
    }

    override fun filter(departments: List<Department>) {
        vm.filterKids(departments)
    }

    override fun onDetach() {
        // Released so the fragment does not hold the host after detach; menu actions become no-ops
        // through the ?. calls.
        gotoDepartmentFilter = null
        gotoObsMassSet = null
        super.onDetach()
    }

    companion object {
        private const val OBS_SETTINGS_KEY = "obs_settings_key"

        /**
         * A null settings value is allowed; it reaches vm.setSettings as null.
         */
        fun newInstance(setttings: ObservationsSettings?): ObsChildrenSettingsFragment {
            return ObsChildrenSettingsFragment().apply {
                arguments = bundleOf(OBS_SETTINGS_KEY to setttings)
            }
        }
    }
}
