/*
 * Shows an admin screen with two switches for absence settings and relays user toggles to
 * AdminAbsenceViewModel. Settings flow from the view model's absenceSettings into the switches,
 * while the switch listeners send changes back. The isPressed checks keep those programmatic
 * updates from echoing back as writes. Loading state is debounced before it drives the progress
 * view.
 */
package admin.admin.absence

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import custom.viewbinding.ViewBindingFragment
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentAbsenceAdminBinding
import util.FragmentFactory
import util.collectOnLifeCycle
import util.setUpSnackBar

class AdminAbsenceFragment : ViewBindingFragment<FragmentAbsenceAdminBinding>() {

    val vm by viewModels<AdminAbsenceViewModel>()

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentAbsenceAdminBinding {
        return FragmentAbsenceAdminBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
        initListeners()
    }

    private fun initListeners() {
        binding.lockAbsenceSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            // Only react to changes made by the user, not programmatic ones.
            if (!buttonView.isPressed) return@setOnCheckedChangeListener
            // The switch shows locking as enabled, the inverse of noAbsenceLocking, so a checked
            // switch sends false; for example, checking it calls updateNoAbsenceLocking(false).
            vm.updateNoAbsenceLocking(!isChecked)
        }
        binding.reportBackSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            // Only react to changes made by the user, not programmatic ones.
            if (!buttonView.isPressed) return@setOnCheckedChangeListener
            vm.updateHasAbsenceReportBack(isChecked)
        }
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackbar)
        // A loading value must stay unchanged for 500 ms before it reaches the view, so short
        // loads never flash the indicator; each value passes to the bound setter of
        // binding.loading.isVisible.
        vm.isLoading.debounce(500).collectOnLifeCycle(
            this@AdminAbsenceFragment,
            Lifecycle.State.RESUMED,
            (binding.loading::isVisible)::set
        )
        // Null settings are skipped, so the switches keep their layout state until data arrives.
        vm.absenceSettings.filterNotNull().collectOnLifeCycle(this@AdminAbsenceFragment, Lifecycle.State.RESUMED) {
            binding.lockAbsenceSwitch.apply {
                isChecked = !it.noAbsenceLocking
                // Show the switch without animating the initial state change.
                if (visibility == View.INVISIBLE) {
                    jumpDrawablesToCurrentState()
                    visibility = View.VISIBLE
                }
            }
            binding.reportBackSwitch.apply {
                isChecked = it.hasAbsenceReportBack
                if (visibility == View.INVISIBLE) {
                    jumpDrawablesToCurrentState()
                    visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Supplies a new fragment, its tag and a localized title through the FragmentFactory
     * interface.
     */
    companion object Factory : FragmentFactory {
        override val tag = "AdminAbsenceFragment.TAG"

        override fun createFragment(context: Context) = AdminAbsenceFragment()

        override fun getTitle(context: Context) =
            context.getString(R.string.tyra_absence)

    }
}
