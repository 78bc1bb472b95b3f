/*
 * Shows a bottom sheet that checks one kid in or out and shows the kid's notes, check-in details
 * and pickup details. The companion's show builds the sheet from a kid and a role flag. It also
 * registers a result listener that hands the updated kid and action to the caller's callback. Once
 * the view exists, every clickable view is routed through the single onClick, and observers on the
 * view model's flows redraw the sheet. A result is posted under REQUEST_KEY either by
 * finishWithUpdate after a check-in or check-out, or by onDismiss when the view model is marked
 * updated and nothing was posted yet.
 */
package check_in_out.checking_dialog

import android.app.TimePickerDialog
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
import androidx.core.content.getSystemService
import androidx.core.os.bundleOf
import androidx.core.text.util.LinkifyCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope

import check_in_out.Action
import check_in_out.Kid
import check_in_out.comment.DialogCheckCommentInput

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import dialogs.DialogAreYouSure

import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import live_data.SnackBarLiveData

import model.IsReadOnly
import model.Relative

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogKidCheckingInOutBinding

import user_role.RealmController

import util.collectOnLifeCycle
import util.formatName
import util.getColor
import util.loadImage
import util.openDropDownMenu
import util.setBackgroundColorRes
import util.setProfileImage
import util.setUpSnackBar
import util.toLocalDate
import util.toLocalTime
import util.translateRelation

class KidCheckInOutDialog : BottomSheetDialogFragment(), View.OnClickListener {
    /**
     * Nullable so it can be cleared in onDestroyView; it is non-null only between onCreateView and
     * onDestroyView.
     */
    private var safeBinding: DialogKidCheckingInOutBinding? = null
    /**
     * Throws if read outside the view lifecycle, so late callbacks that may outlive the view use
     * safeBinding instead.
     */
    private val binding get() = safeBinding!!
    /**
     * Set by finishWithUpdate before dismissing, so onDismiss does not post a second UPDATE result
     * over the real one.
     */
    private var hasSetFragmentResult = false

