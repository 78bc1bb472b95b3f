/*
 * Displays and edits observation settings in either a simple or an advanced mode. The pass data
 * arrives as a fragment argument and is handed to the view model in onCreate, which loads it. The
 * view model's settings LiveData then drives the mode toggle, progress bars and switches. User
 * clicks go back to the view model, and its events are routed out to the host activity's
 * sub-settings callback or to the target fragment. The host must implement both callback
 * interfaces, or attaching fails.
 */
package observations.screens.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import custom.selectdepartments.SelectDepartmentsFragment
import custom.viewbinding.ViewBindingFragment
import observations.model.ObservationSubSettingsType
import observations.model.ObservationsSettingsPassData
import observations.screens.observationsmain.ObservationsMainFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentObsSettingsBinding
import android.content.Context
import androidx.appcompat.app.AlertDialog
import util.setUpSnackBar

class ObsSettingsFragment  : ViewBindingFragment<FragmentObsSettingsBinding>() {

    private val vm : ObsSettingsViewModel by viewModels()
    private var gotoDepartmentFilter: SelectDepartmentsFragment.GoToModule? = null
    private var goToObservationSubSettings: GoToObservationSubSettings? = null

    /**
     * The mode is never stored in a field: the getter reads the advanced button's checked state,
     * so this property only works while the view binding exists. The setter shows or hides the
     * advanced views and dims the inactive label to 0.3 alpha.
     */
    private var guiMode
    get() = binding.advanceModeButton.isChecked
    set(value) {
        binding.advancedGroup.setVisibility(if (value) View.VISIBLE else View.GONE)        // Controls all advance mode switches
        binding.advancedSettingsLabel.setVisibility(if (value) View.VISIBLE else View.GONE)
        binding.thirdCardView.setVisibility(if (value) View.VISIBLE else View.GONE)

        if (value) {
            binding.advancedModeLabel.setAlpha(1f)
            binding.advanceModeButton.setChecked(true)
            binding.simpleModeLabel.setAlpha(.3f)
            binding.simpleModeButton.setChecked(false)
        } else {
            binding.advancedModeLabel.setAlpha(.3f)
            binding.advanceModeButton.setChecked(false)
            binding.simpleModeLabel.setAlpha(1f)
            binding.simpleModeButton.setChecked(true)
        }
    }

    interface GoToObservationSubSettings {
        fun goToObservationSubSettings(destination: ObservationSubSettingsType, data: ObservationsSettingsPassData?)
    }

    /**
     * Both interface checks run at attach time, so a host that lacks either one crashes at once
     * instead of on a later click.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SelectDepartmentsFragment.GoToModule) {
            gotoDepartmentFilter = context
        } else {
            throw ClassCastException(context.toString() + " must implement SelectDepartmentsFragment.GoToModule")
        }

        if (context is GoToObservationSubSettings) {
            goToObservationSubSettings = context
        } else {
            throw ClassCastException(context.toString() + " must implement GoToObservationSubSettings")
        }
    }

    /**
     * The references are cleared here, and later uses go through safe calls, so an event that
     * arrives after detach is silently dropped.
     */
    override fun onDetach() {
        gotoDepartmentFilter = null
        goToObservationSubSettings = null
        super.onDetach()
    }

