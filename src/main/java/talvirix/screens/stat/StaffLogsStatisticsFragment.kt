/*
 * Shows daily staff log statistics for a chosen date range and set of users, and lets the user
 * filter them, open days for editing and export a single user's logs. The view model owns all
 * state: the fragment sends filter changes to it and renders what it publishes (progress, selected
 * users, date span, statistics). Tapping an adapter item goes to the host activity through
 * openEditCallback, and edited logs come back through updateLogs. Export runs from the menu to
 * ExportDialog, then exportToPDF or exportToCSV, then the system document picker, then
 * onActivityResult, where a worker writes to the chosen URI.
 */
package talvirix.screens.stat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app_controller.AppController
import base_data.BaseDataFactory
import com.parse.ParseUser
import custom.LocalDateRange
import custom.viewbinding.ViewBindingFragment
import dialogs.export.ExportDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.StaffLog
import model.User
import object_version.ObjectVersionLiveData
import object_version.ObjectVersionUtil
import repositories.ScheduleRepository
import repositories.StaffLogsRepository
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.StaffLogsStatisticsFragmentBinding
import talvirix.dialogs.staff_stat_filter.StaffLogStatFilterDialog
import talvirix.enums.StaffLogStatVisibilityFilter
import talvirix.filehandler.ExportStaffLogCSVWorker
import talvirix.filehandler.ExportStaffLogPDFWorker
import talvirix.model.StaffLogStatDay
import talvirix.recycler.stat.StaffLogStatAdapter
import talvirix.screens.edit.StaffLogEditFragment
import util.DateTimeFormatters
import util.Seconds
import util.setUpSnackBar

