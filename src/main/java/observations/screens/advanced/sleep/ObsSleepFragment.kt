/*
 * Shows one list of kids' sleep observations and sends taps on a row into entry and comment
 * dialogs, whose results go back to ObsSleepViewModel. onCreate builds the view model and adapter
 * from the fragment arguments. When history data is present, the adapter gets a true flag and no
 * options menu is set up. onViewCreated then creates the search widget and observes the view
 * model's LiveData, which drives the list, spinner, empty view and mass-entry button. The host
 * activity must implement two navigation interfaces, and back presses may notify a target history
 * fragment.
 */
package observations.screens.advanced.sleep

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator

import custom.searchwidget.SearchWidget
import custom.selectdepartments.DepartmentFilterable
import custom.selectdepartments.SelectDepartmentsFragment
import custom.viewbinding.ViewBindingFragment

import dialogs.BottomTextInputDialog

import interfaces.CustomOnBackPressHandling

import model.Department
import model.IsReadOnly
import model.KidSubClassKotlin
import model.ObservationType

import object_version.ObjectVersionUtil

import observations.dialog.ConfirmationDialog
import observations.dialog.ObsCommentDisplayDialog
import observations.dialog.ObsSleepEntryDialog
import observations.model.ObsDailyKidData
import observations.model.ObsEntryGoToModule
import observations.model.ObsHistoryData
import observations.model.ObsSleepData
import observations.model.ObservationsSettingsPassData
import observations.model.hasComment
import observations.recyclers.sleep.ObsSleepAdapter
import observations.screens.history.ObsHistoryFragment
import observations.util.ObsNewInstance
import observations.viewmodel.ObsBaseViewModelFactory

import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentObsRootRecyclerListBinding

import util.getViewModel
import util.isCurrentRole
import util.setUpSnackBar

class ObsSleepFragment : ViewBindingFragment<FragmentObsRootRecyclerListBinding>(), DepartmentFilterable, CustomOnBackPressHandling {
    private lateinit var vm: ObsSleepViewModel
    private var gotoDepartmentFilter: SelectDepartmentsFragment.GoToModule? = null
    private var mObsEntryGoToModule: ObsEntryGoToModule? = null
    private lateinit var adapter: ObsSleepAdapter
    private var massEntryBtn: MenuItem? = null