    /**
     * Loading happens in onCreate, not onViewCreated, so it runs once per fragment instance rather
     * than on every view recreation. The data is null when no argument was set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vm.apply {
            data = arguments?.getParcelable(DATA_KEY)
            load()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentObsSettingsBinding {
        return FragmentObsSettingsBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpObservers()
        setUpModeListener()
        setUpAdvancedModeListeners()
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first removes any menu items the host or other fragments added, leaving only
        // the info menu.
        menu.clear()
        inflater.inflate(R.menu.menu_info, menu)
    }

    private fun setUpObservers() {
        vm.settings.observe(viewLifecycleOwner) {
            // The progress bar shown after a confirmed mode change stays visible until this
            // emission hides it. Switch states are refreshed only in advanced mode; in simple mode
            // they keep their previous values.
            it?.let { (settings) ->
                guiMode = settings.advanced
                binding.advancedProgressBar.setVisibility(View.GONE)
                binding.simpleProgressBar.setVisibility(View.GONE)
                if (settings.advanced) {
                    binding.sleepSwitch.setChecked(settings.sleep?.active == true)
                    binding.pottySwitch.setChecked(settings.poop?.active == true)
                    binding.bottleSwitch.setChecked(settings.bottle?.active == true)
                }
            }
        }

        vm.gotoSubSection.observe(viewLifecycleOwner) {
            // The view model's data is forwarded unchanged and may be null.
            goToObservationSubSettings?.goToObservationSubSettings(it, vm.data)
        }

        vm.updateMain.observe(viewLifecycleOwner) {
            updateMainView(it)
        }

        setUpSnackBar(vm.snackbar)
    }

    private fun setUpModeListener() {
        binding.advancedModeBox.setOnClickListener {
            // A tap acts only when it targets the inactive mode; for example, tapping the advanced
            // box while already advanced does nothing. The mode itself is not changed here but
            // only when settings are next emitted.
            if (!guiMode) {
                modeChanged(true)
            }
        }

        binding.simpleModeBox.setOnClickListener {
            if (guiMode) {
                modeChanged(false)
            }
        }
    }

    private fun setUpAdvancedModeListeners() {
        binding.settingsChildBox.setOnClickListener {
            vm.gotoSubSectionSettings(ObservationSubSettingsType.CHILDREN)
        }
        binding.settingsFoodBox.setOnClickListener {
            vm.gotoSubSectionSettings(ObservationSubSettingsType.FOOD)
        }
        binding.bottleSwitch.setOnCheckedChangeListener { v, checked ->
            if (v.isPressed) {
                vm.switchBottle(checked)
            }
        }
        binding.sleepSwitch.setOnCheckedChangeListener { v, checked ->
            if (v.isPressed) {
                vm.switchSleep(checked)
            }
        }
        binding.pottySwitch.setOnCheckedChangeListener { v, checked ->
            if (v.isPressed) {
                vm.switchPotty(checked)
            }
        }
    }

    /**
     * Lets the host push updated pass data into the view model from outside the fragment.
     */
    fun updateChainView(data: ObservationsSettingsPassData) {
        vm.updateSetting(data)
    }

    /**
     * On "yes", the progress bar for the chosen mode is shown before the request is made, and it
     * is hidden by the settings observer. On "no", nothing changes.
     */
    private fun modeChanged(newMode: Boolean) {
        val dialog = AlertDialog.Builder(requireContext(), R.style.DeviceDialogTheme)
            .setMessage(R.string.obs_settings_confirm_change_dialog_text)
            .setPositiveButton(R.string.tyra_yes) { _, _ ->
                if (newMode) binding.advancedProgressBar.setVisibility(View.VISIBLE)
                else binding.simpleProgressBar.setVisibility(View.VISIBLE)
                vm.modeChanged(newMode)
            }.setNegativeButton(R.string.tyra_no) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
            .create()  // Dialog is created first to reach its window and lower the dimming
        dialog.window?.setDimAmount(0.2f)
        dialog.show()
    }

    private fun updateMainView(data: ObservationsSettingsPassData) {
        (targetFragment as? ObservationsMainFragment)?.updateMode(data)
    }

    companion object {

        private const val DATA_KEY = "ObservationsSettingsPassData"
        const val REQUEST_CODE = 12498

        /**
         * Storing the data in the arguments bundle lets it survive fragment recreation, and
         * onCreate reads it back under the same key.
         */
        fun newInstance(data: ObservationsSettingsPassData): ObsSettingsFragment {
            val fragment = ObsSettingsFragment()
            val arguments = Bundle()
            arguments.putParcelable(DATA_KEY, data)
            fragment.arguments = arguments
            return fragment
        }
    }
}
