/*
 * A full-screen dialog that shows one kid's check-in state, day schedule, pickup person and notes,
 * and lets a parent check the kid in or out, edit pickup details and copy, edit or delete notes.
 * Every value comes from a ParentKidCheckingViewModel built from the Kid in the arguments, and its
 * flows drive the view updates. The sub-dialogs (profile, pickup edit, comment input, delete
 * confirmation) send their results back into that view model. The dialog reports back through a
 * fragment result: finishWithUpdate sends LOG_IN or LOG_OUT after a check, and onDismiss sends
 * UPDATE when only other data changed. hasSetFragmentResult stops a second result from being sent.
 */
package menu.dialog.parent_checking

import android.content.ClipData
import android.content.ClipboardManager
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.text.util.LinkifyCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope

import check_in_out.Action
import check_in_out.checking_dialog.KidCheckOutEditDialog
import check_in_out.comment.DialogCheckCommentInput

import custom.viewbinding.ViewBindingDialogFragment

import dialogs.DialogAreYouSure

import java.time.LocalDate
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import live_data.SnackBarLiveData

import menu.Kid
import menu.dialog.kid_profile.ParentKidProfileDialog

import model.KidSubClassKotlin
import model.Relative

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogParentKidCheckingBinding

import util.collectOnLifeCycle
import util.formatName
import util.getColor
import util.loadImage
import util.openDropDownMenu
import util.setBackgroundColorRes
import util.setProfileImage
import util.setUpSnackBar
import util.toLocalDateTime
import util.translateRelation

