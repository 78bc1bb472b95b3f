/*
 * Shows a kid's details in a dialog: name, photo, three kinds of note, allergies, other info,
 * check-in or check-out state, sickness and today's schedule. The companion `show` puts the kid
 * into the arguments, and the lazily built view model is created from them. `initObserver` redraws
 * the whole layout each time `kidWithSchedule` emits. Clicks open the check-out editor, the
 * comment input or a per-note copy/edit/delete menu, and each of these reports back through the
 * view model. On dismissal the newest kid in `vm.kid`'s replay cache is posted as a fragment
 * result, and the listener registered in `show` passes it to the caller's callback.
 */
package attendance.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.util.LinkifyCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope

import check_in_out.checking_dialog.KidCheckOutEditDialog
import check_in_out.comment.DialogCheckCommentInput

import custom.viewbinding.ViewBindingDialogFragment

import dialogs.DialogAreYouSure

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import live_data.SnackBarLiveData

import model.IsReadOnly
import model.Kid

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogAttendanceKidInfoBinding

import user_role.RealmController

import util.DateTimeFormatters
import util.getColor
import util.loadImage
import util.openDropDownMenu
import util.setUpSnackBar
import util.toLocalDate
import util.toLocalDateTime

import java.time.LocalDate

class AttendanceKidInfoDialog : ViewBindingDialogFragment<DialogAttendanceKidInfoBinding>(), View.OnClickListener {
    companion object {
        const val TAG = "AttendanceKidInfoDialog.TAG"

        const val KID_KEY = "AttendanceKidInfoDialog.KID"
        const val REQUEST_KEY = "AttendanceKidInfoDialog.REQUEST"

        @JvmStatic
        fun show(owner: Fragment, kid: Kid, callback: UpdateKidCallback): AttendanceKidInfoDialog? {
            // Returns null without showing anything when a fragment tagged TAG is already in the
            // owner's parent fragment manager, so repeated taps cannot stack two copies.
            if (owner.parentFragmentManager.findFragmentByTag(TAG) != null) return null
            val dialog = AttendanceKidInfoDialog()
            dialog.arguments = Bundle().apply {
                putParcelable(KID_KEY, kid)
            }
            dialog.show(owner.parentFragmentManager, TAG)
            // The listener is attached to the dialog itself under REQUEST_KEY, which is the key
            // `onDismiss` uses. A missing or null kid in the result is ignored, so the callback
            // only ever receives a real kid.
            dialog.setFragmentResultListener(REQUEST_KEY) { _, result ->
                val updatedKid = result.getParcelable<Kid>(KID_KEY)
                if (updatedKid != null) {
                    callback.updatedKid(updatedKid)
                }
            }
            return dialog
        }
    }


