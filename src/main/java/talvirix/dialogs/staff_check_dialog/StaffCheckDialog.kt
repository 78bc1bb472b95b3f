package talvirix.dialogs.staff_check_dialog

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import custom.viewbinding.ViewBindingDialogFragment
import java.time.LocalTime
import kotlinx.coroutines.launch
import model.DestType
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogStaffCheckBinding
import talvirix.dialogs.edit_note_deviation.StaffEditNoteDeviationDialog
import talvirix.interfaces.StaffCheckDialogListener
import talvirix.model.StaffCheckData
import user_role.RealmController
import util.DateTimeFormatters
import util.dismissOnMultiUserPin
import util.getCurrentUserRoleOrNull
import util.loadImage

class StaffCheckDialog :
    ViewBindingDialogFragment<DialogStaffCheckBinding>(),
    StaffEditNoteDeviationDialog.StaffEditNoteDeviationCallback {

    companion object {
        const val TAG = "StaffCheckDialog.tag"

        private const val DATA = "staff_check_data"
        private const val DEST_TYPE = "staff_check_dest_type"
        private const val HIDE_CHECK_IN_BUTTON = "staff_check_hide_check_button"

        const val REQUEST_CODE = 154

        fun newInstance(
            data: StaffCheckData,
            destType: DestType?,
            hideCheckInButton: Boolean
        ): StaffCheckDialog {
            return StaffCheckDialog().apply {
                arguments = bundleOf(
                    DATA to data,
                    DEST_TYPE to destType,
                    HIDE_CHECK_IN_BUTTON to hideCheckInButton
                )
            }
        }
    }

    private val data by lazy {
        arguments?.get(DATA) as? StaffCheckData ?: throw IllegalArgumentException(DATA)
    }
    private val latestLog by lazy { data.latestLog }
    private val destType by lazy { arguments?.get(DEST_TYPE) as? DestType }

    private val hideCheckInButton by lazy {
        arguments?.get(HIDE_CHECK_IN_BUTTON) as? Boolean ?: false
    }

    private var commentChanged: Boolean = false
    private var editedNote: String? = null
    private var editedNoteHandled: Boolean = false
    private var hasChecked = false
    var inactiveDismiss = false

    private lateinit var listener: StaffCheckDialogListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dismissOnMultiUserPin()
        setStyle(
            STYLE_NO_TITLE,
            android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
        )
        listener = targetFragment as StaffCheckDialogListener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        return inflater.inflate(R.layout.dialog_staff_check, container, false)
            .apply { setSafeBinding(DialogStaffCheckBinding.bind(this)) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initData(views)
        initListeners(views)
    }

    private fun initData(view: DialogStaffCheckBinding) {
        setCheckedStatus(latestLog?.isCheckedIn)

        view.userName.text = data.user.fullName
        if (data.hasComment) view.noteRealText.apply {
            text = data.comment
            movementMethod = ScrollingMovementMethod()
        }
        view.userImage.loadImage(data.user)

        if (!data.hasScheduleMod) {
            view.scheduleGroup.visibility = View.GONE
        } else {
            view.userPlannedTime.text = getPlannedTimeString(data.endDeviation)
        }

        // Check times are only shown to super users and to the user the log belongs to
        if (data.hasLog) lifecycleScope.launch {
            RealmController.getCurrentUserRoleOrNull(requireContext(), destType)?.takeIf {
                it.isSuperUser || it.user.objectId == data.user.objectId
            }?.let {
                view.checkGroup.visibility = View.VISIBLE
                view.userCheckTime.text = getUserCheckingTimes(data)
            }
        }
    }

    private fun initListeners(view: DialogStaffCheckBinding) {
        view.checkInButton.setOnClickListener {
            if (!hasChecked) {
                hasChecked = true
                val checkedIn = latestLog?.isCheckedIn != true
                val newNote = editedNote ?: if (commentChanged) "" else null
                listener.updateChecking(data, checkedIn, newNote)
                editedNoteHandled = true
                dismiss()
            }
        }

        view.noteRealText.setOnClickListener {
            StaffEditNoteDeviationDialog.newInstance(
                editedNote ?: data.comment,
                data.user.fullName,
                data.user.thumbImage
            ).apply {
                setTargetFragment(this@StaffCheckDialog, 234)
            }.show(parentFragmentManager, "StaffEditNoteDeviationDialog.TAG")
        }
    }

    private fun setCheckedStatus(checkedIn: Boolean?) {
        binding.dialogCard.backgroundTintList =
            ColorStateList.valueOf(getColor(true, checkedIn))

        if (hideCheckInButton) {
            binding.checkInButton.visibility = View.GONE
        } else {
            binding.checkInButton.backgroundTintList =
                ColorStateList.valueOf(getColor(false, checkedIn))
            binding.checkInButton.text = getString(
                if (checkedIn == true) R.string.menu_check_out else R.string.menu_check_in
            )
        }
    }

    override fun updateNote(note: String?) {
        commentChanged = true
        editedNote = note

        if (note != null) binding.noteRealText.apply {
            text = note
            movementMethod = ScrollingMovementMethod()
        } else binding.noteRealText.apply {
            setText(R.string.add_new_comment)
            movementMethod = null
        }
    }

    override fun updateEndDeviation(hour: Int, min: Int) {
        listener.updateEndDeviation(data, LocalTime.of(hour, min))
        dismiss()
    }

    fun dismissOneHourPause() {
        inactiveDismiss = true
        dismiss()
    }

    override fun onDestroy() {
        if (!inactiveDismiss && commentChanged && !editedNoteHandled) {
            listener.addNote(data, editedNote)
        }

        super.onDestroy()
    }

    // Color of the dialog card (background) or of the check button for the current check state
    private fun getColor(background: Boolean, checkedIn: Boolean?): Int {
        return ContextCompat.getColor(
            requireContext(),
            when {
                background && checkedIn == true -> R.color.staff_attendace_check_in
                background && checkedIn == false -> R.color.staff_attendace_check_out
                background && checkedIn == null -> R.color.white
                !background && checkedIn == false -> R.color.staff_attendace_check_in
                !background && checkedIn == true -> R.color.staff_attendace_check_out
                !background && checkedIn == null -> R.color.staff_attendace_check_in
                else -> R.color.background
            }
        )
    }

    private fun getPlannedTimeString(endDeviation: LocalTime?): String {
        data.day?.let { day ->
            val str = when {
                day.isFree -> requireContext().getString(R.string.tyra_absent)
                endDeviation != null -> {
                    "${day.startTime ?: ""} - ${endDeviation.format(DateTimeFormatters.time)}"
                }
                day.hasTimes() -> "${day.startTime} - ${day.endTime}"
                else -> null
            }
            if (str != null) return str
        }

        return endDeviation?.let { "-$endDeviation" } ?: run {
            requireContext().getString(R.string.tyra_no_sched)
        }
    }

    private fun getUserCheckingTimes(data: StaffCheckData) =
        StringBuilder().apply {
            if (data.hasCheckinData) {
                data.firstCheckInTime?.format(DateTimeFormatters.time)?.let { str ->
                    append(str)
                }
                append(" - ")
                data.latestLog?.takeIf { it.isCheckedIn == false }?.let {
                    it.actualTimeStamp?.format(DateTimeFormatters.time)?.let { str ->
                        append(str)
                    }
                }
            }
        }.toString()
}
