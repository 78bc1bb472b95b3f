/*
 * Shows a slider for a dynamic lock-day setting and a button that asks the host activity to open
 * the locked schedule screen. Day values from the view model become slider steps (progress is the
 * step times 20). Moving the slider updates the lock icon and the label. On release, the thumb
 * bounces to the nearest step, and once that animation ends the step is turned back into days and
 * saved through the view model.
 */
package admin.admin.schedule

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.SeekBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import custom.viewbinding.ViewBindingFragment
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentSuperLockedScheduleSettingsBinding
import util.setUpSnackBar

/**
 * A simple [Fragment] subclass.
 * Use the [SuperChildLockedScheduleSettingsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class SuperChildLockedScheduleSettingsFragment : ViewBindingFragment<FragmentSuperLockedScheduleSettingsBinding>() {

	/**
	 * Set only while attached, and only when the host context implements GoToModule; otherwise the
	 * button click does nothing.
	 */
	private var goToModule: GoToModule? = null
	/**
	 * The factory calls requireContext(), so vm must first be read after the fragment is attached.
	 */
	internal val vm: SuperChildLockedScheduleSettingsViewModel by lazy {
		ViewModelProvider(this, object : ViewModelProvider.Factory {
			override fun <T : ViewModel> create(modelClass: Class<T>): T =
				SuperChildLockedScheduleSettingsViewModel(requireContext()) as T
		}).get(SuperChildLockedScheduleSettingsViewModel::class.java)
	}

	private val dynamicChoiceArray by lazy { resources.getStringArray(R.array.dynamic_locked_days_choice_array) }

	interface GoToModule {
		fun goToAdminLockedSchedule()
		fun goToSuperChildLockedScheduleSettings(fromSuperChooser: Boolean)
	}

	override fun onAttach(context: Context) {
		super.onAttach(context)
		goToModule = context as? GoToModule
	}

	override fun onDetach() {
		super.onDetach()
		goToModule = null
	}

	override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSuperLockedScheduleSettingsBinding =
		FragmentSuperLockedScheduleSettingsBinding.inflate(inflater, container, false)

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		initObserver()
		initListeners()
	}

	private fun initObserver() {
		setUpSnackBar(vm.snackbar)

		vm.dynamicLockDays.observe(viewLifecycleOwner, Observer {
			it?.let {
				// Example: 10 days maps to step 6, which sets progress 120 and shows label index
				// 6.
				binding.dynamicLockDaysSeekBar.setProgress(daysToProgress(it) * 20)
				setProgressLabel(daysToProgress(it))
			}
		})

		vm.showDynamicLoading.observe(viewLifecycleOwner, Observer {
			it?.let { showLoading ->
				binding.dynamicLockingLoadingGroup.visibility = if(showLoading) View.VISIBLE else View.GONE
			}
		})
	}

	private fun initListeners() {
		binding.scheduleLockingButton.setOnClickListener {
			goToModule?.goToAdminLockedSchedule()
		}
		binding.dynamicLockDaysSeekBar.setOnSeekBarChangeListener(daySeekBarListener)
	}

	private fun setProgressLabel(progress: Int) {
		// The snap animation still moves the slider after the view is gone.
		val binding = safeBinding ?: return
		// Step 0 shows the gray lock and any other step shows the orange one; the step is also the
		// index into dynamicChoiceArray.
		binding.dynamicImage.setImageResource(if(progress == 0) R.drawable.ic_lock_gray_solid else R.drawable.ic_lock_orange_solid)
		binding.dynamicChoiceLabel.text = dynamicChoiceArray[progress]
	}


	companion object {

		@JvmStatic
		fun newInstance() =
			SuperChildLockedScheduleSettingsFragment()
	}

	private val daySeekBarListener = object : SeekBar.OnSeekBarChangeListener{
		override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
			// Runs for user drags and for the snap animation. Example: progress 47 rounds to 40,
			// which is step 2.
			setProgressLabel(round(progress, 20)/20)
		}

		override fun onStartTrackingTouch(seekBar: SeekBar?) {}

		override fun onStopTrackingTouch(seekBar: SeekBar?) {
			seekBar?.let {
				// Snap the thumb to the nearest step, then save once the animation ends
				val progress = it.progress
				// Animating the "progress" property calls onProgressChanged on each frame, so the
				// label follows the snap.
				ObjectAnimator.ofInt(it, "progress", progress, round(progress, 20)).apply {
					duration = 400
					interpolator = BounceInterpolator()
					addListener(object : Animator.AnimatorListener {
						override fun onAnimationRepeat(animation: Animator) {}

						override fun onAnimationEnd(animation: Animator) {
							// Uses the value captured at release. Example: 130 rounds to 140,
							// which is step 7, so 20 days are saved.
							vm.saveDynamicLockedDays(
								progressToDays(round(progress,20)/20),
								it.context)
						}

						override fun onAnimationCancel(animation: Animator) {}

						override fun onAnimationStart(animation: Animator) {}

					})
				}.start()
			}
		}
	}

	internal fun round(input: Int, roundTo: Int): Int {
		// Rounds to the nearest multiple of roundTo, with halves going up: round(50, 20) gives 60
		// because 2.5 becomes 3.
		return (Math.round(input*1.0/roundTo) * roundTo).toInt()
	}

	/**
	 * Maps 10 days to step 6 and 20 days to step 7; any other value is used as the step unchanged.
	 */
	private fun daysToProgress(days: Int): Int {
		return when(days) {
			10 -> 6
			20 -> 7
			else -> days
		}
	}
	/**
	 * Inverse of daysToProgress, so steps 6 and 7 become 10 and 20 days.
	 */
	internal fun progressToDays(input: Int): Int {
		return when(input) {
			6 -> 10
			7 -> 20
			else -> input
		}
	}
}
