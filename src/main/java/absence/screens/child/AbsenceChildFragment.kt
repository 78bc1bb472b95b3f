/*
 * Shows one child's absence screen: the current absence card, a list of past absence logs, and
 * buttons to add, edit, confirm, remind, report back, move to history or delete. The view model's
 * state flow drives everything, and every emission rebuilds the views and the list through
 * initViews. Click handlers read the latest state once with first() when tapped, then open a
 * dialog. Most dialogs call view model actions directly. The add/edit dialog reports back through
 * a fragment result, and the listener for it is registered again on each state emission. Child
 * updates meant for the overview are passed up to the parent as a fragment result under
 * RESULT_KEY.
 */
package absence.screens.child

import absence.AbsenceAddAndEditDialog
import absence.AbsenceHistoryCalendarDialog
import absence.utils.ActionEnum
import absence.utils.ImmutableAbsenceLog
import absence.utils.getDatePeriod
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import custom.adapter.LastItemMarginItemDecoration
import custom.viewbinding.ViewBindingFragment
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.ChronoUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import menu.Kid
import model.DestType
import model.KidSubClassKotlin
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentAbsentChildBinding
import timber.log.Timber
import user_role.RealmController
import util.FragmentFactory
import util.SnackColor
import util.collectOnLifeCycle
import util.getColor
import util.loadImage
import util.openDropDownMenu
import util.openFragment
import util.setBackgroundColorRes
import util.setTint
import util.setUpSnackBar
import util.toLocalDate

/**
 * Binding setup comes from ViewBindingFragment, and the options menu uses the deprecated
 * setHasOptionsMenu callbacks.
 */
class AbsenceChildFragment : ViewBindingFragment<FragmentAbsentChildBinding>() {

