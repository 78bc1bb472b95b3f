/*
 * Shows each child's poop observations in a list backed by ObsPoopViewModel, whose LiveData drives
 * the rows, the loading spinner, the empty view and the mass-entry menu item. Tapping a row opens
 * entry or comment dialogs, and their results go back to the view model through createEditPoop or
 * createEditComment. Department and text filters are forwarded to the view model as well. The host
 * activity must implement both navigation interfaces, which are cast in onAttach. When history
 * data is passed in the arguments, the options menu is turned off and a back press can tell the
 * history screen to refresh.
 */
package observations.screens.advanced.poop

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import custom.searchwidget.SearchWidget
import custom.searchwidget.SearchWidgetCallback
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
import observations.dialog.ObsPoopEntryDialog
import observations.model.ObsDailyKidData
import observations.model.ObsEntryGoToModule
import observations.model.ObsHistoryData
import observations.model.ObsPoopData
import observations.model.ObservationsSettingsPassData
import observations.recyclers.poop.ObsPoopRecyclerViewAdapter
import observations.screens.history.ObsHistoryFragment
import observations.util.ObsNewInstance
import observations.viewmodel.ObsBaseViewModelFactory

import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentObsRootRecyclerListBinding

import util.getViewModel
import util.isCurrentRole
import util.setUpSnackBar

class ObsPoopFragment : ViewBindingFragment<FragmentObsRootRecyclerListBinding>(), DepartmentFilterable, SearchWidgetCallback, CustomOnBackPressHandling {