class StaffLogsStatisticsFragment : ViewBindingFragment<StaffLogsStatisticsFragmentBinding>(),
    StaffLogStatFilterDialog.FilterCallback, StaffLogEditFragment.StaffLogEditCallback, ExportDialog.Exporter {

    /**
     * Built lazily with a custom factory; requireContext() means the first access must come after
     * the fragment is attached, and ViewModelProvider reuses an existing instance for this
     * fragment instead of calling the factory again.
     */
    private val vm by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(aClass: Class<T>): T =
                StaffLogsStatisticsViewModel(
                    SnackBarLiveData(requireContext()),
                    ObjectVersionLiveData(),
                    BaseDataFactory.getBaseDataController(requireContext()).userRoleData,
                    StaffLogsRepository.get(),
                    ScheduleRepository.get()
                ) as T
        }).get(StaffLogsStatisticsViewModel::class.java)
    }
    private lateinit var adapter: StaffLogStatAdapter
    /**
     * Set in onAttach and cleared in onDetach, so item taps while detached do nothing.
     */
    private var openEditCallback: StaffLogEditFragment.GoToModule? = null
    /**
     * Null until onCreateOptionsMenu runs; handleUserCount uses safe calls, so visibility changes
     * made before then are skipped.
     */
    private var exportButton: MenuItem? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity does not implement
        // StaffLogEditFragment.GoToModule.
        openEditCallback = context as StaffLogEditFragment.GoToModule
    }

    override fun onDetach() {
        super.onDetach()
        openEditCallback = null
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        StaffLogsStatisticsFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        initRecycler()
        initFilterListeners()
        initObservers()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes items contributed by the host or other fragments so only the export action
        // remains.
        menu.clear()
        inflater.inflate(R.menu.export, menu)
        exportButton = menu.findItem(R.id.action_export)
        // Starts hidden; handleUserCount shows it only in the exactly-one-user case.
        exportButton?.isVisible = false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_export) {
            openExportDialog()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initRecycler() {
        // The adapter gets the fragment's lifecycleScope, and updateData returns a job that
        // initObservers waits on before scrolling.
        adapter = StaffLogStatAdapter(requireContext(), lifecycleScope, ::recyclerItemCallback)
        views.statRecycler.adapter = adapter
        views.statRecycler.layoutManager = LinearLayoutManager(requireContext())
    }

    private fun initFilterListeners() {
        views.filterHolder.setOnClickListener {
            openFilterDialog()
        }
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackBarLiveData)
        ObjectVersionUtil.setUpDialog(vm.objectVersionLiveData, this)
        // Null hides the bar, a negative value shows it indeterminate, otherwise the value is a
        // fraction scaled to percent, e.g. 0.42 becomes 42.
        vm.progress.observe(viewLifecycleOwner) { progress ->
            views.progress.apply {
                when {
                    progress == null -> isVisible = false
                    progress < 0f -> {
                        isIndeterminate = true
                        isVisible = true
                    }
                    else -> {
                        isIndeterminate = false
                        setProgress((progress * 100).toInt())
                        isVisible = true
                    }
                }
            }
        }
        vm.selectedUser.observe(viewLifecycleOwner) { selectedUsers ->
            handleUserCount(selectedUsers)
        }
        // Local flag shared by the dateSpan and statistics observers: a new date span arms it, and
        // it is cleared only after the next statistics update finishes scrolling.
        var scrollToTop = false
        vm.dateSpan.observe(viewLifecycleOwner) { dateSpan ->
            dateSpan?.let {
                views.startDateText.text = dateSpan.start.format(DateTimeFormatters.monthDayYearDate)
                views.endDateText.text = dateSpan.endInclusive.format(DateTimeFormatters.monthDayYearDate)
                scrollToTop = true
            }
        }
        vm.getStatistics().observe(viewLifecycleOwner) { statistics ->
            statistics?.let {
                views.emptyView.isVisible = statistics.isEmpty()
                // Non-null only when exactly one user is selected; otherwise the adapter receives
                // null.
                val activeTeacher = vm.selectedUser.value?.takeIf { it.size == 1 }?.first()
                // Scrolling is deferred to job completion so position 0 refers to the newly
                // applied data.
                adapter.updateData(activeTeacher, statistics).run {
                    if (scrollToTop) {
                        invokeOnCompletion {
                            views.statRecycler.scrollToPosition(0)
                            scrollToTop = false
                        }
                    }
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        when (hidden) {
            true -> {}
            // On becoming visible, waits one second while resumed and then re-applies the header
            // and export visibility from the current selection.
            false -> lifecycleScope.launchWhenResumed {
                delay(1000)
                handleUserCount(vm.selectedUser.value)
            }
        }
    }

    /**
     * Branch order matters: the "all users" check comes first, so if maxNumberOfUsers were 1, a
     * single selection would show the all-users label and keep export hidden.
     */
    private fun handleUserCount(users: List<User>?) {
        val numberOfUsers = users?.size
        when {
            numberOfUsers == vm.maxNumberOfUsers -> {
                exportButton?.isVisible = false
                views.selectedUserNameText.setText(R.string.staff_log_stat_all_users_selected)
                views.selectedUserImage.setImageResource(R.drawable.ic_users_regular)
                views.selectedUserImage.scaleX = 1f
                views.selectedUserImage.scaleY = 1f
            }
            numberOfUsers == null || numberOfUsers == 0 -> {
                exportButton?.isVisible = false
                views.selectedUserNameText.setText(R.string.tyra_no_chosen)
                views.selectedUserImage.setImageResource(android.R.color.transparent)
            }
            numberOfUsers == 1 -> {
                exportButton?.isVisible = true
                views.selectedUserNameText.text = users!![0].fullName
                views.selectedUserImage.setImageResource(R.drawable.ic_user_regular)
                views.selectedUserImage.run {
                    scaleX =
                        if (requireContext().resources.getBoolean(R.bool.isTablet)) .9f else .86f
                    scaleY =
                        if (requireContext().resources.getBoolean(R.bool.isTablet)) .9f else .86f
                }
            }
            else -> {
                exportButton?.isVisible = false
                views.selectedUserImage.setImageResource(R.drawable.ic_users_regular)
                views.selectedUserNameText.text = getString(
                    R.string.staff_log_stat_nbr_users_selected,
                    users!!.size
                )
                views.selectedUserImage.run {
                    scaleX = 1f
                    scaleY = 1f
                }
            }
        }
    }

    private fun openFilterDialog() {
        vm.run {
            // Requires dateSpan and visibilityFilter to already hold values, otherwise the !!
            // throws.
            StaffLogStatFilterDialog.newInstance(
                dateSpan.value!!,
                selectedUser.value,
                filterMinuteDifference.value,
                visibilityFilter.value!!,
                school.scheduleModTeacher,
                this@StaffLogsStatisticsFragment
            ).show(parentFragmentManager, "StaffLogStatFilterDialog.TAG")
        }
    }

    /**
     * Called by StaffLogStatFilterDialog when the user applies a filter; the resulting LiveData
     * changes drive the observers above.
     */
    override fun updateFilter(
        dateRange: LocalDateRange,
        timeDifference: Int?,
        selectedUsers: List<User>,
        visibility: StaffLogStatVisibilityFilter
    ) {
        vm.updateFilter(
            dateRange = dateRange,
            timeDifference = timeDifference,
            selectedUsers = selectedUsers,
            visibility = visibility
        )
    }

    private fun recyclerItemCallback(title: String, logs: List<StaffLogStatDay>) {
        openEditCallback?.openEditStaffLogs(title, logs)
    }

    /**
     * Called from the edit screen with changed logs, which the view model merges so the statistics
     * refresh.
     */
    override fun updateLogs(updatedLogs: List<StaffLog>?) {
        vm.updateLogs(updatedLogs)
    }

    interface GoToModule {
        fun onGoToStaffLogsStatistics()
    }

    companion object {
        private const val STORAGE_PERMISSION = 12002

        @JvmStatic
        fun newInstance() = StaffLogsStatisticsFragment()
    }

    // region Export
    private fun openExportDialog() {
        ExportDialog().apply {
            // Targets this fragment, which implements ExportDialog.Exporter.
            setTargetFragment(this@StaffLogsStatisticsFragment, 123)
            show(this@StaffLogsStatisticsFragment.parentFragmentManager.beginTransaction(), "ExportDialog.TAG")
        }
    }

    override fun exportToPDF() {
        createFile(
            exportType = ExportType.PDF,
            chosenName = safeBinding?.selectedUserNameText?.text as String? ?: "PDF")
    }

    override fun exportToCSV() {
        createFile(
            exportType = ExportType.CSV,
            chosenName = safeBinding?.selectedUserNameText?.text as String? ?: "CSV")
    }

    /**
     * Asks the system picker for a new document; the suggested title looks like "<name> <start> -
     * <end>.pdf", with "null" in place of dates if no span is set.
     */
    private fun createFile(exportType: ExportType, chosenName: String) {
        lifecycleScope.launch {
            Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = exportType.mimeType
                putExtra(
                    Intent.EXTRA_TITLE,
                    "$chosenName ${vm.dateSpan.value?.start}" +
                            " - ${vm.dateSpan.value?.endInclusive}.${exportType.suffix}"
                )
                val user = ParseUser.getCurrentUser() as User

                // For multi-user accounts, AppController.stopRunning is called with thirty seconds
                // before the app hands control to the picker.
                if (user.isMultiUser()) {
                    AppController.stopRunning(Seconds.ThirtySeconds)
                }
                // The enum's request code routes the picker result back to the matching branch in
                // onActivityResult.
                startActivityForResult(this, exportType.requestCode)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        // A cancelled picker or a missing result intent ends here without exporting.
        if (resultCode != Activity.RESULT_OK || resultData == null) {
            return
        }
        resultData.data?.let { uri ->
            lifecycleScope.launch {
                // Both exports use the single selected user's role, schedules and logs, matching
                // the export action being visible only for one selected user.
                vm.getSingleUserRole().let { singleUserRole ->
                    when (requestCode) {
                        ExportType.CSV.requestCode -> ExportStaffLogCSVWorker.export(
                            context = requireContext(),
                            user = singleUserRole.user,
                            saveToUri = uri,
                            dateRange = vm.dateSpan.value!!,
                            schedules = vm.getSingleUserSchedules(),
                            logs = vm.getSingleUserLogs(),
                        )
                        ExportType.PDF.requestCode -> ExportStaffLogPDFWorker.export(
                            context = requireContext(),
                            saveToUri = uri,
                            user = singleUserRole.user,
                            school = singleUserRole.schoolSubClass?.run { displaySchoolName ?: name }!!,
                            dateRange = vm.dateSpan.value!!,
                            schedules = vm.getSingleUserSchedules(),
                            logs = vm.getSingleUserLogs(),
                        )
                    }
                }
            }
        }
    }
    // endregion

    private enum class ExportType(val requestCode: Int, val mimeType: String, val suffix: String) {
        /**
         * Request codes 45 and 46 tell the two picker results apart; mimeType is the picker's type
         * filter and suffix is the file extension.
         */
        CSV(45, "text/csv", "csv"),
        PDF(46, "application/pdf", "pdf"),
    }
}
