/*
 * Builds a settings screen that lets a user open the child schedule settings or staff log
 * statistics, choose opening hours through a dialog, and toggle four permissions with switches.
 * The host activity must implement both navigation interfaces, because onAttach casts the context
 * to them before any button can be clicked. View model LiveData drives the switches and the
 * opening-hours text. Only touches by the user send a switch's new value back through the view
 * model's save methods. Each save reports back through a callback that shows a green snackbar on
 * success or a red one when an error is returned.
 */
package admin.admin.schedule

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import custom.viewbinding.ViewBindingFragment
import kotlinx.coroutines.flow.debounce
import model.PreSchoolOpenTime
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentSuperScheduleChooserBinding
import talvirix.screens.stat.StaffLogsStatisticsFragment
import util.SnackColor
import util.collectOnLifeCycle
import util.createSnackData
import util.setUpSnackBar
import util.showSnackBar

class SuperScheduleChooserFragment : ViewBindingFragment<FragmentSuperScheduleChooserBinding>() {

    private val viewModel: SuperScheduleChooserViewModel by viewModels()
    /**
     * Set from the host context in onAttach and cleared in onDetach, so the ?. calls in the click
     * listeners do nothing while no host is attached.
     */
    private var goToSuperKidSchedule: SuperChildLockedScheduleSettingsFragment.GoToModule? = null
    private var goToStaffLogStat: StaffLogsStatisticsFragment.GoToModule? = null
    /**
     * Read from the arguments in onAttach, which runs before onViewCreated uses it to set the
     * staff button's visibility.
     */
    private var isShowStaffButton: Boolean = false

    companion object {
        private const val TAG = "SuperScheduleChooseFragment.TAG"
        private const val HAS_STAFF_CHECKING_KEY = "SuperScheduleChooserFragment.staffChecking_key"

        @JvmStatic
        fun newInstance(hasStaffChecking: Boolean) =
            SuperScheduleChooserFragment().apply {
                // The flag is kept in the arguments bundle, so it is restored along with the
                // fragment when the system recreates it.
                arguments = bundleOf(HAS_STAFF_CHECKING_KEY to hasStaffChecking)
            }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement both interfaces makes these casts throw
        // ClassCastException when the fragment is attached.
        goToStaffLogStat = context as StaffLogsStatisticsFragment.GoToModule
        goToSuperKidSchedule = context as SuperChildLockedScheduleSettingsFragment.GoToModule
        // If there are no arguments or no stored key, the result is false and the staff button
        // stays hidden.
        isShowStaffButton = arguments?.getBoolean(HAS_STAFF_CHECKING_KEY) ?: false
    }