    lateinit var adapter: ObsPoopRecyclerViewAdapter
    /**
     * Both navigation callbacks are the host activity itself. They are set in onAttach and cleared
     * in onDetach, so the fragment holds no activity reference after detaching, and every call
     * through them is null-safe.
     */
    private var gotoDepartmentFilter: SelectDepartmentsFragment.GoToModule? = null
    private var mObsEntryGoToModule: ObsEntryGoToModule? = null
    /**
     * Kept so the showNoData observer can toggle the button after the menu is built. It is null
     * until onCreateOptionsMenu runs and stays null when the menu is disabled for history data.
     */
    private var massEntryBtn: MenuItem? = null
    lateinit var vm: ObsPoopViewModel
    /**
     * Created in onViewCreated because `views` exists only once the view is created.
     */
    private lateinit var searchWidget: SearchWidget

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that lacks either interface fails on one of these casts, and the error is
            // rethrown with a clearer message, so a wrong host fails at attach time rather than
            // later.
            gotoDepartmentFilter = context as SelectDepartmentsFragment.GoToModule
            mObsEntryGoToModule = context as ObsEntryGoToModule
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement interfaces in OBS")
        }

    }

    override fun onDetach() {
        gotoDepartmentFilter = null
        mObsEntryGoToModule = null
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val historyData = arguments?.get(HISTORY_KEY) as? ObsHistoryData
        vm = getViewModel(ObsPoopViewModel::class.java,
            ObsBaseViewModelFactory(requireContext(),
                ObservationType.POOP,
                arguments?.get(DATA_KEY) as? ObservationsSettingsPassData,
                historyData))

        // The adapter is created here rather than with the view, so it survives view recreation.
        // Whether history data was passed is handed to the adapter along with the two click
        // handlers as function references.
        adapter = ObsPoopRecyclerViewAdapter(vm, historyData != null, ::openNewEditData, ::openComment)

        // The filter, search and mass-entry menu appears only when no history data was passed.
        setHasOptionsMenu(historyData == null)
    }

    override fun onSetupView(
        binding: FragmentObsRootRecyclerListBinding,
        savedInstanceState: Bundle?
    ) {
        ContextCompat.getDrawable(requireContext(), R.drawable.obs_icon_poop)
            ?.let { binding.activeEmptyView.setImage(it) }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentObsRootRecyclerListBinding
        = FragmentObsRootRecyclerListBinding.inflate(inflater, container, false)


    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first removes any items already in the menu before this fragment's own menu is
        // inflated.
        menu.clear()
        inflater.inflate(R.menu.obs_filter_search_menu, menu)
        massEntryBtn = menu.findItem(R.id.massSetButton)
        // The button is hidden while the adapter has no rows; after that, the showNoData observer
        // keeps it in step.
        massEntryBtn?.isVisible = ! adapter.mData.isNullOrEmpty()
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.obs_menu_filter_button -> {
                gotoDepartmentFilter?.goToDepartmentFilter()
            }
            R.id.obs_menu_search_filter_button -> searchWidget.toggleVisibility()
            R.id.massSetButton -> {
                val filteredKids = vm.poopData.value
                // With no loaded or filtered kids there is nothing to mass-enter, so the tap is
                // consumed without navigating.
                if (filteredKids == null || filteredKids.isEmpty()) return true
                // The kids of the currently filtered list are handed to the mass-entry screen; the
                // safe cast yields null if the mapped list is not an ArrayList.
                mObsEntryGoToModule?.goToPoopMassEntry(vm.poopData.value
                    ?.map { it.kid } as? ArrayList<KidSubClassKotlin>)
            }
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The widget reports typed text back through searchFilterOn on this fragment.
        searchWidget = SearchWidget(this, views.searchContainer, this)
        setUpRecycler(views.recyclerList)
        setUpObserver()
        // Pull-to-refresh reloads through the view model, and the spinner is stopped in the
        // poopData observer when new data is applied.
        views.refreshLayout.setOnRefreshListener { vm.refreshObservations() }
        views.refreshLayout.setColorSchemeResources(R.color.observations_poop_color)
    }

    private fun setUpRecycler(recycler: RecyclerView) {
        recycler.adapter = adapter
        val manager = LinearLayoutManager(requireContext())
        //Change item-update to instant
        (recycler.itemAnimator as SimpleItemAnimator).changeDuration = 0
        recycler.layoutManager = manager
    }

    private fun setUpObserver() {
        setUpSnackBar(vm.snackbar)
        ObjectVersionUtil.setUpDialog(vm.objectVersion, this)
        vm.poopData.observe(viewLifecycleOwner, Observer {
            it?.let {
                // updateAdapter works as a one-shot skip flag. When the view model has set it to
                // false, this emission is not applied to the adapter, and the flag is reset to
                // true so later emissions are applied.
                if (vm.updateAdapter) {
                    views.refreshLayout.isRefreshing = false
                    // postValue delivers these on a later main-thread pass, not during this
                    // callback.
                    vm.showNoData.postValue(it.isEmpty())
                    vm.showLoading.postValue(false)
                    adapter.setData(it)
                    // Autocomplete suggestions are the kid names in the current list, with null
                    // names dropped.
                    searchWidget.setAutoCompleteText(it.mapNotNull { it.kid.kidName })
                }
                vm.updateAdapter = true
            }
        })

        vm.updateRecyclerList.observe(viewLifecycleOwner, Observer {
            it?.let {
                // This is the single-row path: only this kid's row is replaced with the new daily
                // and poop data, instead of resetting the whole list.
                val (daily, poop) = it
                vm.showLoading.postValue(false)
                adapter.updateKid(daily, poop)
            }

        })

        vm.showLoading.observe(viewLifecycleOwner, Observer {
            it?.let {
                views.progressBar.visibility = if (it) View.VISIBLE else View.GONE
            }
        })

        vm.showNoData.observe(viewLifecycleOwner, Observer {
            it?.let {
                // An empty list hides the mass-entry button and shows the empty view; a non-empty
                // list does the reverse.
                massEntryBtn?.isVisible = !it
                views.activeEmptyView.visibility = if (it) View.VISIBLE else View.GONE
            }
        })

    }

    internal fun openNewEditData(obsDailyKidPoopData: ObsDailyKidData<ObsPoopData>, obsPoopData: ObsPoopData?) {
        // A null obsPoopData opens the dialog for a new entry; the result is saved against the
        // kid's daily record.
        ObsPoopEntryDialog.newInstance(obsPoopData)
            .setOnDoneListener {
                vm.createEditPoop(obsDailyKidPoopData, it)
            }.show(childFragmentManager.beginTransaction(), "observation_poop_entry_dialog")
    }

    internal fun openComment(obsDailyKidPoopData: ObsDailyKidData<ObsPoopData>, obsPoopData: ObsPoopData?) {
        // An existing comment first opens a display dialog that can lead to editing, while no
        // comment goes straight to text input.
        if (obsPoopData?.parseObject?.comment != null) {
            openEditCommentDialog(obsDailyKidPoopData, obsPoopData)
        } else {
            openNewCommentDialog(obsDailyKidPoopData, obsPoopData)
        }

    }

    private fun openEditCommentDialog(obsDailyKidPoopData: ObsDailyKidData<ObsPoopData>, obsPoopData: ObsPoopData) {
        val parseObject = obsPoopData.parseObject ?: return
        // The lambda reopens the input dialog prefilled with the current comment text.
        ObsCommentDisplayDialog.newInstance(parseObject, true)
        { openNewCommentDialog(obsDailyKidPoopData, obsPoopData, obsPoopData.parseObject?.comment?.comment) }
                .show(childFragmentManager.beginTransaction(), "comment_display_dialog_tag")
    }

    private fun openNewCommentDialog(
        daily: ObsDailyKidData<ObsPoopData>,
        obs: ObsPoopData?,
        oldComment: String? = null
    ) {
        // Users in the ACTIVITIES read-only role cannot add or edit comments, and the method
        // returns silently.
        if (IsReadOnly.ACTIVITIES.isCurrentRole()) return
        BottomTextInputDialog(
            requireContext(),
            views.root,
            daily.kid.kidName,
            daily.kid.image
        )
            .setDoneListener(oldComment) {
                // Clearing the comment on an entry whose amount and type are both 0 leaves nothing
                // to keep, so deleting the whole entry is offered instead. Here obs is known to be
                // non-null, because obs?.poopAmount == 0 only holds for a non-null obs.
                if (it.isNullOrBlank() && obs?.poopAmount == 0 && obs.poopType == 0) {
                    ConfirmationDialog.newInstance(
                        requireContext(),
                        R.string.obs_delete_logg_confirmation_text,
                        R.string.obs_delete_logg_confirmation_title
                    )
                        .setConfirmAction(R.string.delete) {
                            obs.delete = true
                            vm.createEditPoop(daily, obs)
                        }.show(requireContext())
                    // If the deletion is not confirmed, nothing is saved and the comment stays as
                    // it was.
                    return@setDoneListener
                }
                // Every other case is saved as a comment, including a blank comment on an entry
                // that has data and a comment for a kid with no entry yet (obs null).
                vm.createEditComment(daily, obs, it)
            }
            .show()
    }

    override fun filter(departments: List<Department>) {
        vm.setDepartmentFilter(departments)
    }

    override fun searchFilterOn(search: String?) {
        vm.setTextSearchFilter(search)
    }

    override fun isHandlingOnBackPress(): Boolean {
        // Back presses are intercepted only in history mode and only after the shown object was
        // changed.
        return vm.isHistoryMode() && vm.historyObjectChanged
    }

    override fun onBackPress(activity: FirstPageActivity): Boolean {
        // 213: request code used when opened from the history screen
        if (targetRequestCode == 213 && vm.historyObjectChanged)
            (targetFragment as ObsHistoryFragment).updateHistoryObject()
        // Returning false lets the normal back navigation continue after the history screen has
        // been notified; the cast requires the target fragment to be an ObsHistoryFragment.
        return false
    }

    companion object : ObsNewInstance<ObsPoopFragment>() {
        /**
         * Builds a plain fragment for ObsNewInstance. Without arguments, onCreate passes nulls to
         * the view model factory and no history data is in use.
         */
        override fun createInstance() = ObsPoopFragment()
    }

    /**
     * Applies the same poop data to every chosen kid through the view model in a single call.
     */
    fun massSave(chosenKids: ArrayList<KidSubClassKotlin>, obsPoopData: ObsPoopData) {
        vm.createEditPoopMany(chosenKids, obsPoopData)
    }
}