    /** ViewModel */
    internal val vm: KidCheckInOutViewModel by lazy {
        // Scoped to this fragment, so the factory runs only when no stored instance exists. It
        // reads the fragment arguments: a missing role flag defaults to true, and a missing kid
        // throws IllegalStateException. Because the delegate is lazy, the arguments must be set
        // before the first access to vm.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                return KidCheckInOutViewModel(
                    requireContext(),
                    SnackBarLiveData(requireContext()),
                    arguments?.get(IS_PARENT_KEY) as? Boolean ?: true,
                    arguments?.get(KID_KEY) as? Kid ?: throw IllegalStateException()
                ) as T
            }
        }).get(KidCheckInOutViewModel::class.java)
    }

    // region CREATION

    companion object {
        /**
         * Used both to detect an already shown sheet and as the tag it is shown under.
         */
        const val TAG = "KidCheckInOutDialog.TAG"
        /**
         * Shared by setFragmentResult in this dialog and the listener registered in show, so both
         * sides must use the same key.
         */
        private const val REQUEST_KEY = "KidCheckInOutDialog.request_key"
        private const val ACTION_KEY = "KidCheckInOutDialog.action_key"
        private const val KID_KEY = "KidCheckInOutDialog.kid"
        private const val IS_PARENT_KEY = "KidCheckInOutDialog.isParent"

        /**
         * With JvmOverloads, Java callers also get an overload without isParent, which then
         * defaults to false.
         */
        @JvmStatic
        @JvmOverloads
        fun show(owner: Fragment, kid: Kid, isParent: Boolean = false, callback: UpdatedKidCallback) {
            // Returns early when a sheet with this tag is already in the owner's parent fragment
            // manager, so repeated taps do not stack dialogs.
            if (owner.parentFragmentManager.findFragmentByTag(TAG) != null) return
            KidCheckInOutDialog().apply {
                arguments = bundleOf(
                    KID_KEY to kid,
                    IS_PARENT_KEY to isParent
                )
            }.apply {
                show(owner.parentFragmentManager, TAG)
                // The listener and setFragmentResult both go through this dialog's
                // parentFragmentManager, so the result posted on finish or dismiss reaches this
                // lambda.
                setFragmentResultListener(REQUEST_KEY) { _, bundle ->
                    val kid: Kid? = bundle.getParcelable(KID_KEY)
                    // The action travels as its enum name and is rebuilt with valueOf. The
                    // callback runs only when both the kid and the action are present, and its
                    // third argument is always null.
                    val action: Action? = bundle.getString(ACTION_KEY)?.let { Action.valueOf(it) }
                    if (kid != null && action != null) callback.updated(kid, action, null)
                }
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set before the dialog is created, which is why it is done in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        safeBinding = DialogKidCheckingInOutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // Observers are attached last because they write into views that initViews and the click
        // setup expect to be ready.
        initViews()
        initOnClickListeners()
        initObservers()
    }

    // endregion

    // region CLICK

    private fun initOnClickListeners() {
        binding.run {
            checkWithoutPushButton.setOnClickListener(this@KidCheckInOutDialog)
            checkWithPushButton.setOnClickListener(this@KidCheckInOutDialog)
            retrieveCard.setOnClickListener(this@KidCheckInOutDialog)
            addNoteButton.setOnClickListener(this@KidCheckInOutDialog)
            pinnedNoteMenu.setOnClickListener(this@KidCheckInOutDialog)
            tempNoteMenu.setOnClickListener(this@KidCheckInOutDialog)
            hiddenNoteMenu.setOnClickListener(this@KidCheckInOutDialog)
            timeCard.setOnClickListener(this@KidCheckInOutDialog)
            pinnedNoteCard.setOnClickListener(this@KidCheckInOutDialog)
            tempNoteCard.setOnClickListener(this@KidCheckInOutDialog)
            hiddenNoteCard.setOnClickListener(this@KidCheckInOutDialog)
        }
    }

    override fun onClick(view: View?) {
        // The note menus pass 1, 2 and 3. copyText and deleteNoteOnKid match these against
        // DialogCheckCommentInput's OP_ constants, so the numbers and the constants have to agree.
        when (view?.id) {
            // This button passes false. The other button uses checkInOutKid's default of true,
            // which sends a push.
            R.id.check_without_push_button -> checkInOutKid(false)
            R.id.check_with_push_button -> checkInOutKid()
            R.id.retrieve_card -> openKidCheckOutEdit()
            R.id.add_note_button -> openCommentDialog()
            R.id.pinned_note_menu -> noteOptionMenu(view, 1)
            R.id.temp_note_menu -> noteOptionMenu(view, 2)
            R.id.hidden_note_menu -> noteOptionMenu(view, 3)
            R.id.time_card -> showTimePickerDialog()
            R.id.pinned_note_card -> vm.togglePinnedCard()
            R.id.temp_note_card -> vm.toggleTempCard()
            R.id.hidden_note_card -> vm.toggleHiddenCard()
        }
    }

    // endregion

    // region OBSERVERS

    private fun initObservers() {
        setUpSnackBar(vm.snackbar)

        // Each emission carries the kid, a read-only flag and a checked-out-with-no-push flag,
        // which updateViews takes in that order; null emissions are ignored.
        vm.kidFlow.asLiveData().observe(this) { data ->
            data?.run { updateViews(first, second, third) }
        }
        vm.daySchedule.asLiveData().observe(this) { day ->
            day?.let {
                // A free day wins over set times. Without either, the no-schedule text is shown.
                binding.scheduleTimeLabel.text = when {
                    day.isFree -> getString(R.string.tyra_free)
                    day.hasTimes() -> "${day.startTime}-${day.endTime}"
                    else -> getString(R.string.menu_checkin_out_no_schedule)
                }
            }
        }
        vm.isLoading.asLiveData().observe(this) { isLoading ->
            if (isLoading != null) {
                // Goes through safeBinding, so a loading change that arrives after the view is
                // gone is dropped instead of throwing.
                safeBinding?.progressBar?.visibility = if (isLoading) View.VISIBLE else View.GONE
            }
        }
        // The title follows the current state: a checked-in kid (isCheckedIn == 1) gets the
        // check-out time title.
        vm.showCheckInTime.observe(this) { showTimeGroup ->
            if (showTimeGroup == null) return@observe
            binding.timePickerTitle.text = getString(
                if (vm.kid.isCheckedIn == 1) R.string.kid_checking_out_time_picker_title
                else R.string.kid_checking_time_picker_title
            )
            binding.timeGroup.visibility = if (showTimeGroup) View.VISIBLE else View.GONE
        }
        // A null emission closes the sheet without posting any result, while a kid/action pair is
        // sent back through finishWithUpdate.
        vm.finishWithChecking.asLiveData().observe(this) { data ->
            if (data == null) this@KidCheckInOutDialog.dismiss()
            else finishWithUpdate(data.first, data.second)
        }
        vm.isKidCheckInOutWithoutPushAllowed.asLiveData().observe(this) {
            if (it != null) {
                // The no-push button appears only when the flag is true and is hidden when it is
                // false; a null value leaves it unchanged.
                binding.checkWithoutPushButton.isVisible = it == true
            }
        }

        // Collected only while resumed. For example, a picked time of 7:05 is shown as "07:05".
        vm.selectedCheckInOutTime.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            binding.timeText.text = it.format(DateTimeFormatter.ofPattern("HH:mm"))
        }

        // Notes
        vm.isPinnedCardExpanded.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            // An expanded note shows up to 20 lines and a collapsed one shows 3. The "more" label
            // is hidden when the note is expanded or its line count is 3 or fewer.
            binding.pinnedNoteText.maxLines = if (it) 20 else 3
            binding.pinnedMoreTv.isGone = it || binding.pinnedNoteText.lineCount <= 3
        }
        vm.isTempCardExpanded.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            binding.tempNoteText.maxLines = if (it) 20 else 3
            binding.tempMoreTv.isGone = it || binding.tempNoteText.lineCount <= 3
        }
        vm.isHiddenCardExpanded.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            binding.hiddenNoteText.maxLines = if (it) 20 else 3
            binding.hiddenMoreTv.isGone = it || binding.hiddenNoteText.lineCount <= 3
        }
    }

    // endregion

    // region UPDATE VIEWS

    private fun updateViews(kid: Kid, isReadOnly: Boolean, isCheckedOutWithNoPush: Boolean) {
        binding.run {
            kidImage.setProfileImage(kid.thumbImage)
            // Null name parts are skipped: first name "Ana" with a null last name gives "Ana" with
            // no trailing space.
            kidName.text = listOfNotNull(kid.firstName, kid.lastName).joinToString(" ")

            // Since && binds tighter than ||, the button is hidden when the user is read-only, or
            // when all three notes are non-null. A blank note still counts as present here.
            addNoteButton.isGone = isReadOnly || kid.pickupInfo != null && kid.note != null && kid.hiddenNote != null

            // Kid note
            if (!kid.note.isNullOrBlank()) {
                pinnedNoteText.text = kid.note
                // Links are added after the text is set, because addLinks scans the text the view
                // currently holds.
                LinkifyCompat.addLinks(binding.pinnedNoteText, Linkify.ALL)
                pinnedNoteGroup.isVisible = true
                // Wait until the text has been laid out before checking its line count
                lifecycleScope.launch(Dispatchers.Main.immediate) {
                    // lineCount stays 0 until the TextView has been laid out, so this polls every
                    // 5 ms on the main thread. The loop stops when the fragment's lifecycleScope
                    // is cancelled. The "more" label is then hidden when the collapsed note is not
                    // cut off: with ellipsize, lineCount stops at the three lines shown.
                    while (binding.pinnedNoteText.lineCount == 0) {
                        delay(5)
                    }
                    pinnedMoreTv.isGone = binding.pinnedNoteText.layout.getEllipsisCount(binding.pinnedNoteText.lineCount - 1) == 0
                }
            } else {
                // The text is cleared as well, so a note removed from the kid leaves no old text
                // behind in the hidden view.
                pinnedNoteGroup.isGone = true
                pinnedNoteText.text = null
            }

            // Pickup info
            if (!kid.pickupInfo.isNullOrBlank()) {
                tempNoteText.text = kid.pickupInfo
                LinkifyCompat.addLinks(binding.tempNoteText, Linkify.ALL)
                tempNoteGroup.isVisible = true
                // The pickup note uses the same layout polling as the pinned note to decide on its
                // "more" label.
                lifecycleScope.launch(Dispatchers.Main.immediate) {
                    while (binding.tempNoteText.lineCount == 0) {
                        delay(5)
                    }
                    tempMoreTv.isGone = binding.tempNoteText.layout.getEllipsisCount(binding.tempNoteText.lineCount - 1) == 0
                }
            } else {
                tempNoteGroup.isGone = true
                tempNoteText.text = null
            }

            // Hidden note
            if (!kid.hiddenNote.isNullOrBlank()) {
                hiddenNoteText.text = kid.hiddenNote
                LinkifyCompat.addLinks(binding.hiddenNoteText, Linkify.ALL)
                hiddenNoteGroup.isVisible = true
                // The hidden note uses the same layout polling as the pinned note.
                lifecycleScope.launch(Dispatchers.Main.immediate) {
                    while (binding.hiddenNoteText.lineCount == 0) {
                        delay(5)
                    }
                    hiddenMoreTv.isGone = binding.hiddenNoteText.layout.getEllipsisCount(binding.hiddenNoteText.lineCount - 1) == 0
                }
            } else {
                hiddenNoteGroup.isGone = true
                hiddenNoteText.text = null
            }

            // Only isCheckedIn == 1 is treated as checked in; any other value takes the check-in
            // branch.
            if (kid.isCheckedIn == 1) {
                kidNameText.text = requireContext().getString(R.string.firstpage_check_out)

                dropGroup.visibility = View.VISIBLE
                checkedInCardTitle.setText(R.string.menu_check_in_by)
                checkedInCardTitle.setTextColor(getColor(R.color.ux_kidchecking_in_main))
                // Only the first entry of whoCheckedInOut is shown. An empty list, or a name that
                // formatName returns as null, gives an empty label.
                droppedOffName.text = kid.whoCheckedInOut.firstOrNull()?.let {
                    formatName(it.firstName, it.lastName, true) ?: ""
                } ?: ""
                droppedOffRelation.text = translateRelation(kid.whoCheckedInOut.firstOrNull()?.relation, requireContext())
                // Relatives get the groups colour, while any other kind of person gets the medium
                // text colour.
                if (kid.whoCheckedInOut.firstOrNull() is Relative) {
                    droppedOffRelation.setTextColor(ContextCompat.getColor(requireContext(), R.color.ux_groups_main))
                } else {
                    droppedOffRelation.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_medium))
                }
                checkInTimeHours.text = kid.checkInOutDate.toLocalTime().format(DateTimeFormatter.ofPattern("HH:mm"))
                // The date is hidden when the check-in was today. Otherwise it is shown as "d
                // MMM", for example "3 Mar" in an English locale.
                checkInTimeDate.isGone = kid.checkInOutDate.toLocalDate() == LocalDate.now()
                checkInTimeDate.text = kid.checkInOutDate.toLocalDate().format(DateTimeFormatter.ofPattern("d MMM"))
                dropperOffUserImage.loadImage(kid.whoCheckedInOut.firstOrNull())
                checkWithoutPushButton.setText(R.string.check_out_without_push)
                checkWithoutPushButton.setStrokeColorResource(R.color.ux_kidchecking_out_main)
                checkWithoutPushButton.setTextColor(getColor(R.color.ux_kidchecking_out_main))
                // When the kid was checked out without a push, the main button names the push
                // variant explicitly; otherwise it shows the plain check-out text.
                checkWithPushButton.setText(
                    if (isCheckedOutWithNoPush) R.string.check_out_with_push else R.string.firstpage_check_out
                )
                checkWithPushButton.setBackgroundColorRes(R.color.ux_kidchecking_out_main)
            } else {
                kidNameText.text = requireContext().getString(R.string.firstpage_check_in)

                checkWithoutPushButton.setText(R.string.check_in_without_push)
                checkWithoutPushButton.setStrokeColorResource(R.color.ux_kidchecking_in_main)
                checkWithoutPushButton.setTextColor(getColor(R.color.ux_kidchecking_in_main))
                checkWithPushButton.setText(if (isCheckedOutWithNoPush) R.string.check_in_with_push else R.string.firstpage_check_in)
                checkWithPushButton.setBackgroundColorRes(R.color.ux_kidchecking_in_main)
            }
            // The main button is shown in both branches, while the no-push button's visibility is
            // left to its own observer.
            checkWithPushButton.isVisible = true

            // The title only looks at whether pickupWho is non-null, while the name below is taken
            // from the list's first entry.
            retrievedCardTitle.text = getString(
                if (kid.pickupWho != null) R.string.attendance_will_be_picked_up_by
                else R.string.attendance_will_be_picked_up
            )
            retrieveUserImage.loadImage(kid.pickupWho?.firstOrNull())
            val pickupWho = kid.pickupWho?.firstOrNull()
            if (pickupWho == null) {
                retrieveName.text = getString(R.string.custom_pickup_no_one_chosen)
                retrieveRelation.visibility = View.GONE
            } else {
                retrieveRelation.visibility = View.VISIBLE
                retrieveName.text = formatName(pickupWho.firstName, pickupWho.lastName, true)
                // A null relation is passed as an empty string before it is translated.
                retrieveRelation.text = translateRelation(pickupWho.relation ?: "", requireContext())
                retrieveRelation.setTextColor(
                    if (pickupWho is Relative) getColor(R.color.ux_groups_main) else getColor(R.color.text_medium)
                )
            }
            // The pickup time is shown as the raw stored string. When it is missing, isInvisible
            // hides the layout but keeps its space, so the card does not change size.
            if (!kid.timeToPickup.isNullOrBlank()) {
                retrieveTimeLayout.visibility = View.VISIBLE
                retrieveTimeHours.text = kid.timeToPickup
                retrieveTimeDate.isVisible = false
            } else {
                retrieveTimeLayout.isInvisible = true
            }
        }
    }

    // endregion

    // region MENU / KEYBOARD FUNCTIONS

    private fun showTimePickerDialog() {
        // The picker opens at the current hour and minute in 24-hour mode, and its result goes
        // through timePickerDialogListener.
        TimePickerDialog(
            requireContext(),
            R.style.TimePickerDialog,
            timePickerDialogListener,
            LocalTime.now().hour,
            LocalTime.now().minute,
            true
        ).show()
    }

    private fun initViews() {
        // The date uses the device locale, for example "Mon, 03 Mar" in English.
        binding.todayLabel.text = LocalDate.now().format(DateTimeFormatter.ofPattern("EE, dd MMM"))
        requireContext().apply {
            if (resources.getBoolean(R.bool.isTablet)) {
                // setPadding takes pixels, so tablets get 32 px of side padding whatever the
                // screen density.
                binding.checkInOutConstraintLayout.setPadding(32, 0, 32, 0)
            } else {
                binding.checkInOutConstraintLayout.setPadding(0, 0, 0, 0)
            }
        }
    }

    /**
     * Sends the chosen time to the view model, which then emits it through selectedCheckInOutTime
     * into the time label.
     */
    private val timePickerDialogListener =
        TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
            vm.updateSelectedTime(LocalTime.of(hourOfDay, minute))
        }

    private fun checkInOutKid(withPush: Boolean = true) {
        // Sends the time currently held by selectedCheckInOutTime, so a time chosen in the picker
        // is used and the current state decides between check-in and check-out.
        vm.checkInOutKid(requireContext(), vm.selectedCheckInOutTime.value, withPush)
    }

    private fun openKidCheckOutEdit() {
        // The edit dialog gets the kid and whether the kid is checked in. A returned kid replaces
        // the view model's copy. When the kid is checked in, isUpdated is also set, so onDismiss
        // reports UPDATE to the caller.
        KidCheckOutEditDialog.show(
            this,
            vm.kid,
            vm.kid.isCheckedIn == 1
        ) { kid, _, _ ->
            kid?.let {
                vm.updateKid(it)
                if (vm.kid.isCheckedIn == 1) vm.isUpdated = true
            }
        }
    }

    /** Comment */
    private fun openCommentDialog(forOption: Int? = null) {
        // Runs in a coroutine because parseKid.first() suspends until the flow yields a value.
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            val kid = vm.parseKid.first()
            // When an option is given, the comment dialog is opened for that single note type;
            // otherwise it opens with its own defaults.
            val commentDialog = if (forOption != null) DialogCheckCommentInput.newInstance(
                kid,
                false,
                intArrayOf(forOption)
            )
            else DialogCheckCommentInput.newInstance(kid)
            commentDialog.show(requireFragmentManager(), "DialogCheckCommentInput.TAG")
            // The request key and bundle keys are plain strings here, so they must match what
            // DialogCheckCommentInput posts.
            commentDialog.setFragmentResultListener("DialogCheckCommentInput.REQUEST_KEY") { _, bundle ->
                vm.setComments(
                    requireContext(),
                    bundle.getInt("DialogCheckCommentInput.STARTING_OPTION"),
                    bundle.getString("DialogCheckCommentInput.TEXT")
                )
            }
        }
    }

    private fun noteOptionMenu(menuView: View, option: Int) {
        // With no current user role, the user is treated as not read-only.
        val isReadOnly = RealmController.mCurrentUserRole?.isReadOnly(IsReadOnly.CHECKING) ?: false
        // The array holds copy, edit and delete. Edit is left null when read-only, so after
        // filterNotNull a read-only user sees two entries.
        val options = arrayOfNulls<CharSequence>(3).apply {
            set(0, getString(R.string.note_copy_text))
            set(1, if (isReadOnly) null else getString(R.string.tyra_edit))
            set(
                2,
                SpannedString(SpannableStringBuilder().apply {
                    // Only the delete entry is coloured. The span runs from the length before
                    // append to the length after it, so it covers exactly that word.
                    val merreColor = ForegroundColorSpan(getColor(R.color.red_check_out_merre_color))
                    val deleteString = getString(R.string.delete)
                    val start = length
                    append(deleteString)
                    setSpan(merreColor, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                })
            )
        }.filterNotNull()
        // Without edit rights the list has no edit entry, so index 1 is delete
        menuView.openDropDownMenu(options) {
            // For an editing user the indexes map to copy, edit and delete. For a read-only user,
            // 0 is copy and 1 is delete.
            when (it) {
                0 -> copyText(option)
                1 -> if (isReadOnly) deleteNoteOnKid(option) else openCommentDialog(option)
                2 -> deleteNoteOnKid(option)
            }
        }
    }

    private fun copyText(option: Int) {
        lifecycleScope.launch {
            val data = vm.parseKid.first()
            // An option outside the three note types ends the copy without any message.
            val text = when (option) {
                DialogCheckCommentInput.OP_PINNED -> data.pinnedNote
                DialogCheckCommentInput.OP_TEMP -> data.tempNote
                DialogCheckCommentInput.OP_HIDDEN -> data.hiddenNote
                else -> return@launch
            }
            // If no clipboard service can be reached, an error snackbar is shown and nothing is
            // copied.
            val clipboard = activity?.getSystemService<ClipboardManager>() ?: run {
                vm.snackbar.showError()
                return@launch
            }
            // The clip is labelled with the note string and holds the note text, which may be
            // null.
            val clip = ClipData.newPlainText(getString(R.string.note), text)
            clipboard.setPrimaryClip(clip)
            Toast.makeText(
                requireContext(),
                getString(R.string.clipboard_copied_text),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun deleteNoteOnKid(option: Int) {
        // An unknown option returns before any confirmation dialog is shown.
        val noteLabel = when (option) {
            DialogCheckCommentInput.OP_PINNED -> getString(R.string.tyra_pinned_note)
            DialogCheckCommentInput.OP_TEMP -> getString(R.string.tyra_temporary_note)
            DialogCheckCommentInput.OP_HIDDEN -> getString(R.string.tyra_hidden_note)
            else -> return
        }
        val areYouSureDialog = DialogAreYouSure.newInstance(
            DialogAreYouSure.ActionType.DELETE, noteLabel
        )
        areYouSureDialog.show(requireFragmentManager(), "AreYouSureDialog.TAG")
        // The note is deleted only when the confirmation bundle carries true; a missing flag
        // counts as not confirmed.
        areYouSureDialog.setFragmentResultListener("AreYouSureDialog.request_key") { _, bundle ->
            if (bundle.getBoolean("AreYouSureDialog.confirmed_key", false)) {
                vm.deleteComment(option)
            }
        }
    }

    private fun finishWithUpdate(kid: Kid, action: Action) {
        // The action is sent by name, which the listener in show turns back into the enum with
        // valueOf.
        setFragmentResult(REQUEST_KEY, bundleOf(KID_KEY to kid, ACTION_KEY to action.name))
        // Must be set before dismiss(), because dismissing runs onDismiss, which checks this flag.
        hasSetFragmentResult = true
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // A plain close still reports UPDATE when the view model marked the kid as changed, unless
        // finishWithUpdate already posted a result.
        if (!hasSetFragmentResult && vm.isUpdated) {
            setFragmentResult(
                REQUEST_KEY, bundleOf(
                    KID_KEY to vm.kid,
                    ACTION_KEY to Action.UPDATE.name
                )
            )
        }
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        // After this, binding throws on access. Observers that may still fire read safeBinding,
        // which is now null.
        safeBinding = null
        super.onDestroyView()
    }

    // endregion
}