    override fun onDetach() {
        super.onDetach()
        goToStaffLogStat = null
        goToSuperKidSchedule = null
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentSuperScheduleChooserBinding {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        return FragmentSuperScheduleChooserBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.staffButton.isVisible = isShowStaffButton
        initViewModelObservers()
        initListeners()
        initOpeningHoursDialogResultListener()
    }

    private fun initViewModelObservers() {
        // With debounce(500), a value reaches the progress bar only after 500 ms pass without a
        // newer one. For example, true followed by false 200 ms later shows only false, so short
        // loads never flash the bar.
        viewModel.isLoading.debounce(500).collectOnLifeCycle(
            owner = this,
            state = Lifecycle.State.RESUMED,
            collector = {
                binding.progressBar.isVisible = it
            }
        )
        // A null open time shows the "no specified hours" text; otherwise both formatted times
        // fill the string. The text view is made visible on the first emission in either case.
        viewModel.preSchoolOpenTime.observe(viewLifecycleOwner) {
            binding.openTimeChosen.apply {
                text = if (it == null)
                    getString(R.string.super_no_specified_opening_hours_parentheses)
                else
                    getString(
                        R.string.super_specified_opening_hours_parentheses,

                        returnFormattedOpenHours(it).first,
                        returnFormattedOpenHours(it).second,
                    )

                isVisible = true
            }
        }

        // Only true replaces the text. False or null leave whatever the open-time observer last
        // wrote.
        viewModel.isPreSchoolOpenTimeReset.observe(viewLifecycleOwner) {
            if (it == true) {
                binding.openTimeChosen.text =
                    getString(R.string.super_no_specified_opening_hours_parentheses)
            }
        }

        // Null values are skipped, so the switch stays hidden until the first real value arrives.
        // jumpDrawablesToCurrentState then skips the thumb animation, so the switch appears
        // already in position. Setting isChecked here fires the change listener, but isPressed is
        // false, so nothing is saved back.
        viewModel.isPushOptionalAllowed.observe(viewLifecycleOwner) { isAllowed ->
            isAllowed?.also {
                binding.pushSwitch.apply {
                    isChecked = it

                    if (isInvisible) {
                        jumpDrawablesToCurrentState()
                        isVisible = true
                    }
                }
            }
        }

        // Same reveal-once pattern as the push switch, here for parent check-in permission.
        viewModel.isParentCheckInAllowed.observe(viewLifecycleOwner) { isAllowed ->
            isAllowed?.also {
                binding.checkInOutPermissionSwitch.apply {
                    isChecked = it

                    if (isInvisible) {
                        jumpDrawablesToCurrentState()
                        isVisible = true
                    }
                }
            }
        }

        // Same reveal-once pattern, for mass check-in/out.
        viewModel.isMassCheckInAllowed.observe(viewLifecycleOwner) { isAllowed ->
            isAllowed?.also {
                binding.massCheckInOutSwitch.apply {
                    isChecked = it

                    if (isInvisible) {
                        jumpDrawablesToCurrentState()
                        isVisible = true
                    }
                }
            }
        }

        // Same reveal-once pattern, for editing a kid's check-in time.
        viewModel.isEditKidCheckInTimeAllowed.observe(viewLifecycleOwner) { isAllowed ->
            isAllowed?.also {
                binding.editTimeSwitch.apply {
                    isChecked = it

                    if (isInvisible) {
                        jumpDrawablesToCurrentState()
                        isVisible = true
                    }
                }
            }
        }

        // Listeners are attached after the observers are registered. In each listener, the
        // isPressed check is what stops observer-driven isChecked changes from being saved.
        setListenersOnSwitches()
    }

    /**
     * Pads each field to two digits with %02d. For example, start 7:05 and end 17:30 give the pair
     * ("07:05", "17:30").
     */
    private fun returnFormattedOpenHours(preSchoolOpenTime: PreSchoolOpenTime): Pair<String, String> {
        val startHour = String.format("%02d", preSchoolOpenTime.start?.hour)
        val startMinute = String.format("%02d", preSchoolOpenTime.start?.minute)
        val startFormatted = "$startHour:$startMinute"

        val endHour = String.format("%02d", preSchoolOpenTime.end?.hour)
        val endMinute = String.format("%02d", preSchoolOpenTime.end?.minute)
        val endFormatted = "$endHour:$endMinute"

        return Pair(startFormatted, endFormatted)
    }

    private fun initListeners() {
        setUpSnackBar(viewModel.snackBar)

        binding.kidButton.setOnClickListener {
            // Passes fromSuperChooser = true so the destination knows it was opened from this
            // screen.
            goToSuperKidSchedule?.goToSuperChildLockedScheduleSettings(fromSuperChooser = true)
        }

        binding.staffButton.setOnClickListener {
            goToStaffLogStat?.onGoToStaffLogsStatistics()
        }

        binding.openTimeButton.setOnClickListener {
            // The dialog is shown on childFragmentManager, the same manager that
            // initOpeningHoursDialogResultListener listens on, and receives the current value,
            // which may be null.
            SuperOpeningHoursDialogFragment.show(
                childFragmentManager,
                viewModel.preSchoolOpenTime.value
            )
        }
    }

    private fun setListenersOnSwitches() {
        // isPressed is true only while the user is touching the switch, so programmatic changes
        // are ignored. In the save callback, a null error means success and shows the green
        // "saved" snackbar; any error shows the red one.
        binding.pushSwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (compoundButton.isPressed) {
                viewModel.saveIsPushOptionalAllowed(isAllowed = isChecked) { _, e ->
                    if (e == null) {
                        showSnackBar(
                            createSnackData(
                                requireContext(),
                                SnackColor.Green,
                                getString(R.string.tyra_saved) + " 👍"
                            )
                        )
                    } else {
                        showSnackBar(
                            createSnackData(
                                requireContext(),
                                SnackColor.Red,
                                getString(R.string.something_went_wrong)
                            )
                        )
                    }
                }
            }
        }

        // Same press-only save flow, for parent check-in/out permission.
        binding.checkInOutPermissionSwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (compoundButton.isPressed) {
                viewModel.saveIsParentCheckInAllowed(isAllowed = isChecked) { _, e ->
                    if (e == null) {
                        showSnackBar(
                            createSnackData(
                                requireContext(),
                                SnackColor.Green,
                                getString(R.string.tyra_saved) + " 👍"
                            )
                        )
                    } else {
                        showSnackBar(
                            createSnackData(
                                requireContext(),
                                SnackColor.Red,
                                getString(R.string.something_went_wrong)
                            )
                        )
                    }
                }
            }
        }

