/*
 * Displays the staff check list for one destination type and sends the user's check actions to the
 * view model. Each resume and each pull-to-refresh reloads data through the view model. The
 * `checkingData` observer then updates the adapter, the empty-state view and the search
 * suggestions. The adapter is built in a coroutine, so data can arrive before it exists. The
 * opened check dialog and the time of the last pause are kept between pause and resume, so a
 * dialog left open too long can be dismissed. Duplicate-entry warnings come from a flow and appear
 * as an alert dialog.
 */
package talvirix.screens.overview

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import custom.searchwidget.SearchWidget
import custom.viewbinding.ViewBindingFragment
import java.time.Duration
import java.time.LocalDateTime
import java.time.LocalTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import live_data.SnackBarLiveData
import model.DestType
import object_version.ObjectVersionLiveData
import object_version.ObjectVersionUtil
import base_data.BaseDataFactory
import repositories.ScheduleRepository
import repositories.StaffLogsRepository
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentStaffLogsOverviewBinding
import talvirix.dialogs.staff_check_dialog.StaffCheckDialog
import talvirix.interfaces.StaffCheckDialogListener
import talvirix.interfaces.StaffLogCheckListener
import talvirix.model.StaffCheckData
import talvirix.recycler.check.StaffLogCheckAdapter
import user_role.RealmController
import util.getCurrentUserRole
import util.getCurrentUserRoleOrNull
import util.setUpSnackBar

/**
 * The adapter gets this fragment as its first argument, and the check dialog gets it as target
 * fragment. The overrides below are how both of them report back.
 */
