/*
 * Shows a list of staff-log weeks for a date span and visibility filter held by a view model, and
 * lets the user export them as CSV or PDF. The view model is built lazily from the fragment
 * arguments, and observers bind its progress, date span, filter and log LiveData to the views and
 * the export menu item. The filter dialog and the export dialog call back into this fragment.
 * Filter changes go on to the view model, and export choices become a create-document request
 * whose result is written by the matching worker. When the first empty load opens a notice dialog,
 * multi-user sessions coming from a push defer that dialog until the fragment is revealed.
 */
package talvirix.screens.my_logs

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app_controller.AppController
import com.parse.ParseUser
import custom.LocalDateRange
import custom.filehandler.ExportType
import custom.viewbinding.ViewBindingFragment
import dialogs.export.ExportDialog
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.DestType
import model.User
import object_version.ObjectVersionUtil
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.StaffLogMyLogsFragmentBinding
import talvirix.dialogs.staff_own_filter.StaffLogOwnFilterDialog
import talvirix.enums.StaffLogOwnVisibilityFilter
import talvirix.filehandler.ExportStaffLogCSVWorker
import talvirix.filehandler.ExportStaffLogPDFWorker
import talvirix.model.StaffLogOwnWeek
import talvirix.recycler.own.StaffLogOwnRecyclerAdapter
import talvirix.screens.my_logs_detail.StaffLogMyLogsDetailFragment
import user_role.RealmController
import util.Seconds
import util.getCurrentUserRole
import util.getCurrentUserRoleOrNull
import util.popFragment
import util.setUpSnackBar