class ParentKidCheckingDialog : ViewBindingDialogFragment<DialogParentKidCheckingBinding>(),
        View.OnClickListener {

    companion object {
        const val TAG = "ParentKidCheckingDialog.TAG"
        private const val REQUEST_KEY = "ParentKidCheckingDialog.request_key"
        private const val KID_KEY = "ParentKidCheckingDialog.kid_key"
        private const val ACTION_KEY = "ParentKidCheckingDialog.action_key"

        @JvmStatic
        fun show(owner: Fragment, kid: Kid, callback: UpdateParentKidCallback) {
            // If a dialog with this tag is already in the manager, the call does nothing. No
            // second dialog is stacked, and no listener is registered, so the callback does not
            // fire for this call.
            if (owner.parentFragmentManager.findFragmentByTag(TAG) != null) {
                return
            }

            val dialog = ParentKidCheckingDialog()
            dialog.arguments = bundleOf(KID_KEY to kid)
            dialog.show(owner.parentFragmentManager, TAG)

            // Both the kid and the action name must be in the bundle. If either is missing, the
            // callback is skipped without any error.
            dialog.setFragmentResultListener(REQUEST_KEY) { _, result ->
                val kidResult = result.getParcelable<Kid>(KID_KEY) ?: return@setFragmentResultListener
                val actionName = result.getString(ACTION_KEY) ?: return@setFragmentResultListener
                // valueOf throws for a name that is not in Action. Both writers in this class pass
                // action.name, so only LOG_IN, LOG_OUT or UPDATE arrive from here.
                val action = Action.valueOf(actionName)
                callback.updatedKid(kidResult, action)
            }
        }
    }

    interface UpdateParentKidCallback {
        fun updatedKid(kid: Kid, action: Action)
    }

    /**
     * The factory ignores the requested class and always builds the parent checking view model
     * from the context, a new SnackBarLiveData and the Kid argument. The first access needs the
     * fragment to be attached, and it throws IllegalStateException if the argument is missing or
     * is not a Kid.
     */
    val vm by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                val app = requireContext()
                val snackbar = SnackBarLiveData(requireContext())
                val kidKey = arguments?.get(KID_KEY) as? Kid
                    ?: throw IllegalStateException()

                return ParentKidCheckingViewModel(app, snackbar, kidKey) as T
            }
        }).get(ParentKidCheckingViewModel::class.java)
    }

    /**
     * Set from the profile dialog's result; one of the flags that makes onDismiss send an UPDATE
     * result.
     */
    private var updatedImage = false
    /**
     * Set only when pickup info is edited while the kid is checked in.
     */
    private var updatedPickUp = false
    /**
     * True once finishWithUpdate has sent a LOG_IN or LOG_OUT result. onDismiss then skips its
     * UPDATE result.
     */
    private var hasSetFragmentResult = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return DialogParentKidCheckingBinding.inflate(inflater, container, false).also { safeBinding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Abbreviated weekday, two-digit day and abbreviated month, formatted in the device's
        // default locale.
        binding.todayLabel.text = LocalDate.now().format(DateTimeFormatter.ofPattern("EE, dd MMM"))
        initListeners()
        initObservers()
    }

    private fun initListeners() {
        binding.checkButton.setOnClickListener(this)
        binding.retrieveCard.setOnClickListener(this)
        binding.kidProfileButton.setOnClickListener(this)
        binding.commentButton.setOnClickListener(this)
        binding.pinnedNoteMenu.setOnClickListener(this)
        binding.tempNoteMenu.setOnClickListener(this)
        binding.pinnedNoteCard.setOnClickListener(this)
        binding.tempNoteCard.setOnClickListener(this)
    }

    /**
     * The note menus pass 1 for the pinned note and 2 for the temporary note. The same codes
     * select the note in copyText, openCommentDialog and deleteNoteOnKid.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.check_button -> vm.checkInOutKid(requireContext())
            R.id.retrieve_card -> openRetrieveDialog()
            R.id.comment_button -> openCommentDialog()
            R.id.kid_profile_button -> openProfile()
            R.id.pinned_note_menu -> noteOptionMenu(v, 1)
            R.id.temp_note_menu -> noteOptionMenu(v, 2)
            R.id.pinned_note_card -> vm.togglePinnedCard()
            R.id.temp_note_card -> vm.toggleTempCard()
        }
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackbar)

        // Each emission pairs the kid with whether the check button should show. After the redraw,
        // progress is cleared so the debounced spinner hides.
        vm.kidFlow.asLiveData().observe(this, { updatePair ->
            if (updatePair != null) {
                val kid = updatePair.first
                updateViews(kid, updatePair.second)
                vm.progress.value = false
            }
        })

        vm.daySchedule.asLiveData().observe(this, { day ->
            if (day != null) {
                // A free day wins over times. Times show as "start-end", and a day with neither
                // gets the no-schedule text.
                binding.scheduleTimeLabel.text = when {
                    day.isFree -> getString(R.string.tyra_free)
                    day.hasTimes() -> "${day.startTime}-${day.endTime}"
                    else -> getString(R.string.menu_checkin_out_no_schedule)
                }
            }
        })

        // Because of the debounce, a progress value has to stay unchanged for 500 ms before it
        // reaches the view. A true followed by false within that window never shows the spinner.
        // safeBinding guards against an emission after the view is gone.
        vm.progress.debounce(500).asLiveData().observe(this, { run ->
            if (run != null) {
                safeBinding?.progressBar?.visibility = if (run) View.VISIBLE else View.GONE
            }
        })

        // A null emission closes the dialog without a check result, though onDismiss may still
        // send UPDATE. A kid ends the dialog with a LOG_IN or LOG_OUT result.
        vm.finishWithChecking.asLiveData().observe(this, { parentKid ->
            if (parentKid == null) {
                dismiss()
            } else {
                finishWithUpdate(parentKid)
            }
        })

        // Collected only while resumed. Expanded allows 20 lines and collapsed allows 3. The
        // "more" label shows only when collapsed and the text has more than three lines.
        vm.isPinnedCardExpanded.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { expand ->
            binding.pinnedNoteText.maxLines = if (expand) 20 else 3
            binding.pinnedMoreTv.visibility = if (!expand && binding.pinnedNoteText.lineCount > 3) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        vm.isTempCardExpanded.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { expand ->
            binding.tempNoteText.maxLines = if (expand) 20 else 3
            binding.tempMoreTv.visibility = if (!expand && binding.tempNoteText.lineCount > 3) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    private fun updateViews(parseKid: Kid, showButton: Boolean) {
        binding.kidImage.setProfileImage(parseKid.thumbImage)
        binding.kidName.text = parseKid.kidName
        // The comment button hides only when both pickupInfo and note are non-null. If either is
        // null, it stays visible.
        binding.commentButton.visibility = if (parseKid.pickupInfo != null && parseKid.note != null) GONE else VISIBLE

        binding.dialogTitle.text = formatName(parseKid.firstName, parseKid.lastName, false)

        // The first entry of whoCheckedInOut is shown as the person who last checked the kid in or
        // out. isCheckedIn == 1 picks the check-in title and colour, and any other value picks
        // check-out.
        val lastParent = parseKid.whoCheckedInOut?.firstOrNull()
        if (lastParent != null) {
            binding.dropperOffUserImage.loadImage(lastParent)
            binding.checkedInCardTitle.setText(if (parseKid.isCheckedIn == 1) R.string.menu_check_in_by else R.string.menu_check_out_by)
            binding.checkedInCardTitle.setTextColor(ContextCompat.getColor(requireContext(), if (parseKid.isCheckedIn == 1) R.color.ux_kidchecking_in_main else R.color.ux_kidchecking_out_main))
            binding.droppedOffName.text = formatName(lastParent.firstName, lastParent.lastName)
            binding.droppedOffRelation.text = translateRelation(lastParent.relation.orEmpty(), requireContext())
            val checkInOut = parseKid.checkInOutDate?.toLocalDateTime()
            if (checkInOut != null) {
                binding.checkInTimeHours.text = checkInOut.format(DateTimeFormatter.ofPattern("HH:mm"))
                binding.checkInTimeDate.text = checkInOut.format(DateTimeFormatter.ofPattern("d MMM"))
                binding.checkInTimeHours.visibility = VISIBLE
                // The date is shown only when the check time is not today. A check from an earlier
                // day shows both hour and date, and one from today shows only the hour.
                binding.checkInTimeDate.visibility = if (checkInOut.toLocalDate() != LocalDate.now()) VISIBLE else GONE
            } else {
                binding.checkInTimeHours.visibility = GONE
                binding.checkInTimeDate.visibility = GONE
            }
            binding.checkingHistoryGroup.visibility = VISIBLE
        } else {
            binding.checkingHistoryGroup.visibility = GONE
        }

        if (showButton) {
            // The button offers the opposite of the current state: a checked-in kid (1) gets a
            // red-themed "check out" button, and any other value gets "check in".
            if (parseKid.isCheckedIn == 1) {
                binding.checkButton.setText(R.string.firstpage_check_out)
                binding.checkButton.setBackgroundColorRes(R.color.ux_kidchecking_out_main)
            } else {
                binding.checkButton.setText(R.string.firstpage_check_in)
                binding.checkButton.setBackgroundColorRes(R.color.ux_kidchecking_in_main)
            }
            binding.checkButton.visibility = VISIBLE
        } else {
            binding.checkButton.visibility = GONE
        }

        // The title depends only on pickupWho being non-null. An empty list gives the "picked up
        // by" title with the "no one chosen" name below it.
        binding.retrievedCardTitle.text = getString(if (parseKid.pickupWho != null) {
            R.string.attendance_will_be_picked_up_by
        } else {
            R.string.attendance_will_be_picked_up
        })

        val pickUpUser = parseKid.pickupWho?.firstOrNull()
        when (pickUpUser) {
            null -> {
                binding.retrieveName.text = getString(R.string.custom_pickup_no_one_chosen)
                binding.retrieveRelation.visibility = GONE
                binding.retrieveUserImage.setImageResource(R.drawable.blank_user_small_round)
            }
            else -> {
                binding.retrieveRelation.visibility = VISIBLE
                binding.retrieveName.text = formatName(pickUpUser.firstName, pickUpUser.lastName, true)
                binding.retrieveRelation.text = translateRelation(pickUpUser.relation.orEmpty(), requireContext())
                // A Relative's relation uses the groups colour, and any other pickup user gets the
                // medium text colour.
                binding.retrieveRelation.setTextColor(when (pickUpUser) {
                    is Relative -> getColor(R.color.ux_groups_main)
                    else -> getColor(R.color.text_medium)
                })
                binding.retrieveUserImage.loadImage(pickUpUser)
            }
        }

        if (parseKid.timeToPickup.isNullOrBlank()) {
            // INVISIBLE rather than GONE keeps the time layout's space, so the card's layout does
            // not shift.
            binding.retrieveTimeLayout.visibility = INVISIBLE
        } else {
            binding.retrieveTimeLayout.visibility = VISIBLE
            binding.retrieveTimeHours.text = parseKid.timeToPickup
            binding.retrieveTimeDate.visibility = GONE
        }

        if (parseKid.note.isNullOrBlank()) {
            binding.pinnedNoteGroup.visibility = GONE
        } else {
            binding.pinnedNoteGroup.visibility = VISIBLE
            binding.pinnedNoteText.text = parseKid.note
            LinkifyCompat.addLinks(binding.pinnedNoteText, Linkify.ALL)
            // Until the TextView has been measured, lineCount is 0, so this coroutine polls every
            // 5 ms on the main thread. It then shows "more" only if the last laid-out line is
            // ellipsized. The expansion collector above also writes pinnedMoreTv.
            lifecycleScope.launch(Dispatchers.Main.immediate) {
                while (binding.pinnedNoteText.lineCount == 0) delay(5) // wait for layout to be calculated
                binding.pinnedMoreTv.visibility = if (binding.pinnedNoteText.layout.getEllipsisCount(binding.pinnedNoteText.lineCount - 1) > 0) VISIBLE else GONE
            }
        }

        if (parseKid.pickupInfo.isNullOrBlank()) {
            binding.tempNoteGroup.visibility = GONE
        } else {
            binding.tempNoteGroup.visibility = VISIBLE
            binding.tempNoteText.text = parseKid.pickupInfo
            LinkifyCompat.addLinks(binding.tempNoteText, Linkify.ALL)
            // Same wait-then-check as for the pinned note, applied to the temporary note's text
            // and "more" label.
            lifecycleScope.launch(Dispatchers.Main.immediate) {
                while (binding.tempNoteText.lineCount == 0) delay(5) // wait for layout to be calculated
                binding.tempMoreTv.visibility = if (binding.tempNoteText.layout.getEllipsisCount(binding.tempNoteText.lineCount - 1) > 0) VISIBLE else GONE
            }
        }
    }

    private fun openProfile() {
        // Reads replayCache, so the tap is silently ignored if parseKid has not emitted yet. The
        // listener is attached only when the profile dialog's show returns a dialog.
        val kid = vm.parseKid.replayCache.firstOrNull() ?: return
        ParentKidProfileDialog.show(this, kid)?.setFragmentResultListener("ParentKidProfileDialog.request_key") { _, result ->
            updatedImage = vm.checkIfImageHasUpdated(
                    result.getParcelable<KidSubClassKotlin>("ParentKidProfileDialog.kid_key"))
        }
    }

    private fun openRetrieveDialog() {
        // The checked-in flag is passed into the edit dialog. Every edit is forwarded to
        // vm.updateKid, but only an edit made while checked in marks the pickup as updated for
        // onDismiss.
        KidCheckOutEditDialog.show(this, vm.getKid(), vm.getKid().isCheckedIn == 1) { editedInfo ->
            if (vm.getKid().isCheckedIn == 1) {
                updatedPickUp = true
            }
            vm.updateKid(editedInfo)
        }
    }

    private fun noteOptionMenu(v: View, noteOption: Int) {
        val copyTitle = getString(R.string.note_copy_text)
        val editTitle = getString(R.string.tyra_edit)
        // The span covers only the appended delete text, from the builder's length before the
        // append to its length after. This colours that entry red.
        val deleteTitle = SpannedString(SpannableStringBuilder().apply {
            val span = ForegroundColorSpan(getColor(R.color.red_check_out_merre_color))
            val startSpan = length
            append(getString(R.string.delete))
            setSpan(span, startSpan, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        })
        val menuTitles = listOf(copyTitle, editTitle, deleteTitle)
        // Option indexes follow menuTitles order: 0 copies, 1 opens the comment editor on that
        // note, and 2 asks before deleting.
        v.openDropDownMenu(menuTitles) { option ->
            when (option) {
                0 -> copyText(noteOption)
                1 -> openCommentDialog(noteOption)
                2 -> deleteNoteOnKid(noteOption)
            }
        }
    }

    private fun openCommentDialog(openWithOption: Int? = null) {
        // parseKid.first() suspends until the kid is available. With an option, the comment dialog
        // opens on that note type (1 pinned, 2 temporary). Without one, it uses its own starting
        // option.
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            val dialog = if (openWithOption != null) {
                DialogCheckCommentInput.newInstance(vm.parseKid.first(), false, intArrayOf(openWithOption))
            } else {
                DialogCheckCommentInput.newInstance(vm.parseKid.first(), false)
            }
            dialog.show(parentFragmentManager, "DialogCheckCommentInput.TAG")
            dialog.setFragmentResultListener("DialogCheckCommentInput.REQUEST_KEY") { _, result ->
                val chosenOption = result.getInt("DialogCheckCommentInput.STARTING_OPTION")
                val text = result.getString("DialogCheckCommentInput.TEXT")
                vm.setComments(requireContext(), chosenOption, text)
            }
        }
    }

    private fun copyText(what: Int) {
        lifecycleScope.launch {
            val kid = vm.parseKid.first()
            // Only 1 (pinned) and 2 (temporary) copy anything. Any other code ends the coroutine
            // without touching the clipboard.
            val text = when (what) {
                1 -> kid.pinnedNote
                2 -> kid.tempNote
                else -> return@launch
            }
            // If there is no activity or no clipboard service, the chain yields null and an error
            // snackbar is shown instead of the toast.
            activity?.let { ContextCompat.getSystemService(it, ClipboardManager::class.java) }?.let { clipboardManager ->
                clipboardManager.setPrimaryClip(ClipData.newPlainText(getString(R.string.note), text))
                Toast.makeText(requireContext(), getString(R.string.clipboard_copied_text), Toast.LENGTH_SHORT).show()
            } ?: vm.snackbar.showError()
        }
    }

    private fun deleteNoteOnKid(what: Int) {
        val noteTitle = when (what) {
            1 -> getString(R.string.tyra_pinned_note)
            2 -> getString(R.string.tyra_temporary_note)
            else -> return
        }
        // Deletion waits for the confirmation dialog. A missing confirmed flag counts as false, so
        // nothing is deleted.
        val title = DialogAreYouSure.newInstance(DialogAreYouSure.ActionType.DELETE, noteTitle)
        title.show(parentFragmentManager, "AreYouSureDialog.TAG")
        title.setFragmentResultListener("AreYouSureDialog.request_key") { _, result ->
            val confirmed = result.getBoolean("AreYouSureDialog.confirmed_key", false)
            if (confirmed) {
                vm.deleteComment(requireContext(), what)
            }
        }
    }

    private fun finishWithUpdate(kid: Kid) {
        // The action follows the kid's new state: isCheckedIn == 1 gives LOG_IN, and any other
        // value gives LOG_OUT.
        val action = if (kid.isCheckedIn == 1) Action.LOG_IN else Action.LOG_OUT
        setFragmentResult(REQUEST_KEY, bundleOf(KID_KEY to kid, ACTION_KEY to action.name))
        // Must be set before dismiss(). onDismiss runs as part of dismissing, and without this
        // flag it could follow the check result with an UPDATE result.
        hasSetFragmentResult = true
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // UPDATE is sent only when no check result went out and the pickup, image or notes
        // changed. It carries the view model's current kid.
        if (!hasSetFragmentResult && (updatedPickUp || updatedImage || vm.updateNote)) {
            setFragmentResult(REQUEST_KEY, bundleOf(KID_KEY to vm.getKid(), ACTION_KEY to Action.UPDATE.name))
        }
        super.onDismiss(dialog)
    }
}
