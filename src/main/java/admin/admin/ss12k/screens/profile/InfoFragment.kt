/*
 * Shows the placement details of one child (department, start date and end date) from the
 * activity-scoped ChildProfileViewModel. onViewCreated registers an observer and then draws the
 * current value at once, and every later tyraObject emission is redrawn through updateViews. The
 * department text comes from different sources depending on whether the placement already has a
 * Tyra kid. The companion's factory supplies the tab tag, a title from a string resource, and a
 * fresh fragment instance.
 */
package admin.admin.ss12k.screens.profile

import admin.admin.ss12k.ss12k_models.Ss12kTyraObject
import admin.admin.ss12k.ss12k_models.PersonRelation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels

import custom.viewbinding.ViewBindingFragment

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.Ss12kChildInfoFragmentBinding

import util.FragmentFactory

class InfoFragment :
    ViewBindingFragment<Ss12kChildInfoFragmentBinding>() {
    /**
     * activityViewModels returns the ViewModel owned by the hosting activity, so tyraObject and
     * selectedDepartment here are the same values other fragments of that activity read and set.
     */
    private val viewModel: ChildProfileViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
        // The observer may deliver the same value again once started; updateViews only assigns
        // texts and listeners, so drawing twice gives the same screen.
        viewModel.tyraObject.value?.let { updateViews(it) }
    }

    fun initObservers() {
        // Tied to viewLifecycleOwner so updates stop when the view is destroyed and binding is not
        // touched afterwards; null emissions leave the views unchanged.
        viewModel.tyraObject.observe(viewLifecycleOwner) { tyraObject ->
            tyraObject?.let { updateViews(it) }
        }
    }

    fun updateViews(tyraObject: Ss12kTyraObject) {
        binding.apply {
            // Labels carry the trailing ": " because the date values are written to the separate
            // childStartDate and childEndDate views.
            startDate.text =  "${getString(R.string.ss12k_start_date)}: "
            endDate.text =  "${getString(R.string.ss12k_end_date)}: "

            // With a Tyra kid the kid's department is shown; otherwise a department selected in
            // the ViewModel wins over the group's displayName, and a null or blank value falls
            // back to no_chosen_dep, e.g. no selection and a blank group name shows no_chosen_dep.
            if (tyraObject.ss12kPlacement.hasTyraKid) {
                childDepartment.text = if (tyraObject.tyraKid?.department.isNullOrBlank()) getString(R.string.no_chosen_dep)
                else tyraObject.tyraKid?.department
            } else {
                // Only the null check guards selectedDepartment, so its depName is shown as is
                // even when blank.
                childDepartment.text = if (viewModel.selectedDepartment == null) { if (tyraObject.group?.displayName.isNullOrBlank()) getString(R.string.no_chosen_dep)
                else tyraObject.group?.displayName }
                else viewModel.selectedDepartment?.depName
            }

            // The dates are shown as the raw placement strings, without any formatting.
            childStartDate.text = tyraObject.ss12kPlacement.startDate
            childEndDate.text = tyraObject.ss12kPlacement.endDate

            departmentContainer.setOnClickListener {
            }

            startEndDateContainer.setOnClickListener {
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): Ss12kChildInfoFragmentBinding {
        return Ss12kChildInfoFragmentBinding.inflate(inflater, container, false)
    }

    private fun onListItemClick(_responsible: PersonRelation) {
    }

    companion object {
        private const val TAG = "InfoFragment.TAG"
        private const val TYRA_OBJECT_ITEM = "tyraObjectItem"

        @JvmStatic
        fun newInstance() = InfoFragment()

        @JvmStatic
        fun getFragmentFactory() = object : FragmentFactory {
            override val tag: String get() {
                return TAG
            }

            override fun getTitle(context: Context): String {
                return context.getString(R.string.alvifen_information)
            }

            override fun createFragment(context: Context): Fragment {
                return newInstance()
            }
        }
    }
}
