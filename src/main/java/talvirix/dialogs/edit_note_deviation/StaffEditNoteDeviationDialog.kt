/*
 * Shows a bottom sheet that edits either a free-text note or an hour and minute, chosen by the
 * mode stored in its arguments by one of the two newInstance functions. onCreate takes the target
 * fragment as the callback, onCreateView binds the layout, and onViewCreated fills the user row
 * and puts the matching content view into the container. Save reads the current input from that
 * content view, passes it to the callback and dismisses. Cancel only dismisses.
 */
package talvirix.dialogs.edit_note_deviation

import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.NumberPicker
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import kotlinx.coroutines.launch
import org.joda.time.LocalDateTime
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogBottomStaffLogEditNoteDeviationBinding
import util.dismissOnMultiUserPin
import util.loadImage

/**
 * Before showing, the caller must set a target fragment that implements
 * StaffEditNoteDeviationCallback, because onCreate casts it without a check.
 */
class StaffEditNoteDeviationDialog : BottomSheetDialogFragment() {

    companion object {

        const val TAG = "StaffEditNoteDeviationDialog.TAG"
        const val REQUEST_CODE = 234

        private const val MODE_KEY = "StaffEditNoteDeviationDialog.MODE_KEY"

        private const val NOTE_KEY = "StaffEditNoteDeviationDialog.NOTE_KEY"
        private const val USER_NAME = "StaffEditNoteDeviationDialog.USER_NAME"
        private const val USER_IMAGE = "StaffEditNoteDeviationDialog.USER_IMAGE"

        private const val HOUR_KEY = "StaffEditNoteDeviationDialog.HOUR_KEY"
        private const val MIN_KEY = "StaffEditNoteDeviationDialog.MIN_KEY"

        /**
         * Only this factory stores the user name and image, so in deviation mode the user row gets
         * null values.
         */
        fun newInstance(note: String?, userName: String?, userImage: String?): StaffEditNoteDeviationDialog {
            return StaffEditNoteDeviationDialog().apply {
                arguments = bundleOf(MODE_KEY to Mode.NOTE,
                                     NOTE_KEY to note,
                                     USER_NAME to userName,
                                     USER_IMAGE to userImage)
            }
        }

        fun newInstance(hour: Int, min: Int): StaffEditNoteDeviationDialog {
            return StaffEditNoteDeviationDialog().apply {
                arguments = bundleOf(MODE_KEY to Mode.DEVIATION,
                                     HOUR_KEY to hour,
                                     MIN_KEY to min)
            }
        }

    }

    enum class Mode {
        NOTE,
        DEVIATION,
    }

    interface StaffEditNoteDeviationCallback {
        fun updateEndDeviation(hour: Int, min: Int)

        fun updateNote(note: String?)
    }

    /**
     * Read on first use. A missing or wrong-typed value throws IllegalArgumentException carrying
     * the key, so every instance must be built through newInstance.
     */
    private val mode: Mode by lazy {
        arguments?.get(MODE_KEY) as? Mode
                ?: throw IllegalArgumentException(MODE_KEY)
    }

    /**
     * Each content view is inflated only on first access and then reused, so the save listener
     * reads the same widgets the user edited.
     */
    private val noteView: View by lazy { createNoteView() }
    private val endDeviationView: View by lazy { createEndDeviationView() }

    private var safeBinding: DialogBottomStaffLogEditNoteDeviationBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, which is why loadUser goes
     * through safeBinding instead.
     */
    private val binding get() = safeBinding!!

    private lateinit var callback: StaffEditNoteDeviationCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dismissOnMultiUserPin()

        setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomDialogStyle)

        // Fails at creation if no target fragment is set or if it doesn't implement the callback.
        callback = targetFragment as StaffEditNoteDeviationCallback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_bottom_staff_log_edit_note_deviation, container, false)
            .also { safeBinding = DialogBottomStaffLogEditNoteDeviationBinding.bind(it) }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val d = super.onCreateDialog(savedInstanceState)

        // Resizes the window for the soft keyboard so the note input and buttons stay above it.
        d.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        // Open the bottom sheet fully expanded once it is shown
        d.setOnShowListener {
            lifecycleScope.launch {
                // If the dialog isn't a BottomSheetDialog or the sheet frame isn't found, nothing
                // happens and the sheet keeps its default state.
                val navigationView = (d as? BottomSheetDialog)?.findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout
                navigationView?.let {
                    val bottomSheetBehaviour = BottomSheetBehavior.from(it)
                    bottomSheetBehaviour.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }

        return d
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Make the sheet's container transparent so the layout's own background shows
        (view?.parent as? View)?.let {
            it.backgroundTintMode = PorterDuff.Mode.CLEAR
            it.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
            it.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val userName = arguments?.get(USER_NAME) as? String
        val userImage = arguments?.get(USER_IMAGE) as? String

        loadUser(view, userName, userImage)

        initListeners(binding)

        when (mode) {
            Mode.NOTE -> loadNoteView(binding)
            Mode.DEVIATION -> loadEndDeviationView(binding)
            else -> Unit
        }
    }

    /**
     * Both values are optional arguments, so either may be null here.
     */
    private fun loadUser(view: View, userName: String?, userImage: String?) {
        safeBinding?.userNameLabel?.text = userName
        safeBinding?.userImage?.loadImage(userImage)
    }

    private fun initListeners(view: DialogBottomStaffLogEditNoteDeviationBinding) {
        view.saveButton.setOnClickListener {
            when (mode) {
                // Null or whitespace-only text is sent as null. For example "   " becomes null,
                // while " hi " is passed with its spaces kept.
                Mode.NOTE -> callback.updateNote(noteView.findViewById<TextInputEditText>(R.id.noteInput).text?.let {
                    if (it.isBlank()) null else it.toString()
                })

                Mode.DEVIATION -> callback.updateEndDeviation(
                        endDeviationView.findViewById<NumberPicker>(R.id.hourPicker).value,
                        endDeviationView.findViewById<NumberPicker>(R.id.minPicker).value,
                )

                else -> Unit
            }

            // Dismissal comes after the callback, so the values are already delivered when the
            // sheet closes.
            dismiss()
        }

        view.cancelButton.setOnClickListener { dismiss() }
    }

    private fun loadNoteView(view: DialogBottomStaffLogEditNoteDeviationBinding) {
        view.container.let {
            // Clearing first keeps exactly one content view in the container and frees the reused
            // view from any earlier parent before it is added.
            it.removeAllViews()
            it.addView(noteView)
        }

        // Waits until the fragment is resumed, when the sheet is on screen, so the note input gets
        // the cursor as it appears.
        lifecycleScope.launchWhenResumed {
            noteView.findViewById<TextInputEditText>(R.id.noteInput).requestFocus()
        }
    }

    private fun loadEndDeviationView(view: DialogBottomStaffLogEditNoteDeviationBinding) {
        view.container.let {
            it.removeAllViews()
            it.addView(endDeviationView)
        }
    }

    private fun createNoteView(): View {
        val inflater = LayoutInflater.from(requireContext())
        // Here view is the fragment's root view, used only for layout params (attachToRoot is
        // false), so this must run after onCreateView.
        val view = inflater.inflate(R.layout.staff_edit_note_deviation_dialog_note, view as ViewGroup, false)

        val note = arguments?.get(NOTE_KEY) as? String
        if (note != null) {
            // Appending puts the cursor after the existing note, ready for further typing.
            view.findViewById<TextInputEditText>(R.id.noteInput).append(note)
        }

        return view
    }

    private fun createEndDeviationView(): View {
        val inflater = LayoutInflater.from(requireContext())
        val view = inflater.inflate(R.layout.staff_edit_note_deviation_dialog_deviation, view as ViewGroup, false)

        // Pads single digits with a zero: 7 shows as "07" and 12 as "12".
        val formatter = NumberPicker.Formatter { value -> if (value < 10) "0$value" else value.toString() }

        val now = LocalDateTime.now()

        val hourPicker = view.findViewById<NumberPicker>(R.id.hourPicker)
        hourPicker.apply {
            setFormatter(formatter)
            this.minValue = 0
            this.maxValue = 23
            // Without an hour argument the current hour is used. At 14:05 the pickers start at 14
            // and "05".
            this.value = (arguments?.get(HOUR_KEY) as? Int) ?: now.hourOfDay
        }
        
        val minPicker = view.findViewById<NumberPicker>(R.id.minPicker)
        minPicker.apply {
            setFormatter(formatter)
            this.minValue = 0
            this.maxValue = 59
            this.value = (arguments?.get(MIN_KEY) as? Int) ?: now.minuteOfHour
        }
        
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy isn't held, after which binding
        // throws.
        safeBinding = null
    }

}