    private lateinit var calendarMenuItem: MenuItem
    /**
     * Replaced with a new instance on every state emission in initRecyclerView, so it always
     * matches the list currently attached.
     */
    private lateinit var adapter: AbsenceChildAdapter
    /**
     * Scoped to this fragment, so it lives through configuration changes but not beyond the
     * fragment.
     */
    internal val vm: AbsenceChildViewModel by viewModels()
    /**
     * Short localized date style based on the device locale. It is shared by the period,
     * created-by, edited-by and confirmed-by texts.
     */
    private val formatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)

    companion object {
        const val TAG = "AbsenceChildFragment.TAG"
        // The child can arrive as a parcelable object under KID (through open) or as an id string
        // under KID_ID (through newInstance). vm.load gets both, and the missing one is read as
        // null.
        const val KID_ID = "AbsenceChildFragment.KID_ID"
        const val KID = "AbsenceChildFragment.KID"
        const val DEST_TYPE = "AbsenceChildFragment.DEST_TYPE"
        // RESULT_KEY and RESULT_KID are the key pair the parent reads in
        // setFragmentResultForOverview's result.
        const val RESULT_KID = "AbsenceChildFragment.RESULT_KID"
        const val RESULT_KEY = "AbsenceChildFragment.RESULT_KEY"

        // Column counts for the history grid, chosen by the R.bool.isTablet resource.
        private const val TABLET_SPAN = 2
        private const val PHONE_SPAN = 1
        // Passed to LastItemMarginItemDecoration as the extra margin for the last history item.
        private const val LAST_ITEM_MARGIN = 300

        // The safe cast returns null when openFragment gives back anything that is not an
        // AbsenceChildFragment, including null.
        fun open(owner: Fragment, kid: KidSubClassKotlin): AbsenceChildFragment? {
            val fragment = owner.openFragment(createFragmentFactory(kid))
            return fragment as? AbsenceChildFragment
        }

        // The factory builds the fragment lazily with the parcelable kid as its only argument,
        // under the tag TAG.
        private fun createFragmentFactory(kid: KidSubClassKotlin) = object : FragmentFactory {
            override fun getTitle(context: Context): String = context.getString(R.string.tyra_absence)

            override val tag: String = TAG

            override fun createFragment(context: Context): Fragment =
                AbsenceChildFragment().apply {
                    arguments = bundleOf(
                        KID to kid,
                    )
                }
        }

        @JvmStatic
        fun newInstance(kid: Kid): AbsenceChildFragment =
            AbsenceChildFragment().apply {
                arguments = bundleOf(KID_ID to kid.id)
            }

        // Only the kid id and destType go into the arguments; the destination type reaches vm.load
        // as the third value.
        @JvmStatic
        fun newInstance(
            kidId: String,
            frMenuFrag: Boolean,
            destType: DestType?
        ): AbsenceChildFragment =
            AbsenceChildFragment().apply {
                arguments = bundleOf(KID_ID to kidId, DEST_TYPE to destType)
            }
    }

    /**
     * attachToRoot is false because the fragment framework attaches the returned root view itself.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentAbsentChildBinding.inflate(inflater, container, false)

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first stops the calendar item from appearing twice when the host menu already
        // holds items or the menu is rebuilt.
        menu.clear() //Rensa menyn innan inflate
        inflater.inflate(R.menu.menu_calendar, menu)

        calendarMenuItem = menu.findItem(R.id.calendar_button)
    }


    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true stops the click from spreading to other menu handlers; other items go to
        // the default handling.
        return if (item.itemId == R.id.calendar_button) {
            showHistoryCalendarDialog()
            true // consumed
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before vm.load, so state produced by loading reaches views that
        // already collect it. Listeners come last because they read vm.state only when tapped.
        // With null arguments, load is never called.
        setHasOptionsMenu(true)
        initObservers()

        arguments?.let {
            vm.load(
                it.getParcelable(KID),
                it.getString(KID_ID),
                it.getParcelable(DEST_TYPE),
            )
        }
        initListeners()
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackbar)

        //Hanterar loading state när data skall hämtas eller uppdateras
        vm.isLoading
            .debounce(500)
            .collectOnLifeCycle(this, Lifecycle.State.RESUMED) { _isLoading ->
                updateProgressBar(_isLoading)
            }

        // Each changed child is forwarded to the parent screen as a fragment result.
        vm.updateChildInOverview
            .collectOnLifeCycle(this, Lifecycle.State.RESUMED) { _kid ->
                setFragmentResultForOverview(_kid)
            }

        vm.state
            .collectOnLifeCycle(this, Lifecycle.State.RESUMED) { _state ->
                initViews(_state)
            }
    }

    /**
     * Runs on every state emission and sets every view from scratch, so no view keeps values from
     * an earlier state.
     */
    private fun initViews(state: AbsenceChildViewModel.AbsenceChildState) {

        val isStaff = state.role.isStaff

        // Registered again on each state because the listener reads state.activeAbsence when
        // confirming. Registering again under the same key replaces the previous listener, so the
        // newest state is used.
        initRegisterDialogResultListener(state)

        //Antal dagar mellan startDate och endDate
        val totalDays = state.activeAbsence?.startDate?.let { startDate ->
            ChronoUnit.DAYS.between(startDate, state.activeAbsence.endDate) + 1
        }


        // Depends only on past logs, so the empty view can show even while an active absence card
        // is visible.
        binding.emptyView.isVisible = state.oldAbsenceLogs.isEmpty()


        binding.kidImage.loadImage(state.child.image)

// --- "Återmeddela" knappen ---
        binding.reportBackFab.isVisible = state.showReportBackButton
        binding.reportBackTv.isVisible = state.showReportBackButton

// --- "Bekräfta anmälan / Ta bort bekräftelse" (lås) knappen ---
        binding.confirmFab.isVisible = state.showLockButton
        binding.confirmRegistrationTv.isVisible = state.showLockButton

// --- Barnnamn ---
        binding.kidName.text = state.child.kidName ?: state.child.firstName

// --- Nästa närvarodatum ---
        val nextScheduledPresence = state.nextScheduledPresence // LocalDate?
        with(binding) {
            // A dash stands in for both day and month when no next presence is scheduled.
            returnDateTv.text = nextScheduledPresence?.dayOfMonth?.toString() ?: "-"
            returnMonthTv.text = nextScheduledPresence?.month?.let {
                // The "MMM" pattern gives the abbreviated month name in the default locale, for
                // example a short form of the month for a date in March.
                nextScheduledPresence.format(DateTimeFormatter.ofPattern("MMM"))
            } ?: "-"

            // --- Frånvarodagar och period ---
            absentDaysTv.text = when (totalDays) {
                // Exactly one day picks the singular string. Any other count, including null,
                // fills the plural template with totalDays as text.
                1L -> getString(R.string.absence_absence_nr_of_one_day)
                else -> getString(R.string.absence_absence_nr_of_days, totalDays.toString())
            }

            absentPeriodTv.text = if (state.activeAbsence == null || state.activeAbsence.startDate == null) {
                null
            } else {
                // Formatted from start to end with the shared short-date formatter.
                state.activeAbsence.startDate.getDatePeriod(state.activeAbsence.endDate, formatter)
            }

            // --- Skapad av ---
            createdByLabel.isVisible = state.activeAbsence?.editedAt == null
            createdByTv.isVisible = state.activeAbsence?.editedAt == null
            // Any exception while building the name or date is logged and leaves the text empty,
            // so the rest of initViews still runs.
            createdByTv.text =
                try {
                    val userName = state.activeAbsence?.origin?.user?.getShortName(requireContext()) ?: ""
                    val date = state.activeAbsence?.origin?.createdAt?.toLocalDate()?.format(formatter) ?: ""
                    "$userName $date"
                } catch (e: Exception) {
                    Timber.e(e)
                    ""
                }

            // --- Redigerad av ---
            editedByLabel.isVisible = !createdByLabel.isVisible
            // The edited-by rows mirror the created-by rows, so the created-by visibility must be
            // set first. The name shown is the origin user's, paired with the editedAt date.
            editedByTv.isVisible = !createdByTv.isVisible
            editedByTv.text = "${state.activeAbsence?.origin?.user?.getShortName(requireContext()) ?: ""} ${state.activeAbsence?.editedAt?.format(formatter) ?: ""}"

            // --- Bekräftad av ---
            confirmedByLabel.isVisible = state.activeAbsence?.confirmed == true
            confirmedByTv.isVisible = state.activeAbsence?.confirmed == true
            // Empty name or date parts become empty strings, so the text can end up as just a
            // space.
            confirmedByTv.text = "${state.activeAbsence?.confirmedBy?.getShortName(requireContext()) ?: ""} ${state.activeAbsence?.confirmedAt?.format(formatter) ?: ""}"

            // --- AnmälningsInformation ---
            absentExplanationTv.isVisible = state.activeAbsence?.info?.isNotBlank() == true
            // This uses the global current user role, not state.role. Staff without sensitive
            // rights see a placeholder instead of the info. With a null role both checks fail, and
            // the info is shown.
            absentExplanationTv.text = if (RealmController.mCurrentUserRole?.hasSensitiveRights() == false && RealmController.mCurrentUserRole?.isStaff == true) {
                getString(R.string.child_sensitive_rights)
            } else {
                // Kolla om activeAbsence har ett info-värde, annars visas ingenting
                state.activeAbsence?.info ?: ""
            }

            // --- "Skicka påminnelse" knappen ---
            sendReminderFab.isVisible = isStaff
            sendReminderTv.isVisible = isStaff
            // Hidden only for non-staff when the active absence is confirmed and ends today or
            // later. For example, a guardian with a confirmed absence ending tomorrow gets no
            // menu, while one that ended yesterday keeps it.
            absenceMenuButton.isVisible = !(!isStaff && state.activeAbsence != null && state.activeAbsence.confirmed && state.activeAbsence.endDate >= LocalDate.now())

            // Bara disabla om activeAbsence är confirmed
            if (state.activeAbsence != null && state.activeAbsence.confirmed) {
                // Om bekräftad, disabla knappen
                sendReminderFab.isEnabled = false
                sendReminderFab.alpha = 0.5f
                sendReminderTv.alpha = 0.5f
            } else {
                // Om inte bekräftad, gör knappen klickbar
                sendReminderFab.isEnabled = true
                sendReminderFab.alpha = 1.0f
                sendReminderTv.alpha = 1.0f
            }

            // ---  "Bekräfta anmälan" / "Ta bort bekräftelsen" knappen ---
            if (state.activeAbsence != null && state.activeAbsence.confirmed) {
                // In the confirmed state the button's colors are inverted, with a white icon on
                // green, and the label offers removing the confirmation.
                binding.confirmRegistrationTv.setText(R.string.absence_remove_the_confirmation)
                binding.confirmFab.setTint(R.color.white)
                binding.confirmFab.setBackgroundColorRes(R.color.green_check_in_merre_color)
                // outlineSpotShadowColor exists only from API 28, so older devices keep the
                // default shadow.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    binding.confirmFab.outlineSpotShadowColor = getColor(R.color.green_check_in_merre_color)
                }
            } else {
                binding.confirmRegistrationTv.setText(R.string.absence_confirm_registration)
                binding.confirmFab.setTint(R.color.green_check_in_merre_color)
                binding.confirmFab.setBackgroundColorRes(R.color.white)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    binding.confirmFab.outlineSpotShadowColor = Color.BLACK
                }
            }

            // --- Skapa ny anmälan / Redigera ---
            createHistoryButton.isVisible = true
            // Only one active absence at a time: a new registration is possible only when none
            // exists, and the outline and text turn grey otherwise.
            newRegistrationButton.isEnabled = state.activeAbsence == null
            newRegistrationButton.elevation = 4.0f
            if (newRegistrationButton.isEnabled) {
                newRegistrationButton.setStrokeColorResource(R.color.red)
                newRegistrationButton.setTextColor(getColor(R.color.red))
            } else {
                newRegistrationButton.setStrokeColorResource(R.color.text_medium)
                newRegistrationButton.setTextColor(getColor(R.color.text_medium))
            }

            // --- Dolda rader om det inte finns en aktiv frånvarorapport ---
            absentCardView.isVisible = state.activeAbsence != null
            // The adapter and layout manager are rebuilt with each state, and then the past logs
            // are submitted.
            initRecyclerView(state.oldAbsenceLogs)
        }
    }

    /**
     * Each click handler reads vm.state.first() when tapped, so it uses the current state rather
     * than the state from setup time.
     */
    private fun initListeners() {
        binding.newRegistrationButton.setOnClickListener {
            lifecycleScope.launch {
                val state = vm.state.first()
                AbsenceAddAndEditDialog.show(
                    childFragmentManager,
                    ActionEnum.ADD_ABSENCE,
                    state.role,
                    null,
                    null,
                    state.oldAbsenceLogs
                )
            }
        }

        binding.createHistoryButton.setOnClickListener {
            lifecycleScope.launch {
                val state = vm.state.first()
                AbsenceAddAndEditDialog.show(
                    childFragmentManager,
                    ActionEnum.ADD_HISTORIC_ABSENCE,
                    state.role,
                    null,
                    null,
                    state.oldAbsenceLogs
                )
            }
        }

        binding.sendReminderFab.setOnClickListener {
            vm.sendReminder()
        }

        binding.editFab.setOnClickListener {
            lifecycleScope.launch {
                val state = vm.state.first()
                // A confirmed absence cannot be edited straight away. Staff get a dialog that can
                // unlock it, and guardians get an information dialog only.
                if (state.activeAbsence?.confirmed == true) {
                    if (state.role.isStaff) showStaffEditInfoDialog() else showGuardianEditInfoDialog()
                } else {
                    AbsenceAddAndEditDialog.show(
                        childFragmentManager,
                        ActionEnum.EDIT_ACTIVE_LOG,
                        state.role,
                        state.activeAbsence,
                        null,
                        state.oldAbsenceLogs
                    )
                }
            }
        }

        binding.confirmFab.setOnClickListener {
            lifecycleScope.launch { showConfirmInfoDialog(vm.state.first()) }
        }

        binding.absenceMenuButton.setOnClickListener { v ->
            lifecycleScope.launch { handleMenuClicked(vm.state.first(), v.id, v) }
        }

        binding.reportBackFab.setOnClickListener {
            showReportBackDialog()
        }
    }

    private fun updateProgressBar(_isLoading: Boolean) {
        binding.progressBar.isVisible = _isLoading
    }



    // Hanterar menyn för borttag/Flytta till historik
    internal fun handleMenuClicked(
        state: AbsenceChildViewModel.AbsenceChildState,
        resourceId: Int,
        view: View
    ) {
        when (resourceId) {
            R.id.absence_menu_button -> {
                val isStaff = state.role.isStaff
                val isConfirmed = state.activeAbsence?.confirmed == true
                val endDate = state.activeAbsence?.endDate ?: return

                val menuArray = mutableListOf<String>()

                if (isStaff || !isConfirmed) {
                    menuArray += getString(R.string.delete)
                }

                if (isStaff || !isConfirmed || endDate < LocalDate.now()) {
                    menuArray += getString(R.string.absence_move_to_history)
                }

                view.openDropDownMenu(menuArray) { item ->
                    // Radera visas bara först i listan när den är tillåten
                    if (item == 0 && (isStaff || !isConfirmed)) {
                        state.activeAbsence?.let { showDeleteLogDialog(it) }
                    } else {
                        showMoveToHistoryDialog()
                    }
                }
            }
        }
    }

    // Hanterar menyn för redigera/ta bort på historik-loggarna
    fun handleHistoryItemMenu(logViewItem: AbsenceChildViewModel.HistoryViewItem) {
        when (logViewItem.resourceID) {
            R.id.history_item_menu_button -> {
                logViewItem.view.openDropDownMenu(
                    listOf(
                        requireContext().getString(R.string.portfolio_edit),
                        requireContext().getString(R.string.tyra_remove)
                    )
                ) { item ->
                    when (item) {
                        0 -> {
                            // Main.immediate runs the launch at once on the main thread, so the
                            // edit dialog opens within the same click handling when possible.
                            lifecycleScope.launch(Dispatchers.Main.immediate) {
                                val state = vm.state.first()
                                AbsenceAddAndEditDialog.show(
                                    childFragmentManager,
                                    ActionEnum.EDIT_OLD_LOG,
                                    state.role,
                                    state.activeAbsence,
                                    logViewItem.oldLogItem,
                                    state.oldAbsenceLogs
                                )
                            }
                        }

                        1 -> {
                            showDeleteLogDialog(logViewItem.oldLogItem)
                        }
                    }
                }
            }
        }
    }

    // Hanterar svaren i dialogrutorna
    private fun initRegisterDialogResultListener(state: AbsenceChildViewModel.AbsenceChildState) {
        childFragmentManager.setFragmentResultListener(
            AbsenceAddAndEditDialog.RESULT_KEY,
            this
        ) { _, bundle ->

            val actionEnum = bundle["actionEnum"]
            val oldLog = bundle["oldLog"] as ImmutableAbsenceLog?
            val startDate = bundle["startDate"]
            val endDate = bundle["endDate"]
            val info = bundle["info"]

            when (actionEnum) {

                ActionEnum.SEND_REMINDER -> vm.sendReminder()

                ActionEnum.ADD_ABSENCE -> {
                    vm.addAbsence(startDate as LocalDate, endDate as LocalDate, info as String?)
                }

                ActionEnum.ADD_HISTORIC_ABSENCE -> {
                    vm.addHistoricAbsence(startDate as LocalDate, endDate as LocalDate, info as String?)
                }

                ActionEnum.EDIT_ACTIVE_LOG -> {
                    vm.editActiveLog(startDate as LocalDate?, endDate as LocalDate?, info as String?)
                }

                ActionEnum.CONFIRM_ACTIVE_LOG -> {
                    // The captured state's current confirmed flag is passed on, so the view model
                    // learns which state the confirmation toggles from.
                    vm.confirmActiveLog(state.activeAbsence?.confirmed == true)
                }

                // An old-log edit is applied only when the result carries the edited log.
                ActionEnum.EDIT_OLD_LOG -> oldLog?.let {
                    vm.editOldLog(oldLog, startDate as LocalDate, endDate as LocalDate, info as String?)
                }

                ActionEnum.REMOVE_LOG -> Unit
            }
        }
    }

    // Uppdaterar adaptern med data - initiera adaptern med data
    private fun initRecyclerView(listOfLogs: List<ImmutableAbsenceLog>) {
        // The adapter calls back into handleHistoryItemMenu for row menu clicks.
        adapter = AbsenceChildAdapter(::handleHistoryItemMenu)
        binding.historyRecyclerView.apply {
            // A vertical staggered grid with 2 columns on tablets and 1 on phones, taken from the
            // R.bool.isTablet resource.
            layoutManager = StaggeredGridLayoutManager(
                if (requireContext().resources.getBoolean(R.bool.isTablet)) TABLET_SPAN else PHONE_SPAN,
                StaggeredGridLayoutManager.VERTICAL
            )
            adapter = this@AbsenceChildFragment.adapter
            setHasFixedSize(false)
            // Added once per view: every state emission comes through here, and stacked
            // decorations would add up their margins.
            if (itemDecorationCount == 0) addItemDecoration(LastItemMarginItemDecoration(LAST_ITEM_MARGIN))
        }

        adapter.submitList(listOfLogs)
    }

    /**
     *  Visa dialogRutorna
     */
    private fun showHistoryCalendarDialog() {
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            vm.state.first().let { state ->
                if (state.oldAbsenceLogs.isNotEmpty() || state.activeAbsence != null) {
                    AbsenceHistoryCalendarDialog.show(childFragmentManager, state.getAllAbsenceLogs(), state.role)
                } else {
                    vm.snackbar.showSnack(
                        SnackColor.Blue,
                        R.string.main_empty_msg
                    )
                }
            }
        }
    }

    /**
     * Information only: a guardian is told that a confirmed absence cannot be edited, and the
     * dialog has a single dismiss button.
     */
    fun showGuardianEditInfoDialog() {
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle)
            builder.setTitle(getString(R.string.absence_cant_edit_emoji))
            builder.setMessage(getString(R.string.absence_confirmed_absence_can_not_be_edited_guardian_etc_guardian))
            builder.setPositiveButton(getString(R.string.absence_i_understand)) { dialog, _ ->
                dialog.dismiss()
            }
            builder.setCancelable(true)
            builder.create().show()
        }
    }

    /**
     * State is read once before the dialog opens. Choosing edit first asks the view model to
     * remove the confirmation, then opens the edit dialog with the active absence from that
     * earlier state.
     */
    fun showStaffEditInfoDialog() {
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            val state = vm.state.first()
            AlertDialog.Builder(
                ContextThemeWrapper(requireContext(), R.style.AlertDialogStyle)
            )
                .setCancelable(true)
                .setTitle(R.string.absence_good_to_know_emoji)
                .setMessage(R.string.absence_if_you_make_changes_to_the_absence_the_confirmation_etc)
                .setPositiveButton(R.string.absence_edit_absence) { dialog, _ ->
                    vm.confirmActiveLog(false)
                    AbsenceAddAndEditDialog.show(
                        childFragmentManager,
                        ActionEnum.EDIT_ACTIVE_LOG,
                        state.role,
                        state.activeAbsence,
                        null,
                        state.oldAbsenceLogs
                    )
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.tyra_cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }
    }

    /**
     * Information-only dialog for guardians about removing a confirmation; it has one dismiss
     * button and changes nothing.
     */
    fun showGuardianConfirmInfoDialog() {
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle)
            builder.setTitle(getString(R.string.absence_cant_remove_confirmation_emoji))
            builder.setMessage(getString(R.string.absence_remove_confirmation_information_guardian))
            builder.setPositiveButton(R.string.absence_i_understand) { dialog, _ ->
                dialog.dismiss()
            }
            builder.setCancelable(true)
            builder.create().show()
        }
    }

    /**
     * Confirming calls makeActiveLogHistoric on the view model; cancel or tapping outside only
     * closes the dialog.
     */
    fun showMoveToHistoryDialog() {
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle)
            builder.setTitle(getString(R.string.absence_move_to_history_question))
            builder.setMessage(getString(R.string.absence_this_will_move_this_absence_report_to_history))
            builder.setPositiveButton(getString(R.string.tyra_move)) { dialog, _ ->
                vm.makeActiveLogHistoric()
                dialog.dismiss()
            }
            builder.setNegativeButton(getString(R.string.tyra_cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            builder.setCancelable(true)
            builder.create().show()
        }
    }

    /**
     * The given log is removed through the view model only on the Delete button. This is used for
     * both the active absence and history rows.
     */
    fun showDeleteLogDialog(log: ImmutableAbsenceLog) {
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle)
            builder.setTitle(getString(R.string.absence_delete_absence_registration_question))
            builder.setMessage(getString(R.string.absence_this_will_delete_this_absence_registration))
            builder.setPositiveButton(getString(R.string.delete)) { dialog, _ ->
                vm.removeLog(log)
                dialog.dismiss()
            }
            builder.setNegativeButton(getString(R.string.tyra_cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            builder.setCancelable(true)
            builder.create().show()
        }
    }

    /**
     * Three cases. Staff on a confirmed absence can remove the confirmation. A guardian on a
     * confirmed absence only gets an acknowledgement. An unconfirmed absence can be confirmed,
     * with a message that depends on the role. The Cancel button is added in every case.
     */
    fun showConfirmInfoDialog(state: AbsenceChildViewModel.AbsenceChildState) {
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle)
            if (state.activeAbsence?.confirmed == true) {
                if (state.role.isStaff) {
                    builder.apply {
                        setTitle(getString(R.string.absence_remove_the_confirmation_question))
                        setMessage(getString(R.string.absence_remove_confirmation_information_staff))
                        setPositiveButton(getString(R.string.absence_remove_the_confirmation)) { dialog, _ ->
                            vm.confirmActiveLog(false)
                            dialog.dismiss()
                        }
                    }
                } else {
                    builder.apply {
                        setTitle(getString(R.string.absence_remove_the_confirmation_question))
                        setMessage(getString(R.string.absence_remove_confirmation_information_guardian))
                        setPositiveButton(getString(R.string.absence_i_understand)) { dialog, _ ->
                            dialog.dismiss()
                        }
                    }
                }
            } else {
                builder.apply {
                    setTitle(getString(R.string.absence_confirm_registration_emoji))
                    setMessage(
                        if (state.role.isStaff) getString(R.string.absence_create_confirmation_information_staff)
                        else getString(R.string.absence_create_confirmation_information_guardian)
                    )
                    setPositiveButton(getString(R.string.absence_confirm_registration)) { dialog, _ ->
                        vm.confirmActiveLog(true)
                        dialog.dismiss()
                    }
                }
            }
            builder.setNegativeButton(getString(R.string.tyra_cancel)) { dialog, _ ->
                dialog.dismiss()
            }
            builder.setCancelable(true)
            builder.create().show()
        }
    }

    /**
     * The checks run in order and the first match wins. A confirmed absence is blocked. A start
     * date after today is blocked, and a missing start date counts as LocalDate.MIN, so it never
     * blocks. A start of today offers only yes. Otherwise the user can choose yes, no or cancel.
     */
    private fun showReportBackDialog() {
        lifecycleScope.launch(Dispatchers.Main.immediate) {
            val state = vm.state.first()
            val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle)

            builder.apply {
                setTitle(R.string.absence_report_back)
                setCancelable(true)

                if (state.activeAbsence?.confirmed == true) {
                    setMessage(R.string.absence_report_back_dialog_description_locked)
                    setPositiveButton(R.string.absence_i_understand) { dialog, _ ->
                        dialog.dismiss()
                    }
                } else if ((state.activeAbsence?.startDate ?: LocalDate.MIN) > LocalDate.now()) {
                    setMessage(R.string.absence_report_back_dialog_description_future_blocked)
                    setPositiveButton(R.string.absence_i_understand) { dialog, _ ->
                        dialog.dismiss()
                    }
                } else if (state.activeAbsence?.startDate == LocalDate.now()) {
                    setMessage(R.string.absence_report_back_dialog_description_start_today)
                    setPositiveButton(getString(R.string.tyra_yes)) { dialog, _ ->
                        vm.reportBack(true)
                        dialog.dismiss()
                    }
                    setNegativeButton(getString(R.string.tyra_no)) { dialog, _ ->
                        dialog.dismiss()
                    }
                } else {
                    setMessage(R.string.absence_report_back_dialog_description)
                    // The button labels are padded with leading spaces to fixed lengths of 30 and
                    // 50 characters.
                    setPositiveButton(getString(R.string.absence_report_back_dialog_choice_yes).padStart(30, ' ')) { dialog, _ ->
                        vm.reportBack(true)
                        dialog.dismiss()
                    }
                    setNegativeButton(getString(R.string.absence_report_back_dialog_choice_no).padStart(30, ' ')) { dialog, _ ->
                        vm.reportBack(false)
                        dialog.dismiss()
                    }
                    setNeutralButton(getString(R.string.tyra_cancel).padStart(50, ' ')) { dialog, _ ->
                        dialog.dismiss()
                    }
                }
            }

            builder.create().show()
        }
    }

    /**
     * Sends the updated child to the parent fragment under RESULT_KEY so the overview can refresh
     * that child.
     */
    private fun setFragmentResultForOverview(_kid: KidSubClassKotlin) {
        setFragmentResult(
            RESULT_KEY,
            bundleOf(RESULT_KID to _kid)
        )
    }
}
