/*
 * Shows a grid of kids with sticky headers and lets the user pick one to open that kid's history.
 * The host activity must implement both navigation interfaces, which are checked in onAttach and
 * released in onDetach. The view model's kids list fills the adapter and toggles the progress and
 * empty views, while the menu's filter button asks the host to open the department filter.
 * Departments chosen there come back through filter and go to the view model. A picked kid is
 * handed to the host together with the settings data that newInstance stored in the arguments.
 */
package observations.screens.selectkid

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager
import custom.selectdepartments.DepartmentFilterable
import custom.selectdepartments.SelectDepartmentsFragment
import custom.viewbinding.ViewBindingFragment
import model.Department
import model.KidSubClassKotlin
import observations.model.ObsHistoryData
import observations.model.ObservationsSettingsPassData
import observations.recyclers.simpleselecthistory.ObsSelectKidHistoryAdapter
import observations.recyclers.simpleselecthistory.ObsSimpleSelectKidCallback
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentObsSimpleSelectKidHistoryBinding
import util.setUpSnackBar

class ObsSelectKidHistoryFragment : ViewBindingFragment<FragmentObsSimpleSelectKidHistoryBinding>(),
    ObsSimpleSelectKidCallback, DepartmentFilterable {

	private var gotoKid: GoToModule? = null
	private var gotoFilter: SelectDepartmentsFragment.GoToModule? = null

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// The safe cast makes a host of the wrong type fail at attach time rather than later, when
		// the user navigates.
		gotoKid = context as? GoToModule ?: throw RuntimeException("$context must implement GoToModule")
		gotoFilter = context as? SelectDepartmentsFragment.GoToModule ?: throw RuntimeException("$context must implement SelectDepartmentsFragment.GoToModule")
	}

	override fun onDetach() {
		super.onDetach()
		// Once these are null, the ?. navigation calls do nothing.
		gotoKid = null
		gotoFilter = null
	}

	override fun inflateBinding(
		inflater: LayoutInflater,
		container: ViewGroup?
	): FragmentObsSimpleSelectKidHistoryBinding {
		return FragmentObsSimpleSelectKidHistoryBinding.inflate(inflater, container, false)
	}

	private lateinit var adapter: ObsSelectKidHistoryAdapter

	private val vm: ObsSelectKidHistoryViewModel by viewModels()


	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// This must run before setUpObserver, because the observer writes to the lateinit adapter.
		initRecyclerView()
		setHasOptionsMenu(true)
		setUpObserver()
	}

	private fun initRecyclerView() {
		adapter = ObsSelectKidHistoryAdapter(this)

		views.obsSimpleSelectKidHistoryEmptyListImage.setColorFilter(
			ContextCompat.getColor(
				requireContext(),
				R.color.black
			))

		with(views.obsSimpleSelectkidhistoryRecyclerview){
			// The span count comes from an integer resource, so it can differ between device
			// configurations.
			layoutManager = StickyHeaderGridLayoutManager(resources.getInteger(R.integer.obs_child_select_span_count))
			adapter = this@ObsSelectKidHistoryFragment.adapter
			setHasFixedSize(true)
		}
	}

	@Deprecated("Deprecated in Java")
	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		super.onCreateOptionsMenu(menu, inflater)
		// Clearing first means only the filter menu's items are shown.
		menu.clear()
		inflater.inflate(R.menu.obs_filter_menu,menu)
	}

	@Deprecated("Deprecated in Java")
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == R.id.obs_menu_filter_button) {
			gotoFilter?.goToDepartmentFilter()
		}
		// Every item is reported as handled, not only the filter button.
		return true
	}

	private fun setUpObserver(){
		setUpSnackBar(vm.snackbar)

		vm.kids.observe(viewLifecycleOwner) {list ->
			list?.let {
				adapter.list = it
				views.obsSimpleSelectkidhistoryProgressBar.isVisible = false
				// The empty-list layout shows only when the loaded list has no kids.
				views.obsSimpleSelectKidHistoryEmptyListLayout.isVisible = it.isEmpty()
			}
		}
	}


	interface GoToModule {
		fun goToKidHistory(kid: KidSubClassKotlin, data: ObservationsSettingsPassData?, history: ObsHistoryData?)
	}

	override fun kidSelected(kid: KidSubClassKotlin) {
		// No history data is passed, only the settings read from the arguments.
		gotoKid?.goToKidHistory(kid, mData, null)
	}

	override fun filter(departments: List<Department>) {
		vm.depFilter = departments
	}

	/**
	 * The value is read once on first use. It is null when the fragment was not created through
	 * newInstance.
	 */
	private val mData: ObservationsSettingsPassData? by lazy { arguments?.get(DATA_KEY) as? ObservationsSettingsPassData }

	companion object {
		private const val DATA_KEY = "data_key_for_advanced"
		@JvmStatic
		fun newInstance(data: ObservationsSettingsPassData) =
			ObsSelectKidHistoryFragment().apply {
				arguments = Bundle().apply {
					// Storing the data in the arguments bundle lets it survive the fragment being
					// recreated.
					putParcelable(DATA_KEY, data)
				}
			}
	}
}