class StaffLogsOverviewFragment : ViewBindingFragment<FragmentStaffLogsOverviewBinding>(), StaffLogCheckListener,
    StaffCheckDialogListener {

    companion object {
        const val DEST_TYPE_PARAM = "StaffLogsOverviewFragment.param.desttype"
        private const val LOAD_TITLE = "StaffLogsOverviewFragment.LoadTitle"

        @JvmStatic
        fun newInstance(destType: DestType?, loadTitle: Boolean = false) : StaffLogsOverviewFragment {
            val fragment = StaffLogsOverviewFragment()
            fragment.arguments = bundleOf(
                DEST_TYPE_PARAM to destType,
                LOAD_TITLE to loadTitle
            )
            return fragment
        }
    }

    private val destType: DestType? by lazy {
        // The safe cast gives null when the argument is missing or has another type.
        arguments?.get(DEST_TYPE_PARAM) as? DestType
    }

    /**
     * Set on every `openDialog`, replacing any earlier reference. It is cleared only when
     * `onResume` dismisses the dialog after a long pause.
     */
    private var checkingDialog: StaffCheckDialog? = null
    /**
     * Recorded only while a dialog is tracked. It is reset on every resume, so each pause is
     * measured on its own.
     */
    private var pausedOn: LocalDateTime? = null

    /**
     * Assigned inside the coroutine in `initRecycler`. Observers may fire before that, so they
     * check `isInitialized` first.
     */
    private lateinit var adapter: StaffLogCheckAdapter

    // Read once, so the recycler setup sees the same list the observer gets.
    private val checkingData by lazy { vm.checkingData }

    /**
     * The factory runs only when the fragment's ViewModelStore has no instance yet. Later lookups
     * return the same view model with the data it has already loaded.
     */
    private val vm: StaffLogsOverviewViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ViewModelProvider(
            this@StaffLogsOverviewFragment, object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(aClass: Class<T>): T {
                    return StaffLogsOverviewViewModel(
                        this@StaffLogsOverviewFragment.requireContext(),
                        SnackBarLiveData(requireContext()),
                        ObjectVersionLiveData(),
                        destType,
                        BaseDataFactory.getBaseDataController(requireContext()).userRoleData,
                        StaffLogsRepository.get(),
                        ScheduleRepository.get(),
                    ) as T
                }
            }
        ).get(StaffLogsOverviewViewModel::class.java)
    }

    /**
     * This uses `binding`, so the first access must come after the view exists. That first access
     * is either the first non-null list emission or a tap on the search button.
     */
    private val searchWidget: SearchWidget by lazy {
        val container = binding.searchContainer
        SearchWidget(this, container, vm).apply {
            showKeyboard = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onResume() {
        super.onResume()
        // Loading on every resume means the list is refreshed whenever the screen comes back.
        vm.loadData(this@StaffLogsOverviewFragment.requireContext())

        // Dismiss the open checking dialog if the screen was paused for more than 30 minutes.
        pausedOn?.let {
            // Paused at 10:00 and resumed at 10:31 gives 1860 s, which is over 1800, so the dialog
            // is dismissed. A resume at exactly 10:30 gives 1800 and keeps the dialog.
            if (checkingDialog != null && Duration.between(it, LocalDateTime.now()).seconds > 30 * 60) {
                checkingDialog?.dismissOneHourPause()
                checkingDialog = null
            }
        }
        pausedOn = null
    }

    override fun onPause() {
        super.onPause()
        if (checkingDialog != null) {
            pausedOn = LocalDateTime.now()
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentStaffLogsOverviewBinding {
        return FragmentStaffLogsOverviewBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The recycler coroutine is started before the observers are registered, but it may finish
        // after their first emission.
        initRecycler()
        initRefresh()
        initObservers()

        // Update title
        if (arguments?.get(DEST_TYPE_PARAM) as? DestType != null) {
            updateTitle(activity as? FirstPageActivity, arguments?.get(DEST_TYPE_PARAM) as? DestType)
        }
    }

    private fun initRefresh() {
        views.let {
            // The spinner started here is stopped by the `checkingData` observer once a non-null
            // list arrives.
            it.refreshLayout.setOnRefreshListener {
                vm.loadData(this@StaffLogsOverviewFragment.requireContext())
            }
            it.refreshLayout.setColorSchemeResources(R.color.staff_check_in_out_icon_color)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        menu.clear() // this removes all previous menu items for toolbar
        inflater.inflate(R.menu.search_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.search_button) {
            searchWidget.toggleVisibility()
        }
        // This returns true for every item, so no other handler receives a menu selection.
        return true
    }

    private fun initRecycler() {
        lifecycleScope.launch {
            // The role is resolved for this fragment's destination type before the adapter is
            // built, because the adapter needs it.
            val role = RealmController.getCurrentUserRole(requireContext(), destType)
            adapter =
                StaffLogCheckAdapter(
                    this@StaffLogsOverviewFragment,
                    role
                )

            // This seeds the adapter with any list already loaded, so the recycler is not blank
            // until the next emission.
            checkingData.value?.let { adapter.setData(it) }

            views.stafflogRecycler.let {
                it.adapter = adapter
                // Tablets show two columns and other devices show one.
                it.layoutManager = GridLayoutManager(
                    requireContext(),
                    if (requireContext().resources.getBoolean(R.bool.isTablet)) 2 else 1
                )

                // A zero change duration stops the cross-fade on rows that are rebound after
                // `setData`.
                it.itemAnimator?.changeDuration = 0
            }
        }
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackBarLiveData)
        ObjectVersionUtil.setUpDialog(vm.objectVersionLiveData, this)

        vm.progress.observe(viewLifecycleOwner) {
            // A null progress value is ignored, which leaves the indicator in its current state.
            if (it == null) return@observe
            views.progress.visibility = if (it) View.VISIBLE else View.GONE
        }

        checkingData.observe(viewLifecycleOwner) {
            // Null lists are skipped. A non-null list, even an empty one, ends the refresh and
            // shows the empty-state view when it has no entries.
            if (it == null) return@observe

            views.refreshLayout.isRefreshing = false

            views.emptySearchView.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE

            if (::adapter.isInitialized) adapter.setData(it)

            // The search suggestions are the full names of the users in the current list.
            searchWidget.setAutoCompleteText(it.map { data -> data.user.fullName })
        }

        // Collected in the view's lifecycleScope, so warnings stop when the view is
        // destroyed.
        vm.showDuplicationDialog.onEach {
            showDuplicationWarningScreen(it.first, it.second)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * `username` selects the message. True gives the check-in duplicate text, false gives the
     * check-out duplicate text, and null gives the generic duplicate-row text.
     */
    private fun showDuplicationWarningScreen(title: String, username: Boolean?) {
        val colorPrimaryDark = ContextCompat.getColor(requireContext(), R.color.md_blue_400)
        val builder = AlertDialog.Builder(requireContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
            .setIcon(ResourcesCompat.getDrawable(resources, R.drawable.ic_action_edit, null)?.apply { setTint(colorPrimaryDark) })
            .setTitle(title)
            .setMessage(
                getString(
                    when(username) {
                        true -> R.string.staff_log_duplicate_check_in
                        false -> R.string.staff_log_duplicate_check_out
                        else -> R.string.error_duplicate_row
                    }
                )
            )
            .setPositiveButton(R.string.tyra_ok) { dialog: DialogInterface?, i: Int -> dialog?.dismiss() }
            .create()

        // The button is colored in the show listener because the dialog's buttons only exist once
        // it is shown.
        builder.setOnShowListener {
            builder.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(colorPrimaryDark)
        }

        builder.show()
    }

    override fun openDialog(data: StaffCheckData) {
        // The dialog receives the current `hideCheckingButton` value, which may be null if nothing
        // has been posted yet.
        checkingDialog = StaffCheckDialog.newInstance(data, destType, vm.hideCheckingButton.value)
        checkingDialog?.setTargetFragment(this@StaffLogsOverviewFragment, 154)
        checkingDialog?.show(
            this@StaffLogsOverviewFragment.parentFragmentManager.beginTransaction(),
            "StaffCheckDialog.tag"
        )
    }

    override fun updateChecking(data: StaffCheckData, checkIng: Boolean, note: String?) {
        // The three dialog callbacks only pass the fragment's context and the dialog's values on
        // to the matching view-model methods.
        vm.addStaffLog(requireContext(), data, checkIng, note)
    }

    override fun addNote(data: StaffCheckData, note: String?) {
        vm.addStaffLogNote(requireContext(), data, note)
    }

    override fun updateEndDeviation(
        data: StaffCheckData,
        toDate: LocalTime
    ) {
        vm.updateEndDeviation(requireContext(), data, toDate)
    }

    private fun updateTitle(
        activity: FirstPageActivity?,
        destType: DestType?
    ): Job {
        // The realm list is read on the IO dispatcher. Control switches to the main thread only to
        // set the activity title.
        return lifecycleScope.launch(Dispatchers.IO) {
            if (destType == null) return@launch
            if (activity == null) return@launch

            val schools = RealmController.mActiveRealms?.filter { it.isStaff } ?: listOf()
            // The title is changed only when more than one active realm is a staff realm. With one
            // or none, the activity keeps its own title.
            if (schools.size > 1) {
                val role = RealmController.getCurrentUserRoleOrNull(activity, destType)
                val schoolEntityName =
                    role?.schoolSubClass?.let { it.displaySchoolName ?: it.name }

                schoolEntityName?.let {
                    withContext(Dispatchers.Main) {
                        activity.title =
                            "$it: ${getString(R.string.staff_log_stat_title)}"
                    }
                }
            }
        }
    }
}
