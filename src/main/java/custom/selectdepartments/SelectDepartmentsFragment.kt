/*
 * Lets the user tick departments, keeps an all-departments box in step with the rows, and hands
 * the choice back on save. The view model supplies the rows as observable data, the adapter holds
 * them, and row clicks flip their flags in place. Saving passes the adapter's list to the view
 * model. It then asks the target fragment, if it implements DepartmentFilterable, to filter with
 * the view model's result before going back.
 */
package custom.selectdepartments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import custom.RecyclerItemClickListener
import custom.viewbinding.ViewBindingFragment
import documentation.DividerItemDecoration
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentSelectDepartmensBinding
import timber.log.Timber
import util.setUpSnackBar

class SelectDepartmentsFragment : ViewBindingFragment<FragmentSelectDepartmensBinding>() {

	private lateinit var adapter: SelectDepartmentsAdapter

	private val vm: SelectDepartmentsViewModel by viewModels()

	interface GoToModule {
		fun goToDepartmentFilter()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Created once per fragment instance, so it outlives view recreation; initRecyclerView
		// attaches it to each new view.
		adapter = SelectDepartmentsAdapter()
	}

	override fun inflateBinding(
			inflater: LayoutInflater,
			container: ViewGroup?,
	): FragmentSelectDepartmensBinding {
		return FragmentSelectDepartmensBinding.inflate(inflater, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setHasOptionsMenu(true)
		initRecyclerView()
		setUpObservers()
		setUpAllDepartmentCheck()
	}

	private fun setUpAllDepartmentCheck() {
		// Toggles the box by hand and reports the new state to the view model.
		binding.allDepartmentCheckBox.setOnClickListener { view ->
			if (view is CheckedTextView) {
				view.toggle()
				vm.allDepartmentCheckClick(checked = view.isChecked)
			}
		}

		binding.selectDepartmentsRecyclerview.addOnItemTouchListener(
				RecyclerItemClickListener.Builder(false) { isSelected: Boolean ->
					if (isSelected) {
						binding.allDepartmentCheckBox.isChecked = false
					} else {
						// If not selected call the view model to see if all other departments are also selected
						if (!isSelected && vm.allDepartmentsCheckedButOne) {
							binding.allDepartmentCheckBox.isChecked = true
						}
					}
				}
		)
	}

	private fun initRecyclerView() {
		binding.selectDepartmentsRecyclerview.apply {
			setHasFixedSize(true)
			layoutManager = LinearLayoutManager(requireContext())
			adapter = this@SelectDepartmentsFragment.adapter
			addItemDecoration(DividerItemDecoration(context))
		}
	}

	@Deprecated("Deprecated in Java")
	override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
		super.onCreateOptionsMenu(menu, inflater)
		// Removes existing items before inflating, so the menu holds only this screen's entries.
		menu.clear()
		inflater.inflate(R.menu.select_departments_menu, menu)
	}

	@Deprecated("Deprecated in Java")
	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == R.id.select_departments_save) {
			// On menu save clicked, save the departments
			vm.saveDepartments(adapter.list)

			// Filter the incoming list
			val targetFragment = targetFragment
			if (targetFragment is DepartmentFilterable) {
				targetFragment.filter(vm.getFilterDepartments())
			} else {
				Timber.e("$targetFragment has not implemented DepartmentFilterable")
			}
			// Go back
			activity?.onBackPressed()
		}

		// Consumes every menu item, not only save.
		return true
	}

	private fun setUpObservers() {
		setUpSnackBar(vm.snackbar)

		// Show the departments and check the all box when every department is selected
		vm.departments.observe(viewLifecycleOwner) {
			// Hidden on every emission, even a null one.
			binding.selectDepartmentsProgressBar.visibility = View.GONE
			it?.let { departmentSelectedList ->
				adapter.list = departmentSelectedList
				// This is true for an empty list, since all over no elements is true. For three
				// rows with two selected it is false.
				binding.allDepartmentCheckBox.isChecked =
						departmentSelectedList.all { it.selected }
			}
		}
	}

	companion object {
		@JvmStatic
		fun newInstance() = SelectDepartmentsFragment()
	}
}