    /**
     * The factory reads the Kid from the KID_KEY argument and throws IllegalStateException if it
     * is missing or is not a Kid. The dialog must therefore be created with that argument, as
     * `show` does. The first access happens in `initObserver`, after the view exists, so
     * `requireContext` has a context.
     */
    val vm by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return AttendanceKidInfoDialogViewModel(
                    SnackBarLiveData(requireContext()),
                    arguments?.get(KID_KEY) as? Kid ?: throw IllegalStateException()
                ) as T
            }
        }).get(AttendanceKidInfoDialogViewModel::class.java)
    }


    /**
     * Set to true when the check-out editor returns an updated kid.
     */
    private var kidUpdated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
    }

    override fun onStart() {
        super.onStart()
        // Asks for the soft keyboard to be shown when the dialog window appears.
        dialog?.window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        )
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // is drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with attachToParent false because the DialogFragment adds the returned root
        // itself.
        setSafeBinding(DialogAttendanceKidInfoBinding.inflate(inflater, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObserver()
        initListeners()
    }

    private fun initListeners() {
        binding.editButton.setOnClickListener(this)
        binding.pinnedNoteMenu.setOnClickListener(this)
        binding.tempNoteMenu.setOnClickListener(this)
        binding.hiddenNoteMenu.setOnClickListener(this)
        binding.commentButton.setOnClickListener(this)
    }

    /**
     * Note menus pass a fixed option number: 1 is the pinned note, 2 the temporary note and 3 the
     * hidden note. `copyText`, `deleteNoteOnKid` and `openCommentDialog` all rely on the same
     * numbering.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.edit_button -> openCheckOutEdit()
            R.id.comment_button -> openCommentDialog()
            R.id.pinned_note_menu -> noteOptionMenu(v, 1)
            R.id.temp_note_menu -> noteOptionMenu(v, 2)
            R.id.hidden_note_menu -> noteOptionMenu(v, 3)
        }
    }

    private fun initObserver() {
        setUpSnackBar(vm.snackBarLiveData)

        // Each emission destructures into the kid, the current schedule and a holiday flag; a null
        // emission leaves the view unchanged.
        vm.kidWithSchedule.asLiveData().observe(this) {
            if (it == null) return@observe
            val (kid, currentSchedule, todayIsHoliday) = it

            binding.kidNameText.text = kid.kidName
            binding.kidImage.loadImage(kid)
            // The comment button shows only on non-holidays when at least one of the three note
            // fields is null. For example, notis set but pickupInfo null gives VISIBLE. A blank
            // but non-null string counts as present.
            binding.commentButton.visibility =
                if (!todayIsHoliday &&
                    (kid.pickupInfo == null || kid.notis == null || kid.hiddenNotis == null)
                )
                    View.VISIBLE
                else
                    View.GONE

            // For each note, non-blank text is shown and passed through Linkify.ALL, which turns
            // web, email, phone and map text into links. Otherwise the holder is hidden and the
            // text cleared, so an earlier emission's note does not linger.
            if (!kid.notis.isNullOrBlank()) {
                binding.pinnedNoteText.text = kid.notis
                LinkifyCompat.addLinks(binding.pinnedNoteText, Linkify.ALL)
                binding.pinnedNoteHolder.visibility = View.VISIBLE
            } else {
                binding.pinnedNoteHolder.visibility = View.GONE
                binding.pinnedNoteText.text = null
            }

            if (!kid.pickupInfo.isNullOrBlank()) {
                binding.tempNoteText.text = kid.pickupInfo
                LinkifyCompat.addLinks(binding.tempNoteText, Linkify.ALL)
                binding.tempNoteHolder.visibility = View.VISIBLE
            } else {
                binding.tempNoteHolder.visibility = View.GONE
                binding.tempNoteText.text = null
            }

            if (!kid.hiddenNotis.isNullOrBlank()) {
                binding.hiddenNoteText.text = kid.hiddenNotis
                LinkifyCompat.addLinks(binding.hiddenNoteText, Linkify.ALL)
                binding.hiddenNoteHolder.visibility = View.VISIBLE
            } else {
                binding.hiddenNoteHolder.visibility = View.GONE
                binding.hiddenNoteText.text = null
            }

            // Allergies and other info are made visible only when they have non-blank text.
            if (!kid.allergies.isNullOrBlank()) {
                binding.allergiesText.text = kid.allergies
                binding.allergiesGroup.visibility = View.VISIBLE
            }

            if (!kid.otherInfo.isNullOrBlank()) {
                binding.otherText.text = kid.otherInfo
                binding.otherGroup.visibility = View.VISIBLE
            }

            if (kid.isCheckIn == 1) {
                // Kid is checked in
                binding.checkingGroup.visibility = View.VISIBLE
                binding.editButton.visibility = View.VISIBLE
                binding.editPickupIcon.visibility = View.VISIBLE

                // `kid_checking_at` takes two arguments. The first is passed empty and `trim`
                // strips the whitespace it leaves, so only the pickup time remains.
                if (kid.timeToPickup.isNullOrBlank()) {
                    binding.dropPickTimeText.text = getString(R.string.not_specified)
                } else {
                    binding.dropPickTimeText.text =
                        getString(R.string.kid_checking_at, "", kid.timeToPickup).trim()
                }

                if (!kid.pickupWho.isNullOrEmpty()) {
                    binding.dropPickAction.setText(R.string.attendance_will_be_picked_up_by)
                    // Only the first entry of `pickupWho` is shown. Its name renders as "Sam" with
                    // no relation, or as "Sam (dad)" when the relation is "dad".
                    val ui = kid.pickupWho.first()

                    binding.dropPickImage.loadImage(ui)
                    binding.dropPickImage.visibility = View.VISIBLE

                    binding.dropPickNameText.text = if (ui.relation.isNullOrBlank()) {
                        ui.firstName
                    } else {
                        ui.firstName + " " + "(" + ui.relation + ")"
                    }
                    binding.dropPickNameText.visibility = View.VISIBLE
                } else {
                    binding.dropPickAction.setText(R.string.attendance_will_be_picked_up)
                    binding.dropPickNameText.visibility = View.GONE
                }
            } else if (kid.lastCheckInOut != null && !kid.pickupWho.isNullOrEmpty()) {
                // Kid is checked out
                binding.checkingGroup.visibility = View.VISIBLE
                // The checked-out branch applies only when there is a last check time and at least
                // one pickup person. It hides both edit controls because a finished check-out has
                // no pickup to change.
                binding.editPickupIcon.visibility = View.GONE
                binding.editButton.visibility = View.GONE

                val localDateTime = kid.lastCheckInOut.toLocalDateTime()
                val localDate = localDateTime.toLocalDate()
                // For a check-out today only the time is shown; on any other day the time is
                // followed by the day of the month in parentheses.
                val localTimeText =
                    if (localDate == LocalDate.now())
                        DateTimeFormatters.time.format(localDateTime)
                    else
                        "${DateTimeFormatters.time.format(localDateTime)} (${DateTimeFormatters.dateInMonth.format(localDateTime)})"

                val kidCheckingAtLabel = getString(R.string.kid_checking_at, "", localTimeText).trim()
                binding.dropPickTimeText.text = kidCheckingAtLabel

                val spannable = SpannableStringBuilder()
                val colorSpan = ForegroundColorSpan(getColor(R.color.ux_schedule_main))
                // Appending with a span applies the colour to exactly the appended label.
                spannable.append(
                    getString(R.string.menu_check_out_by),
                    colorSpan,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                binding.dropPickAction.text = SpannedString(spannable)

                val ui = kid.pickupWho.first()
                binding.dropPickImage.loadImage(ui)
                binding.dropPickImage.visibility = View.VISIBLE
                binding.dropPickNameText.text = if (ui.relation.isNullOrBlank()) {
                    ui.firstName
                } else {
                    ui.firstName + " " + "(" + ui.relation + ")"
                }
                binding.dropPickNameText.visibility = View.VISIBLE
            } else {
                binding.checkingGroup.visibility = View.GONE
            }

            // The absence block is shown only for a kid who is not checked in and whose isSick is
            // 1.
            if (kid.isCheckIn != 1 && kid.isSick == 1) {
                // Kid is sick
                if (kid.backFrSickness != null) {
                    val spannable = SpannableStringBuilder()
                    val backDateText = DateTimeFormatters.shortDate.format(kid.backFrSickness.toLocalDate())
                    val scheduledText = getString(R.string.schedule_scheduled_back, backDateText)

                    // The date's position inside the localized sentence is found by searching for
                    // it. Because `setSpan`'s end is exclusive, the range end `start + length`
                    // covers exactly the date. For example, a 4-character date at index 5 gives
                    // 5..9 and marks characters 5 to 8.
                    val absentStartAt = scheduledText.indexOf(backDateText)
                    val absentRange = absentStartAt..(absentStartAt + backDateText.length)
                    val greenSpan = ForegroundColorSpan(getColor(R.color.green_check_in_color))
                    val blackSpan = ForegroundColorSpan(Color.BLACK)
                    // The whole sentence gets the green span first, and the date part then gets an
                    // additional black span.
                    spannable.append(
                        scheduledText,
                        greenSpan,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spannable.setSpan(
                        blackSpan,
                        absentRange.first,
                        absentRange.last,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    binding.absenceLabel.text = SpannedString(spannable)
                }
                binding.absenceGroup.visibility = View.VISIBLE

                // A sickness value of "??" is treated like null, and the reason line is hidden.
                if (kid.sickness == null || kid.sickness == "??") {
                    binding.absenceText.visibility = View.GONE
                } else {
                    binding.absenceText.text = kid.sickness
                    binding.absenceText.visibility = View.VISIBLE
                }

                binding.scheduleIcon.visibility = View.GONE
                val spannable = SpannableStringBuilder()
                val colorSpan = ForegroundColorSpan(getColor(R.color.ux_absence_main))
                spannable.append(
                    getString(R.string.tyra_absent),
                    colorSpan,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                binding.scheduleText.text = SpannedString(spannable)
                // Returning here skips the schedule rendering below, so the scheduleText keeps its
                // absent label and the schedule icon stays hidden.
                return@observe
            }

            // Precedence: a free day wins over times, and times win over the "no schedule" text. A
            // schedule with neither falls through to that text.
            binding.scheduleText.text = if (currentSchedule?.isFree == true) {
                getString(R.string.tyra_free)
            } else if (currentSchedule?.hasTimes() == true) {
                "${currentSchedule.startTime}-${currentSchedule.endTime}"
            } else {
                getString(R.string.menu_checkin_out_no_schedule)
            }

            binding.scheduleIcon.visibility = View.VISIBLE
        }
    }

    private fun openCheckOutEdit() {
        lifecycleScope.launch {
            // Suspends until `vm.kid` has a value. The editor's result is emitted into `vm.kid`,
            // whose replay cache `onDismiss` reads to report the change.
            val kid = vm.kid.first()
            KidCheckOutEditDialog.show(this@AttendanceKidInfoDialog, kid, true) { updatedKid ->
                kidUpdated = true
                vm.kid.tryEmit(updatedKid)
            }
        }
    }

    private fun openCommentDialog(forOption: Int? = null) {
        // Main.immediate runs the block without a redispatch when already on the main thread, so
        // the comment dialog opens in the same frame as the click.
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            val parsedKid = vm.parseKid.first()

            val dialogFragment = if (forOption != null) {
                // When opened from a note menu, the input is limited to that note's option.
                // Without an option, all options are offered.
                DialogCheckCommentInput.newInstance(parsedKid, availableOptions = intArrayOf(forOption))
            } else {
                DialogCheckCommentInput.newInstance(parsedKid)
            }
            dialogFragment.show(parentFragmentManager, "DialogCheckCommentInput.TAG")

            // The result key and the STARTING_OPTION and TEXT keys must match the ones
            // DialogCheckCommentInput writes. The option and text are handed to `vm.setComments`.
            dialogFragment.setFragmentResultListener("DialogCheckCommentInput.REQUEST_KEY") { _, result ->
                vm.setComments(
                    requireContext(),
                    result.getInt("DialogCheckCommentInput.STARTING_OPTION"),
                    result.getString("DialogCheckCommentInput.TEXT")
                )
            }
        }
    }

    private fun noteOptionMenu(noteMenuView: View, option: Int) {
        // With no current role the user is treated as allowed to edit.
        val isUserReadOnly = RealmController.mCurrentUserRole?.isReadOnly(IsReadOnly.CHECKING) ?: false

        // `listOfNotNull` drops the edit entry for read-only users. Their menu is then copy and
        // delete only, which is why position 1 is handled according to the role.
        val options = listOfNotNull(
            getString(R.string.note_copy_text),
            if (isUserReadOnly) null else getString(R.string.tyra_edit),
            SpannableStringBuilder().let {
                val spannableBuilder = it
                val colorSpan = ForegroundColorSpan(getColor(R.color.red_check_out_merre_color))
                spannableBuilder.append(
                    getString(R.string.delete),
                    colorSpan,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                SpannedString(spannableBuilder)
            }
        )

        noteMenuView.openDropDownMenu(options) { pos ->
            when (pos) {
                0 /* copy text */ -> copyText(option)
                1 /* edit, or delete for read-only users */ -> {
                    if (isUserReadOnly) deleteNoteOnKid(option) else openCommentDialog(option)
                }

                2 /* delete */ -> deleteNoteOnKid(option)
            }
        }
    }

    private fun copyText(option: Int) {
        lifecycleScope.launch {
            val parsedKid = vm.parseKid.first()
            // Any option other than 1 to 3 ends the coroutine without touching the clipboard.
            val textToCopy: String? = when (option) {
                1 -> parsedKid.pinnedNote
                2 -> parsedKid.tempNote
                3 -> parsedKid.hiddenNote
                else -> return@launch
            }

            val clipboardManager = activity?.let { ContextCompat.getSystemService(it, ClipboardManager::class.java) }
            // Without a host activity or a clipboard service, a generic error snackbar is shown
            // instead of copying.
            if (clipboardManager == null) {
                vm.snackBarLiveData.showError()
                return@launch
            }
            // The clip is labelled with the "note" string; the copied text may be null if the
            // parsed note is absent.
            val clipData = ClipData.newPlainText(getString(R.string.note), textToCopy)
            clipboardManager.setPrimaryClip(clipData)
            Toast.makeText(
                requireContext(),
                getString(R.string.clipboard_copied_text),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun deleteNoteOnKid(option: Int) {
        // An unknown option returns before any confirmation dialog is shown.
        val deleteTextType = when (option) {
            1 -> getString(R.string.tyra_pinned_note)
            2 -> getString(R.string.tyra_temporary_note)
            3 -> getString(R.string.tyra_hidden_note)
            else -> return
        }
        val dialog = DialogAreYouSure.newInstance(DialogAreYouSure.ActionType.DELETE, deleteTextType)
        dialog.show(parentFragmentManager, "AreYouSureDialog.TAG")
        // The confirmation defaults to false, so a result without the confirmed key deletes
        // nothing. The key strings must match those DialogAreYouSure writes.
        dialog.setFragmentResultListener("AreYouSureDialog.request_key") { _, result ->
            if (result.getBoolean("AreYouSureDialog.confirmed_key", false)) {
                vm.deleteComment(option)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, whether or not anything changed. An empty replay cache puts
        // null in the bundle, which the listener in `show` ignores.
        setFragmentResult(
            REQUEST_KEY,
            bundleOf(KID_KEY to vm.kid.replayCache.firstOrNull())
        )
    }
}