        // Same press-only save flow, for mass check-in/out.
        binding.massCheckInOutSwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (compoundButton.isPressed) {
                viewModel.saveIsMassCheckInAllowed(isAllowed = isChecked) { _, e ->
                    if (e == null) {
                        showSnackBar(
                            createSnackData(
                                requireContext(),
                                SnackColor.Green,
                                getString(R.string.tyra_saved) + " 👍"
                            )
                        )
                    } else {
                        showSnackBar(
                            createSnackData(
                                requireContext(),
                                SnackColor.Red,
                                getString(R.string.something_went_wrong)
                            )
                        )
                    }
                }
            }
        }

        // Same press-only save flow, for editing a kid's check-in time.
        binding.editTimeSwitch.setOnCheckedChangeListener { compoundButton, isChecked ->
            if (compoundButton.isPressed) {
                viewModel.saveIsEditKidCheckInTimeAllowed(isAllowed = isChecked) { _, e ->
                    if (e == null) {
                        showSnackBar(
                            createSnackData(
                                requireContext(),
                                SnackColor.Green,
                                getString(R.string.tyra_saved) + " 👍"
                            )
                        )
                    } else {
                        showSnackBar(
                            createSnackData(
                                requireContext(),
                                SnackColor.Red,
                                getString(R.string.something_went_wrong)
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Registered from onViewCreated with this fragment as lifecycle owner, so results are
     * delivered only while the fragment is at least started.
     */
    private fun initOpeningHoursDialogResultListener() {
        // Results arrive only if the dialog sets them under this exact key on the child fragment
        // manager. The "openingHours" entry is cast as nullable, so a missing entry gives null,
        // which is passed to saveOpeningHours as is. A value of another type would throw
        // ClassCastException. The save outcome is shown with the same green or red snackbar as the
        // switches.
        childFragmentManager.setFragmentResultListener(
            "SuperOpeningHoursDialogFragment.RESULT_KEY",
            this
        ) { _, bundle ->
            val openingHours = bundle["openingHours"] as PreSchoolOpenTime?
            viewModel.saveOpeningHours(openingHours) { _, e ->
                if (e == null) {
                    showSnackBar(
                        createSnackData(
                            requireContext(),
                            SnackColor.Green,
                            getString(R.string.tyra_saved) + " 👍"
                        )
                    )
                } else {
                    showSnackBar(
                        createSnackData(
                            requireContext(),
                            SnackColor.Red,
                            getString(R.string.something_went_wrong)
                        )
                    )
                }
            }
        }
    }

}