    /**
     * This is created in onViewCreated because it needs both binding and vm, which exist only
     * after onCreate and view creation, and it must follow the current view.
     */
    private lateinit var searchWidget: SearchWidget

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A non-null context that lacks either interface fails the cast, and the error is rethrown
        // with a message naming the context. Attaching therefore fails fast instead of leaving a
        // navigation callback null.
        try {
            gotoDepartmentFilter = context as SelectDepartmentsFragment.GoToModule?
            mObsEntryGoToModule = context as ObsEntryGoToModule?
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement interfaces in OBS")
        }
    }

    override fun onDetach() {
        // Dropping both references after detach keeps the fragment from holding the activity once
        // it is gone.
        gotoDepartmentFilter = null
        mObsEntryGoToModule = null
        super.onDetach()
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The mere presence of this argument switches the screen into history mode. The adapter is
        // told so, and the options menu is not requested.
        val historyData: ObsHistoryData? = arguments?.get(HISTORY_KEY) as? ObsHistoryData
        vm = getViewModel(ObsSleepViewModel::class.java, ObsBaseViewModelFactory(requireContext(), ObservationType.SLEEP, arguments?.get(DATA_KEY) as? ObservationsSettingsPassData, historyData))

        adapter = ObsSleepAdapter(historyData != null, this::openSleepTime, this::openComment)
        setHasOptionsMenu(historyData == null)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentObsRootRecyclerListBinding
            = FragmentObsRootRecyclerListBinding.inflate(inflater, container, false)

    override fun onSetupView(binding: FragmentObsRootRecyclerListBinding, savedInstanceState: Bundle?) {

        ContextCompat.getDrawable(requireContext(), R.drawable.obs_icon_sleep)?.let { drawable ->
            binding.activeEmptyView.setImage(drawable)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
        inflater.inflate(R.menu.obs_filter_search_menu, menu)

        // This item is null until the menu exists, so the showNoData observer's safe call does
        // nothing before that. Here the initial visibility comes from the adapter's current list:
        // an empty or null list hides mass entry.
        massEntryBtn = menu.findItem(R.id.massSetButton)
        massEntryBtn?.isVisible = !adapter.data.currentList.isNullOrEmpty()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is the search callback, so typed queries go straight to it rather than
        // through this fragment.
        searchWidget = SearchWidget(owner = this, container = binding.searchContainer, callback = vm)
        setUpSnackBar(vm.snackbar)
        setUpRecycler()
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Mass entry is offered only when sleep data is non-empty, and it receives just the
            // kid of each current row.
            R.id.massSetButton -> if (!vm.sleepData.value.isNullOrEmpty()) mObsEntryGoToModule?.goToSleepMassEntry(vm.sleepData.value?.mapTo(ArrayList()) { it.kid })
            R.id.obs_menu_filter_button-> gotoDepartmentFilter?.goToDepartmentFilter()
            R.id.obs_menu_search_filter_button -> searchWidget.toggleVisibility()
        }
        // True is returned for every item, including ids not matched above.
        return true
    }

    private fun setUpRecycler() {
        views.refreshLayout.apply {
            setOnRefreshListener { vm.refreshObservations() }
            setColorSchemeResources(R.color.observations_sleep_color)
        }


        views.recyclerList.layoutManager = LinearLayoutManager(requireContext())
        views.recyclerList.adapter = adapter
        (views.recyclerList.itemAnimator as? SimpleItemAnimator)?.changeDuration = 0

        ObjectVersionUtil.setUpDialog(vm.objectVersion, this)

        // After a skipped emission the flag is set back to true, so only the emission right after
        // the view model clears it is ignored. During that skip the refresh indicator, spinner and
        // empty view are left as they were.
        vm.sleepData.observe(viewLifecycleOwner) { data ->
            // One emission is skipped while updateAdapter is false
            if (vm.updateAdapter) {
                views.refreshLayout.isRefreshing = false
                // The showNoData observer below turns this into both the empty view and the
                // mass-entry visibility.
                vm.showNoData.postValue(data.isNullOrEmpty())
                vm.showLoading.postValue(false)

                if (data != null) {
                    adapter.loadData(data)
                    // Setting autocomplete data
                    searchWidget.setAutoCompleteText(data.mapNotNull { it.kidName })
                }
            }
            vm.updateAdapter = true
        }

        // This is the single-row path: a non-null pair updates one adapter entry without reloading
        // the list, and it also hides the spinner.
        vm.updateItem.observe(viewLifecycleOwner) {
            if (it != null) {
                vm.showLoading.postValue(false)
                adapter.updateData(it.first, it.second)
            }
        }

        // A null value returns early, leaving the progress bar's visibility unchanged.
        vm.showLoading.observe(viewLifecycleOwner) { views.progressBar.isVisible = it ?: return@observe }
        vm.showNoData.observe(viewLifecycleOwner) {
            if (it != null) {
                massEntryBtn?.isVisible = !it
                views.activeEmptyView.isVisible = it
            }
        }

    }


    /** Dialogs */
    internal fun openSleepTime(kidData: ObsDailyKidData<ObsSleepData>, observationTemplate: ObsSleepData?){
        // The dialog starts from the row's existing observation, if any. Its result goes through
        // createEditObservation for that kid.
        ObsSleepEntryDialog.newInstance(observationTemplate).setOnDoneListener{
            vm.createEditObservation(kidData, it)
        }.show(parentFragmentManager.beginTransaction(), "observation_sleep_entry_dialog")

    }

    internal fun openComment(kidData: ObsDailyKidData<ObsSleepData>, observation: ObsSleepData?) {
        // When there is no comment, or no observation at all, the input dialog opens directly with
        // a possibly null template. An existing comment is shown first.
        if (observation.hasComment) observation?.let { openEditCommentDialog(kidData, it) } else openNewCommentDialog(kidData, observation)
    }

    private fun openEditCommentDialog(kidData: ObsDailyKidData<ObsSleepData>, observationTemplate: ObsSleepData){
        if(!observationTemplate.hasComment)  return
        // The display dialog's callback reopens the input dialog on the same observation, so
        // editing starts from the shown comment.
        ObsCommentDisplayDialog.newInstance(observationTemplate.parseObject!!, true){
            openNewCommentDialog(kidData, observationTemplate)
        }.show(parentFragmentManager.beginTransaction(), "comment_display_dialog_tag")
    }

    private fun openNewCommentDialog(kidData: ObsDailyKidData<ObsSleepData>, observationTemplate: ObsSleepData?) {
        // Read-only roles get no input dialog, so they cannot add or change comments.
        if(IsReadOnly.ACTIVITIES.isCurrentRole()) return

        BottomTextInputDialog(requireContext(), views.root as ViewGroup, kidData.kidName, kidData.kidImage)
                .setDoneListener(observationTemplate?.parseComment?.comment, function = {
                    if(it.isNullOrBlank() && observationTemplate != null && observationTemplate.start == null && observationTemplate.end == null) {
                        // This branch runs when the text is blank and the observation exists with
                        // neither start nor end. Clearing the comment would leave an empty entry,
                        // so after confirmation the whole observation is flagged for deletion and
                        // saved.
                        ConfirmationDialog.newInstance(requireContext(), R.string.obs_delete_logg_confirmation_text, R.string.obs_delete_logg_confirmation_title)
                                .setConfirmAction(R.string.delete) {
                                    observationTemplate.delete = true
                                    vm.createEditObservation(kidData, observationTemplate)
                                }.show(requireContext())
                    } else {
                        // A null template here means a comment typed for a kid without an
                        // observation, and the view model receives it as such.
                        vm.createEditComment(kidData, observationTemplate, it)
                    }
                })
                .show()
    }

    /** Utils */
    override fun filter(departments: List<Department>) {vm.setFilter(departments)}

    /**
     * This is true only in history mode after something changed. That makes the activity call
     * onBackPress below.
     */
    override
    /** Handling objects that have to be changed back in History Fragment */
    fun isHandlingOnBackPress(): Boolean = (vm.isHistoryMode() && vm.historyObjectChanged)

    override fun onBackPress(activity: FirstPageActivity): Boolean {
        // For this request code, the target fragment is cast to ObsHistoryFragment and told to
        // refresh its entry, but only if something changed. Either way false is returned, so the
        // activity goes on with its normal back handling.
        if(this.targetRequestCode == 213){
            /** Sending back history object so that it can be updated */
            if(vm.historyObjectChanged)(targetFragment as ObsHistoryFragment).updateHistoryObject()
            /** False because you're not handling back press here */
            return false
        }
        /** False because you're not handling back press here */
        return false
    }

    /**
     * One sleep template is applied to every chosen kid by the view model in a single call.
     */
    fun massSave(chosenKids: ArrayList<KidSubClassKotlin>, obsSleepData: ObsSleepData) {vm.createEditObservationMany(chosenKids, obsSleepData) }

    /**
     * The companion's createInstance returns a bare fragment. The arguments read in onCreate are
     * expected to come through ObsNewInstance.
     */
    companion object: ObsNewInstance<ObsSleepFragment>() {override fun createInstance() = ObsSleepFragment()}

}