class StaffLogMyLogsFragment : ViewBindingFragment<StaffLogMyLogsFragmentBinding>(),
    StaffLogOwnFilterDialog.FilterCallback, ExportDialog.Exporter {

    companion object {
        private const val DEST_TYPE_KEY = "StaffLogMyLogsFragment.desttype"
        private const val START_FILTER_NEW = "StaffLogMyLogsFragment.start_filet_new"

        @JvmStatic
        fun newInstance(destType: DestType?, loadNew: Boolean = false): StaffLogMyLogsFragment {
            val fragment =
                StaffLogMyLogsFragment()
            // Arguments are only attached when destType is non-null, so a null destType also drops
            // loadNew, and the view model then receives null and false.
            if (destType != null)
                fragment.arguments = bundleOf(DEST_TYPE_KEY to destType, START_FILTER_NEW to loadNew)
            return fragment
        }
    }

    /**
     * The factory runs only when the provider holds no instance for this fragment yet, reading the
     * destination and the start-new flag from the arguments at that moment. The first access is in
     * initRecycler, during onViewCreated.
     */
    private val vm: StaffLogMyLogsViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                return StaffLogMyLogsViewModel(
                    requireActivity(),
                    arguments?.get(DEST_TYPE_KEY) as? DestType,
                    arguments?.get(START_FILTER_NEW) as? Boolean ?: false
                ) as T
            }
        }).get(StaffLogMyLogsViewModel::class.java)
    }
    /**
     * Unpadded day, short month name and four-digit year, used for both ends of the shown date
     * span.
     */
    private val df = DateTimeFormatter.ofPattern("d MMM yyyy")
    private lateinit var adapter: StaffLogOwnRecyclerAdapter
    /**
     * The hosting context must implement GoToModule, otherwise the cast in onAttach throws; it is
     * cleared on detach so clicks after detaching do nothing.
     */
    private var goToDetail: StaffLogMyLogsDetailFragment.GoToModule? = null
    private var emptyDialog: AlertDialog? = null
    /**
     * Set when the empty-logs dialog has to wait until onHiddenChanged reports the fragment as
     * visible.
     */
    private var showEmptyDialogOnReveal: Boolean = false
    /**
     * Stays null until onCreateOptionsMenu runs, so filter emissions arriving earlier cannot
     * change its visibility.
     */
    private var exportButton: MenuItem? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        goToDetail = context as StaffLogMyLogsDetailFragment.GoToModule
    }

    override fun onDetach() {
        super.onDetach()
        goToDetail = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        StaffLogMyLogsFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecycler()
        initObserver()
        initListener()

        // The activity title is only replaced when the fragment was opened with the start-new
        // flag.
        if (arguments?.get(START_FILTER_NEW) as? Boolean == true) {
            updateTitle(
                activity = activity as? FirstPageActivity,
                destType = arguments?.get(DEST_TYPE_KEY) as? DestType
            )
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first drops any items already in the menu, so only the export action remains.
        menu.clear()
        inflater.inflate(R.menu.export, menu)
        exportButton = menu.findItem(R.id.action_export)

        // Hidden from the start in start-new mode; the visibility-filter observer shows it again
        // once the filter is ALL.
        if (arguments?.get(START_FILTER_NEW) as? Boolean == true) {
            exportButton?.isVisible = false
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_export) {
            openExportDialog()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun openExportDialog() {
        val exportDialog = ExportDialog()
        // The dialog gets this fragment as its target, which implements ExportDialog.Exporter and
        // receives exportToPDF or exportToCSV.
        exportDialog.setTargetFragment(this, 123)
        exportDialog.show(
            parentFragmentManager.beginTransaction(),
            "ExportDialog.TAG"
        )
    }

    private fun initListener() {
        views.filterHolder.setOnClickListener(this::openFilterDialog)
    }

    private fun initObserver() {
        setUpSnackBar(vm.snackBarLiveData)
        ObjectVersionUtil.setUpDialog(vm.objectVersionLiveData, this)
        // Null hides the bar, a negative value shows it indeterminate, and otherwise the value is
        // treated as a fraction and truncated to a percent, e.g. 0.425 becomes 42.
        vm.progress.observe(viewLifecycleOwner, Observer {
            views.progress.apply {
                when {
                    it == null -> visibility = View.GONE
                    it < 0 -> {
                        isIndeterminate = true
                        visibility = View.VISIBLE
                    }
                    else -> {
                        isIndeterminate = false
                        progress = (it * 100).toInt()
                        visibility = View.VISIBLE
                    }
                }
            }
        })
        vm.dateSpan.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                views.startDateText.text = df.format(it.start)
                views.endDateText.text = df.format(it.endInclusive)
            } else {
                views.endDateText.text = ""
                views.startDateText.text = ""
            }
        })
        // ALL shows the date range and hides the label, while NOT_VIEWED hides the dates and shows
        // the new-changes text. Export is offered only under ALL.
        vm.visibilityFilter.observe(viewLifecycleOwner, {
            if (it != null) {
                views.apply {
                    val valueText = when (it) {
                        StaffLogOwnVisibilityFilter.ALL -> {
                            visibilityLabel.visibility = View.GONE
                            dateGroup.visibility = View.VISIBLE
                            getString(R.string.tyra_all)

                        }
                        StaffLogOwnVisibilityFilter.NOT_VIEWED -> {
                            dateGroup.visibility = View.GONE
                            visibilityLabel.visibility = View.VISIBLE
                            getString(R.string.attendance_new_changes)
                        }
                        null -> ""
                    }
                    exportButton?.isVisible = it == StaffLogOwnVisibilityFilter.ALL
                    visibilityLabel.text = valueText
                }
            }
        })
        // Local to this call, so it is reset each time the view is recreated. It is cleared only
        // when an empty list triggers the dialog, so non-empty loads before that leave it set.
        var battleScarred = true
        vm.logs.observe(viewLifecycleOwner, {
            if (it != null) {
                val emptyLogs = it.isEmpty()
                views.emptyView.visibility = if (emptyLogs) View.VISIBLE else View.GONE
                adapter.submitList(it)
                // The dialog needs a destination; without destType an empty list only shows the
                // empty view.
                if (battleScarred && emptyLogs && vm.destType != null) {
                    battleScarred = false //only first load
                    //multi users coming from a push get the dialog once the fragment is revealed
                    if ((ParseUser.getCurrentUser() as User).isMultiUser && vm.destType?.fromPush == true) {
                        showEmptyDialogOnReveal = true
                    } else {
                        openEmptyDialog()
                    }
                } else {
                    // Every other emission scrolls back to the top after submitting the list.
                    views.statRecycler.scrollToPosition(0)
                }
            }
        })
    }

    private fun initRecycler() {
        // The adapter gets the view model and a click callback that routes a week to the detail
        // screen.
        adapter = StaffLogOwnRecyclerAdapter(
            requireContext(), lifecycleScope, vm, this::openStaffLogDetailView
        )
        views.statRecycler.apply {
            adapter = this@StaffLogMyLogsFragment.adapter
            layoutManager = LinearLayoutManager(requireContext())
        }
    }

    private fun openFilterDialog(v: View) {
        // Both values must already be set before the filter holder is tapped, or the non-null
        // assertions throw.
        val date = vm.dateSpan.value!!
        val visibility = vm.visibilityFilter.value!!
        val dialog =
            StaffLogOwnFilterDialog.newInstance(
                date, visibility,
                this
            )
        dialog.show(parentFragmentManager, "StaffLogStatFilterDialog.TAG")
    }

    internal fun openStaffLogDetailView(staffLog: StaffLogOwnWeek) {
        goToDetail?.openStaffLogDetailView(vm.destType, staffLog)
    }

    private fun openEmptyDialog() {
        // The negative button switches the filter to ALL, so all logs are shown instead of only
        // unviewed ones. The positive button pops this fragment.
        emptyDialog = AlertDialog.Builder(
            requireContext(),
            R.style.DeviceDialogTheme
        )
            .setTitle(R.string.staff_log_empty_own_times_title)
            .setMessage(R.string.staff_log_empty_own_times_message)
            .setNegativeButton(R.string.staff_log_empty_own_times_show_times) { _, _ ->
                vm.updateFilter(filter = StaffLogOwnVisibilityFilter.ALL)
            }
            .setPositiveButton(R.string.dialog_invalid_version_back_button) { _, _ ->
                popFragment()
            }
            .setOnDismissListener {
                // Clearing the field on dismiss lets onHiddenChanged tell whether a dialog is
                // currently open.
                emptyDialog = null
            }.create()
        emptyDialog?.show()
        // Button colours are applied after show(), since the dialog's buttons are only available
        // once it has been shown.
        val colorId = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        emptyDialog?.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(colorId)
        emptyDialog?.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(colorId)
    }

    override fun exportToPDF() {
        createFile(ExportType.PDF)
    }

    override fun exportToCSV() {
        createFile(ExportType.CSV)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Revealing the fragment shows a deferred dialog once and clears the flag.
        if (!hidden && showEmptyDialogOnReveal) {
            showEmptyDialogOnReveal = false
            openEmptyDialog()
        } else if (hidden && vm.destType != null && (ParseUser.getCurrentUser() as User).isMultiUser) {
            emptyDialog?.let {
                it.dismiss()
                showEmptyDialogOnReveal = true
            }
        }
    }

    override fun onStop() {
        // The view model is notified before the fragment's own stop handling runs.
        vm.onStop()
        super.onStop()
    }

    override fun updateFilter(dateRange: LocalDateRange, visibility: StaffLogOwnVisibilityFilter) {
        vm.updateFilter(dateRange, visibility)
    }

    private fun createFile(exportType: ExportType) {
        // The role lookup and intent launch run in the fragment's lifecycle scope, so they are
        // dropped if the lifecycle ends first.
        lifecycleScope.launch {
            val createCSVIntent = Intent(Intent.ACTION_CREATE_DOCUMENT)
            createCSVIntent.addCategory(Intent.CATEGORY_OPENABLE)
            createCSVIntent.type = exportType.mimeType

            val role =
                RealmController.getCurrentUserRole(
                    requireContext(),
                    arguments?.get(DEST_TYPE_KEY) as? DestType
                )
            // Despite its name, this holds the user's first and last name joined by a space.
            val schoolName = role.user.firstName + " " + role.user.lastName
            val startDate = vm.dateSpan.value?.start
            val endDate = vm.dateSpan.value?.endInclusive
            // Suggested file name is name, start date, " - ", end date, then the type's suffix;
            // with no date span both dates appear as "null".
            createCSVIntent.putExtra(
                Intent.EXTRA_TITLE,
                schoolName + " " + startDate + " - " + endDate + "." + exportType.suffix
            )
            if ((ParseUser.getCurrentUser() as User).isMultiUser) {
                // Called only for multi-user accounts, before leaving the app for the document
                // picker.
                AppController.stopRunning(Seconds.ThirtySeconds)
            }
            // The export type's request code is what onActivityResult uses to pick the CSV or PDF
            // worker.
            startActivityForResult(createCSVIntent, exportType.requestCode)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        // Only a successful result carrying a Uri starts an export; request codes matching neither
        // type are ignored.
        if (resultCode == Activity.RESULT_OK) {
            resultData?.data?.let {
                lifecycleScope.launch {
                    // The role is looked up again here because createFile keeps no reference to
                    // it.
                    val role =
                        RealmController.getCurrentUserRole(
                            requireContext(),
                            arguments?.get(DEST_TYPE_KEY) as? DestType
                        )
                    if (requestCode == ExportType.CSV.requestCode) {
                        ExportStaffLogCSVWorker.export(
                            requireContext(),
                            role.user,
                            it,
                            vm.dateSpan.value!!,
                            vm.schedules,
                            vm.logsList
                        )
                    } else if (requestCode == ExportType.PDF.requestCode) {
                        // The PDF worker takes the Uri before the user and also needs a school
                        // name, the sub-class's display name or else its name. A missing sub-class
                        // makes the assertion throw.
                        ExportStaffLogPDFWorker.export(
                            requireContext(),
                            it,
                            role.user,
                            role.schoolSubClass?.let { realm -> realm.displaySchoolName ?: realm.name }!!,
                            vm.dateSpan.value!!,
                            vm.schedules,
                            vm.logsList
                        )
                    }
                }
            }
        }
    }

    /**
     * Runs on the IO dispatcher and only switches to Main to set the title.
     */
    private fun updateTitle(activity: FirstPageActivity?, destType: DestType?) =
        lifecycleScope.launch(Dispatchers.IO) {
            // Elvis binds tighter than the comparison, so a null realm list counts as 0. With two
            // staff realms the size is 2 and the title is set; with one or none it returns early.
            if (destType == null || activity == null || RealmController.mActiveRealms?.filter { it.isStaff }
                    ?.size ?: 0 <= 1) return@launch
            val schoolSubClass = RealmController.getCurrentUserRoleOrNull(
                activity,
                destType
            )?.schoolSubClass
            schoolSubClass?.let { realm -> realm.displaySchoolName ?: realm.name }?.let {
                withContext(Dispatchers.Main) {
                    // The result reads as the school name, a colon, then the staff-log statistics
                    // title.
                    activity.title =
                        "${it}: ${getString(R.string.staff_log_stat_title)}"
                }
            }
        }
}
