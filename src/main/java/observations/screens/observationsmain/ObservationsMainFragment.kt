/*
 * Shows the observations main screen: a settings button, history and log buttons, and, when the
 * school's settings are advanced, one button per active observation type (sleep, food, bottle,
 * potty). It observes the view model's mode LiveData, and each value hides the progress indicator
 * and rewires the button listeners to hand that value to the host through GoToModule. The host
 * must implement GoToModule, which is checked in onAttach. updateMode lets the host either reload
 * settings from the repository or push new ones directly, and the observer then redraws the
 * buttons.
 */
package observations.screens.observationsmain

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import custom.viewbinding.ViewBindingFragment

import observations.model.ObsHistoryData
import observations.model.ObservationCategory
import observations.model.ObservationsSettingsPassData

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentObservationsMainBinding

import util.SnackColor
import util.setUpSnackBar

class ObservationsMainFragment : ViewBindingFragment<FragmentObservationsMainBinding>() {
    /**
     * Set only between onAttach and onDetach. Listeners use safe calls, so a click after detach
     * does nothing.
     */
    private var gotoModule: GoToModule? = null
    private val vm by viewModels<ObservationsMainViewModel>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Casting here makes a host that lacks GoToModule fail at attach time, with a message
        // naming the context, rather than at the first click.
        try {
            gotoModule = context as GoToModule
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement ObservationMainFragment.GoToModule")
        }
    }

    override fun onDetach() {
        super.onDetach()
        gotoModule = null
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
            FragmentObservationsMainBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpObserver()
    }

    /**
     * With no argument the view model reloads settings from the repository. With data, that data
     * is posted straight to mode. Either way the observer below redraws the buttons.
     */
    fun updateMode(data: ObservationsSettingsPassData? = null) {
        if (data == null) vm.loadSettings() else vm.updateSettings(data)
    }

    private fun setUpObserver() {
        vm.mode.observe(viewLifecycleOwner) { data ->
            if (data != null) {
                binding.observationsMainProgress.visibility = View.GONE
                binding.observationsMainSettingsButton.visibility = View.VISIBLE
                // Listeners are reassigned on every emission, so clicks always carry the latest
                // settings data.
                binding.observationsMainSettingsButton.setOnClickListener {
                    gotoModule?.goToObservationCategory(ObservationCategory.SETTINGS,
                            data,
                            null) }

                binding.observationsMainSimpleHistoryButton.setOnClickListener {
                    gotoModule?.goToObservationCategory(ObservationCategory.HISTORY,
                            data,
                            null) }
                binding.observationsMainSimpleLogButton.setOnClickListener {
                    gotoModule?.goToObservationCategory(ObservationCategory.LOG,
                            data,
                            null) }

                binding.observationsMainSimpleHistoryButton.visibility = View.VISIBLE
                val settings = data.setting

                // Advanced mode swaps the single log button for per-type buttons. Each is shown
                // only when its setting's active flag is true, and a null sub-setting counts as
                // inactive.
                if (settings != null && settings.advanced) {
                    binding.observationsMainSimpleLogButton.visibility = View.GONE

                    binding.observationsMainSleepButton.visibility =
                            if (settings.sleep?.active == true) {
                                binding.observationsMainSleepButton.setOnClickListener {
                                    gotoModule?.goToObservationCategory(ObservationCategory.SLEEP,
                                            data,
                                            null) }
                                View.VISIBLE
                            } else { View.GONE }
                    binding.observationsMainFoodButton.visibility =
                            if (settings.eat?.active == true) {
                                binding.observationsMainFoodButton.setOnClickListener {
                                    gotoModule?.goToObservationCategory(ObservationCategory.FOOD,
                                            data,
                                            null) }
                                View.VISIBLE
                            } else { View.GONE }
                    binding.observationsMainBottleButton.visibility =
                            if (settings.bottle?.active == true) {
                                binding.observationsMainBottleButton.setOnClickListener {
                                    gotoModule?.goToObservationCategory(ObservationCategory.BOTTLE,
                                            data,
                                            null) }
                                View.VISIBLE
                            } else { View.GONE }
                    binding.observationsMainPottyButton.visibility =
                            if (settings.poop?.active == true) {
                                binding.observationsMainPottyButton.setOnClickListener {
                                    gotoModule?.goToObservationCategory(ObservationCategory.POTTY,
                                            data,
                                            null) }
                                View.VISIBLE
                            } else { View.GONE }


                } else {
                    // Simple mode, also used when settings is null: the log button is shown and
                    // all four type buttons are hidden, so a switch from advanced mode leaves none
                    // of them showing.
                    binding.observationsMainSimpleLogButton.visibility = View.VISIBLE
                    binding.observationsMainFoodButton.visibility = View.GONE
                    binding.observationsMainSleepButton.visibility = View.GONE
                    binding.observationsMainPottyButton.visibility = View.GONE
                    binding.observationsMainBottleButton.visibility = View.GONE

                    binding.observationsMainSimpleLogButton.setOnClickListener {
                        gotoModule?.goToObservationCategory(ObservationCategory.LOG,
                                data,
                                null) }

                }
            } else {
                // With no value to route with, only the progress indicator is hidden and a red
                // snack reports the missing school settings. Button state is left as it was.
                binding.observationsMainProgress.visibility = View.GONE
                vm.snackbar.showSnack(SnackColor.Red, getString(R.string.obs_error_no_school_settings))
            }
        }

        setUpSnackBar(vm.snackbar)
    }

    interface GoToModule {
        fun goToObservationCategory(destination: ObservationCategory, data: ObservationsSettingsPassData?, history: ObsHistoryData?)
    }

    companion object {
        const val REQUEST_CODE = 12412
        fun newInstance() = ObservationsMainFragment()
    }
}
