/*
 * Shows a non-draggable bottom sheet where one time picker edits either an opening or a closing
 * time, and sends the chosen pair, or null, back through the fragment result API. onViewCreated
 * reads the optional stored times from the arguments, then initViews wires the two cards and the
 * save and reset buttons before initTimePicker positions the picker and attaches its listener. The
 * card with the wide stroke is the shared selection state: card clicks set it, and the picker
 * listener reads it to decide whether a change goes to startLocalTime or endLocalTime. Save either
 * sends a result and dismisses, or marks cards red and stays open.
 */
package admin.admin.schedule

import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import java.time.LocalTime
import model.PreSchoolOpenTime
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.SuperOpeningHoursDialogFragmentBinding
import timber.log.Timber
import util.getColor

class SuperOpeningHoursDialogFragment :
    ViewBindingBottomSheetDialogFragment<SuperOpeningHoursDialogFragmentBinding>() {

    /**
     * Holds the times passed in, read only to fill the two texts when the views are set up.
     */
    private var openingHours: PreSchoolOpenTime? = null
    /**
     * Both defaults are replaced in onViewCreated; reset sets them to now and an hour later, and
     * plusHours wraps at midnight, so 23:30 gives 00:30.
     */
    var startLocalTime: LocalTime = LocalTime.now()
    var endLocalTime: LocalTime = LocalTime.now().plusHours(1)
    /**
     * Save returns null until the picker reports a change, unless a stored start or end was passed in.
     * Reset sets this back to true.
     */
    private var isOpeningHoursReset: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back or an outside touch closes the sheet without any fragment result, since only
        // setDialogResult sets one.
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.super_opening_hours_dialog_fragment, container, false).apply {
            setSafeBinding(SuperOpeningHoursDialogFragmentBinding.bind(this))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as BottomSheetDialog).apply {
            // Expanded and not draggable, so drags on the sheet, the picker included, neither
            // collapse nor move it.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.isDraggable = false
        }

        // A missing key or a value of another type gives null; newInstance must store it under
        // this same key.
        openingHours = arguments?.get(OPENING_HOURS) as? PreSchoolOpenTime
        // Example: start 08:00 and no end gives false, so save validates; the order check passes
        // against the 17:00 default, and the close card then turns red.
        isOpeningHoursReset = openingHours?.start == null && openingHours?.end == null
        // Each stored time is used when it exists. A missing start or end falls back to
        // 07:00 or 17:00.
        startLocalTime = openingHours?.start ?: LocalTime.of(7, 0)
        endLocalTime = openingHours?.end ?: LocalTime.of(17, 0)

        initViews()
        initTimePicker()
    }

    private fun initViews() {
        binding.apply {
            // Starts with the opening card selected, matching the picker being positioned at the
            // start time.
            openTimeCardView.strokeWidth = WIDE_STROKE
            closeTimeCardView.strokeWidth = THIN_STROKE

            // A start without an end is still shown here, and the picker uses that start.
            openTimeTv.text = if (openingHours?.start != null) openingHours?.start.toString()
            else requireContext().getString(R.string.super_no_specified_opening_hours_parentheses)

            // LocalTime.toString gives the HH:mm form, such as 17:00, when seconds are zero.
            closeTimeTv.text = if (openingHours?.end != null) openingHours?.end.toString()
            else requireContext().getString(R.string.super_no_specified_opening_hours_parentheses)

            openTimeCardView.setOnClickListener {
                openTimeCardView.strokeWidth = WIDE_STROKE
                closeTimeCardView.strokeWidth = THIN_STROKE
                // Strokes are swapped before positioning, so if the picker reports the new value,
                // the listener writes it to the start time.
                setTimePickerTimes(startLocalTime)
            }

            closeTimeCardView.setOnClickListener {
                closeTimeCardView.strokeWidth = WIDE_STROKE
                openTimeCardView.strokeWidth = THIN_STROKE
                // Likewise, the close card is made wide first so any reported change goes to the
                // end time.
                setTimePickerTimes(endLocalTime)
            }

            saveButton.setOnClickListener {
                // Check order matters: a reset wins over every other check. Equal times are
                // rejected too, matching the red cards the listener shows.
                if (isOpeningHoursReset) {
                    // A null result tells the receiver that no opening hours are set.
                    setDialogResult(null)
                } else if (!startLocalTime.isBefore(endLocalTime)) {
                    // The sheet stays open so the user can correct the times.
                    binding.openTimeCardView.strokeColor = getColor(R.color.red)
                    binding.closeTimeCardView.strokeColor = getColor(R.color.red)
                } else if (openTimeTv.text == requireContext().getString(R.string.super_no_specified_opening_hours_parentheses)) {
                    binding.openTimeCardView.strokeColor = getColor(R.color.red)
                } else if (closeTimeTv.text == requireContext().getString(R.string.super_no_specified_opening_hours_parentheses)) {
                    binding.closeTimeCardView.strokeColor = getColor(R.color.red)
                } else {
                    setDialogResult(PreSchoolOpenTime(startLocalTime, endLocalTime))
                }
            }

            resetTimesButton.setOnClickListener {
                openTimeCardView.strokeWidth = WIDE_STROKE
                closeTimeCardView.strokeWidth = THIN_STROKE
                // Start is selected again, so the picker position below belongs to the start time.
                startLocalTime = LocalTime.now()
                endLocalTime = LocalTime.now().plusHours(1)

                // Below API 23 the picker keeps its old position.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    timePicker.hour = startLocalTime.hour
                    timePicker.minute = startLocalTime.minute
                }

                // The texts and flag are written after the picker moves, so anything the listener
                // writes in response is overwritten.
                openTimeTv.text = requireContext().getString(R.string.super_no_specified_opening_hours_parentheses)
                closeTimeTv.text = requireContext().getString(R.string.super_no_specified_opening_hours_parentheses)
                isOpeningHoursReset = true
            }
        }
    }
    /**
     * API 23 added hour and minute; older versions need the deprecated currentHour and
     * currentMinute.
     */
    private fun setTimePickerTimes(time: LocalTime) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.timePicker.hour = time.hour
            binding.timePicker.minute = time.minute
        } else {
            binding.timePicker.currentHour = time.hour
            binding.timePicker.currentMinute = time.minute
        }
        // Runs after the values are set, so the hour field is active for the newly shown time.
        setHourSelection()
    }

    // Clicks the system time picker's hour field so that the hour is the active selection.
    private fun setHourSelection() {
        try {
            // Looks up the framework's own view id by name; if the lookup fails, the safe call
            // skips the click and any exception is only logged.
            val timeFieldIds: Int =
                Resources.getSystem().getIdentifier("hours", "id", "android")
            val timePickerFrameLayout: View? = binding.timePicker.findViewById(timeFieldIds)
            timePickerFrameLayout?.performClick()
        } catch (ex: Exception) {
            Timber.w(ex)
        }
    }

    private fun initTimePicker() {
        binding.timePicker.apply {
            // Shows hours 00 to 23, the same form as the HH:mm texts.
            setIs24HourView(true)
            // This runs before the change listener is attached, so the first positioning leaves
            // isOpeningHoursReset as onViewCreated set it.
            setTimePickerTimes(startLocalTime)

            setOnTimeChangedListener { _, hourOfDay, minute ->
                if (binding.openTimeCardView.strokeWidth == WIDE_STROKE) {
                    startLocalTime = LocalTime.of(hourOfDay, minute)

                    // Both cards turn blue when start is before end or no end has been chosen yet;
                    // example: end 17:00 and start 18:00 makes both red.
                    binding.openTimeCardView.strokeColor =
                        if (startLocalTime.isBefore(endLocalTime) || binding.closeTimeTv.text == requireContext().getString(R.string.super_no_specified_opening_hours_parentheses))
                            getColor(R.color.ab_blue) else getColor(R.color.red)

                    binding.closeTimeCardView.strokeColor =
                        if (startLocalTime.isBefore(endLocalTime) || binding.closeTimeTv.text == requireContext().getString(R.string.super_no_specified_opening_hours_parentheses))
                            getColor(R.color.ab_blue) else getColor(R.color.red)

                    // Each field is padded to two digits, so 7 and 5 become 07 and 05.
                    binding.openTimeTv.text = getString(
                        R.string.super_hours_semicolon_minutes,
                        String.format("%02d", hourOfDay),
                        String.format("%02d", minute)
                    )
                    // Any user change clears the reset flag, so save validates instead of
                    // returning null.
                    isOpeningHoursReset = false
                } else {
                    endLocalTime = LocalTime.of(hourOfDay, minute)

                    // Mirrors the start branch, but excuses an opening time that is still
                    // unchosen.
                    binding.openTimeCardView.strokeColor =
                        if (startLocalTime.isBefore(endLocalTime) || binding.openTimeTv.text == requireContext().getString(R.string.super_no_specified_opening_hours_parentheses))
                            getColor(R.color.ab_blue) else getColor(R.color.red)

                    binding.closeTimeCardView.strokeColor =
                        if (startLocalTime.isBefore(endLocalTime) || binding.openTimeTv.text == requireContext().getString(R.string.super_no_specified_opening_hours_parentheses))
                            getColor(R.color.ab_blue) else getColor(R.color.red)

                    binding.closeTimeTv.text = getString(
                        R.string.super_hours_semicolon_minutes,
                        String.format("%02d", hourOfDay),
                        String.format("%02d", minute)
                    )
                    isOpeningHoursReset = false
                }
            }
        }
    }

    private fun setDialogResult(result: PreSchoolOpenTime?) {
        // The extension posts to the parent fragment manager, where a listener registered for
        // RESULT_KEY reads OPENING_HOURS.
        setFragmentResult(
            RESULT_KEY,
            bundleOf(OPENING_HOURS to result)
        )
        // Dismissed only after the result is set, so the receiver always gets it.
        dismiss()
    }

    companion object {
        const val TAG = "SuperOpeningHoursDialogFragment.TAG"
        const val RESULT_KEY = "SuperOpeningHoursDialogFragment.RESULT_KEY"
        const val OPENING_HOURS = "openingHours"
        /**
         * Widths are compared by equality in the listener, so the two values must differ.
         */
        const val WIDE_STROKE = 12
        const val THIN_STROKE = 6
        fun newInstance(openingTime: PreSchoolOpenTime?): SuperOpeningHoursDialogFragment {
            val fragment = SuperOpeningHoursDialogFragment()
            // bundleOf stores a non-null value only if Bundle can hold its type, such as
            // Parcelable or Serializable, and throws otherwise.
            fragment.arguments = bundleOf("openingHours" to openingTime)
            return fragment
        }

        fun show(
            fragmentManager: FragmentManager,
            openingTime: PreSchoolOpenTime?,
        ): SuperOpeningHoursDialogFragment {
            // DialogFragment.show commits a transaction, so the returned fragment's view does not
            // exist yet.
            return newInstance(openingTime).apply {
                show(fragmentManager, TAG)
            }
        }
    }
}
