/*
 * Shows a kid's sleep settings as a switch for whether sleep is allowed and a spinner of sleep
 * times. The kid comes from the fragment arguments and is handed to the view model, whose settings
 * LiveData is then mirrored into the switch and spinner. User changes go back through the listener
 * callbacks, which assign view-model properties that save the kid. A progress indicator is shown
 * on each change and hidden by the next settings emission. Spinner positions and sleep times are
 * converted with toPos and toTime from the implemented positioning interface.
 */
package observations.screens.parent

import android.animation.LayoutTransition
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import androidx.fragment.app.viewModels
import custom.viewbinding.ViewBindingFragment
import model.KidSubClassKotlin
import observations.util.ObservationSleepTimePositioningUtil
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentObsParentSettingsBinding
import util.setUpSnackBar

class ObsParentSettingsFragment: ViewBindingFragment<FragmentObsParentSettingsBinding>(), AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, ObservationSleepTimePositioningUtil {

    companion object {

        private const val KID_KEY = "obs_parent_settings_fragment_kid_key"

        /**
         * The kid travels as a parcelable under KID_KEY, and onCreate reads it back under the same
         * key.
         */
        fun newInstance(kid: KidSubClassKotlin) = ObsParentSettingsFragment().apply {
            arguments = Bundle().apply {
                putParcelable(KID_KEY, kid)
            }
        }
    }

    private val vm: ObsParentSettingsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this argument the view model never gets a kid, so its setters do nothing and
        // settings never emits.
        arguments?.getParcelable<KidSubClassKotlin>(KID_KEY)?.let {
            vm.load(it)
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ) = FragmentObsParentSettingsBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        setUpObserver()
    }

    private fun initViews() {
        // Animates the layout size change when the sleep-time group is shown or hidden.
        views.root.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        ArrayAdapter.createFromResource(
            requireContext(),
            R.array.obs_kid_sleeptimes_list,
            R.layout.obs_sleeptime_spinner_item
        )
            .apply sleepTimes@{
                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                views.obsParentSettingSpinner.apply {
                    adapter = this@sleepTimes
                    onItemSelectedListener = this@ObsParentSettingsFragment
                }
            }
        views.obsParentSettingSleepSwitch.setOnCheckedChangeListener(this)

    }

    private fun setUpObserver() {
        setUpSnackBar(vm.snackbar)
        vm.settings.observe(viewLifecycleOwner) { settings ->
            // Listeners are detached while syncing the views so the update does not trigger a save
            settings?.second?.also { sleepTime ->
                views.obsParentSettingSpinner.apply {
                    onItemSelectedListener = null
                    setSelection(sleepTime.toPos)
                    onItemSelectedListener = this@ObsParentSettingsFragment
                }
            }
            settings?.first?.also { sleep ->
                views.obsParentSettingSleepSwitch.apply {
                    setOnCheckedChangeListener(null)
                    isChecked = sleep
                    setOnCheckedChangeListener(this@ObsParentSettingsFragment)
                }
                // Shows or hides the time list from the stored value, and also after a failed save
                // rolls it back.
                showSleepList(sleep)
            }
            // Every emission hides the progress, whether it follows a success or a rollback.
            views.obsParentSettingsProgress.visibility = View.GONE
        }
    }

    private fun showSleepList(show: Boolean) {
        views.obsParentSettingSleepSpinnerGroup.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Saves only when the time really changes, so the spinner's own selection callback for an
        // unchanged value starts no save.
        if (vm.sleepTime != position.toTime) {
            vm.sleepTime = position.toTime
            views.obsParentSettingsProgress.visibility = View.VISIBLE
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Assigning this saves the kid; turning sleep off also clears its sleep time in the view
        // model.
        vm.allowedSleep = isChecked
        views.obsParentSettingSpinner.apply {
            // The listener stays attached here, so if the first entry's time differs from the
            // current sleepTime, onItemSelected runs and starts a second save.
            setSelection(0)
        }
        showSleepList(isChecked)
        views.obsParentSettingsProgress.visibility = View.VISIBLE
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // Ignore this
    }

}
