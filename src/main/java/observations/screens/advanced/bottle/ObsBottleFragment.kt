/*
 * Shows a per-child list of bottle observations, backed by an ObsBottleViewModel built in onCreate
 * from the fragment arguments. The view model's LiveData drives the list rows, the empty view, the
 * spinner and the mass-entry menu item. Taps on rows, comments, pull-to-refresh and menu items
 * open dialogs or call back into the view model, which then emits updates. A HISTORY_KEY argument
 * switches on history mode: the options menu is turned off, and on back press changes go to the
 * history fragment. The host activity must implement both navigation interfaces, and onAttach
 * checks this.
 */
package observations.screens.advanced.bottle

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
import observations.dialog.ObsBottleEntryDialog
import observations.dialog.ObsCommentDisplayDialog
import observations.model.ObsBottleData
import observations.model.ObsDailyKidData
import observations.model.ObsEntryGoToModule
import observations.model.ObsHistoryData
import observations.model.ObservationsSettingsPassData
import observations.recyclers.bottle.ObsBottleRecyclerViewAdapter
import observations.screens.history.ObsHistoryFragment
import observations.util.ObsNewInstance
import observations.viewmodel.ObsBaseViewModelFactory

import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentObsRootRecyclerListBinding

import util.getViewModel
import util.isCurrentRole

/**
 * Implements DepartmentFilterable so the department selection screen can pass its choice to the
 * view model through filter.
 */
class ObsBottleFragment : ViewBindingFragment<FragmentObsRootRecyclerListBinding>(), CustomOnBackPressHandling,
    DepartmentFilterable {

    /**
     * Created in onViewCreated because binding is only available once the view exists.
     */
    private lateinit var searchWidget: SearchWidget

    /**
     * Created in onCreate, before onViewCreated attaches it to the recycler and before
     * onCreateOptionsMenu reads its list.
     */
    private lateinit var adapter: ObsBottleRecyclerViewAdapter
    /**
     * Host-activity callbacks, set in onAttach and cleared in onDetach, so outside that window
     * they are null and are called with safe calls.
     */
    private var gotoDepartmentFilter: SelectDepartmentsFragment.GoToModule? = null
    private var mObsEntryGoToModule: ObsEntryGoToModule? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Casting the context to both interfaces makes a host that lacks either one fail at attach
        // time with a clearer message.
        try {
            gotoDepartmentFilter = context as SelectDepartmentsFragment.GoToModule
            mObsEntryGoToModule = context as ObsEntryGoToModule
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement interfaces in OBS")
        }
    }

    /**
     * Clearing the references keeps the fragment from holding the activity after it is detached.
     */
    override fun onDetach() {
        gotoDepartmentFilter = null
        mObsEntryGoToModule = null

        super.onDetach()
    }

    /**
     * Assigned in onCreate, so any access before that throws.
     */
    lateinit var viewModel: ObsBottleViewModel

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentObsRootRecyclerListBinding =
        FragmentObsRootRecyclerListBinding.inflate(inflater, container, false)

    override fun onSetupView(binding: FragmentObsRootRecyclerListBinding, savedInstanceState: Bundle?) {
        // The !! throws if the bottle drawable cannot be resolved.
        binding.activeEmptyView.setImage(ContextCompat.getDrawable(requireContext(), R.drawable.obs_icon_bottle)!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or wrongly typed argument becomes null through as?. A null here selects
        // normal, non-history mode here, in the adapter and in the menu.
        val history = arguments?.get(HISTORY_KEY) as? ObsHistoryData?
        viewModel = getViewModel(ObsBottleViewModel::class.java, ObsBaseViewModelFactory(
                requireContext(), ObservationType.BOTTLE,
                arguments?.get(DATA_KEY) as? ObservationsSettingsPassData, history
            )
        )
        // Passing function references lets list rows open the entry and comment dialogs without
        // holding the fragment.
        adapter = ObsBottleRecyclerViewAdapter(history != null, ::openData, ::openComment)
        // Registers an options menu only outside history mode, so filter, search and mass entry
        // are not offered there.
        setHasOptionsMenu(history == null)
    }

    /**
     * Kept so the showNoData observer can toggle it later; it stays null until the menu is
     * created.
     */
    private var massEntryBtn: MenuItem? = null
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first avoids duplicate items if items were already added to this menu.
        menu.clear()
        inflater.inflate(R.menu.obs_filter_search_menu, menu)
        massEntryBtn = menu.findItem(R.id.massSetButton)
        massEntryBtn?.let {
            // The initial visibility comes from the adapter's current list: an empty or null list
            // hides the button. Afterwards the showNoData observer keeps it in sync.
            it.isVisible = !(adapter.mData.currentList.isNullOrEmpty())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // SearchWidget needs the binding, so it is built here. It must exist before the observers
        // run, because the bottleData observer calls it.
        searchWidget = SearchWidget(this, binding.searchContainer, viewModel)
        setUpAdapter(binding)
        setUpObservers(binding)
        setUpListeners(binding)
    }

    private fun setUpAdapter(binding: FragmentObsRootRecyclerListBinding) {
        binding.recyclerList.apply {
            val myLayoutManager = LinearLayoutManager(requireContext())
            // A zero change duration makes in-place item updates redraw without the change
            // animation.
            itemAnimator?.changeDuration = 0
            layoutManager = myLayoutManager
            adapter = this@ObsBottleFragment.adapter
        }
    }

    private fun setUpObservers(binding: FragmentObsRootRecyclerListBinding) {
        ObjectVersionUtil.setUpDialog(viewModel.objectVersion, this)
        viewModel.apply {
            bottleData.observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    // When updateAdapter is false, the emission is not applied to the list. The
                    // flag is then set back to true, so only that one emission is skipped.
                    if (updateAdapter) {
                        binding.refreshLayout.isRefreshing = false
                        showLoading.postValue(false)
                        // An empty list posts true, which shows the empty view and hides the
                        // mass-entry button through the showNoData observer.
                        showNoData.postValue(it.isEmpty())
                        this@ObsBottleFragment.adapter.setData(it)
                        // Feeds kid names into search autocompletion, dropping rows that have no
                        // name.
                        searchWidget.setAutoCompleteText(it.mapNotNull { item -> item.kidName })
                    }
                    viewModel.updateAdapter = true
                }
            })
            showNoData.observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    massEntryBtn?.isVisible = !it
                    binding.activeEmptyView.visibility = if (it) View.VISIBLE else View.GONE
                }
            })
            updateRecyclerList.observe(viewLifecycleOwner, Observer {
                if (it != null) {
                    val (data, newValue) = it
                    // A pair whose second value is null uses the one-argument updateItem;
                    // otherwise the row is updated with the new value.
                    if (newValue != null) this@ObsBottleFragment.adapter.updateItem(data, newValue)
                    else this@ObsBottleFragment.adapter.updateItem(data)
                }
            })
            showLoading.observe(viewLifecycleOwner, Observer {
                if (it != null) binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
            })
        }
    }

    private fun setUpListeners(binding: FragmentObsRootRecyclerListBinding) {
        binding.refreshLayout.apply {
            setColorSchemeResources(R.color.observations_bottle_color)
            setOnRefreshListener {
                // The refresh spinner is stopped by the bottleData observer when data arrives, not
                // here.
                viewModel.reloadData()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.obs_menu_filter_button -> gotoDepartmentFilter?.goToDepartmentFilter()
            R.id.obs_menu_search_filter_button -> {
                searchWidget.toggleVisibility()
            }
            R.id.massSetButton -> { // Mass entry
                // Does nothing when there are no rows to apply a mass entry to.
                if (viewModel.bottleData.value.isNullOrEmpty()) return true
                // The as? cast yields null if the mapped list is not an ArrayList, and the module
                // then receives null.
                mObsEntryGoToModule?.goToBottleMassEntry(viewModel.bottleData.value?.map { it.kid } as? ArrayList)
            }
        }
        // Returns true for every item id, including ids not handled above.
        return true
    }


    /**
     * Back press is claimed only in history mode after the history object changed; otherwise
     * default handling runs.
     */
    override fun isHandlingOnBackPress(): Boolean {
        return if (viewModel.isHistoryMode()) {
            viewModel.historyObjectChanged
        } else false
    }

    override fun onBackPress(activity: FirstPageActivity): Boolean {
        // For request code 213, the target fragment is cast to ObsHistoryFragment and told to
        // reload its object if anything changed.
        when (targetRequestCode) {
            213 -> {
                if (viewModel.historyObjectChanged) (targetFragment as ObsHistoryFragment).updateHistoryObject()
            }
        }
        // Returning false lets normal back navigation continue after the update.
        return false
    }


    /**
     * obsData may be null for a row with no entry yet. The dialog's result goes to updateData
     * together with the row.
     */
    private fun openData(obsDailyKidData: ObsDailyKidData<ObsBottleData>, obsData: ObsBottleData?) {
        ObsBottleEntryDialog.newInstance(obsData).setOnDoneListener {
            viewModel.updateData(obsDailyKidData, it)
        }.show(
            childFragmentManager.beginTransaction(),
            "observation_bottle_entry_dialog"
        )
    }

    private fun openComment(obsDailyKidData: ObsDailyKidData<ObsBottleData>, obsData: ObsBottleData) {
        // An existing comment is shown first; otherwise the input dialog opens directly.
        if (obsData.parseObject?.comment != null) {
            openEditCommentDialog(obsDailyKidData, obsData)
        } else {
            openNewCommentDialog(obsDailyKidData, obsData)
        }
    }

    private fun openEditCommentDialog(obsDailyKidData: ObsDailyKidData<ObsBottleData>, obsData: ObsBottleData) {
        // openComment only calls this when parseObject has a comment, and this check keeps the !!
        // below from throwing on other calls.
        if (obsData.parseObject == null) return
        val transaction = parentFragmentManager.beginTransaction()
        ObsCommentDisplayDialog.newInstance(obsData.parseObject!!, true) {
            val oldComment = obsData.parseObject?.comment
            // The display dialog's callback reopens the input dialog, prefilled with the current
            // comment text.
            openNewCommentDialog(obsDailyKidData, obsData, oldComment?.comment)
        }.show(
            transaction, "comment_display_dialog_tag"
        )
    }

    private fun openNewCommentDialog(
        obsDailyKidData: ObsDailyKidData<ObsBottleData>,
        obsData: ObsBottleData,
        oldComment: String? = null
    ) {
        // Users whose role is read-only for activities return here, so the input dialog never
        // opens for them.
        if (IsReadOnly.ACTIVITIES.isCurrentRole()) return
        BottomTextInputDialog(
            requireContext(),
            binding.root,
            obsDailyKidData.kidName,
            obsDailyKidData.kidImage
        )
            .setDoneListener(oldComment) {
                // Example: blank text on an entry whose amount is 0 leaves nothing to keep. The
                // user is asked to delete the entry instead of saving an empty comment.
                if ((it.isNullOrBlank()) && obsData.amount == 0) {
                    ConfirmationDialog.newInstance(
                        requireContext(),
                        R.string.obs_delete_logg_confirmation_text,
                        R.string.obs_delete_logg_confirmation_title
                    )
                        .setConfirmAction(R.string.delete) {
                            // Deletion is marked on the object and sent through updateData, the
                            // same path an edited entry takes.
                            obsData.delete = true
                            viewModel.updateData(obsDailyKidData, obsData)
                        }.show(requireContext())
                } else viewModel.updateComment(obsDailyKidData, obsData, it)
            }.show()
    }


    /**
     * Filtering is left entirely to the view model, and its next bottleData emission refreshes the
     * list.
     */
    override fun filter(departments: List<Department>) {
        viewModel.setDepartmentFilter(departments)
    }

    /**
     * Applies one bottle value to every chosen kid in a single view-model call.
     */
    fun massSave(chosenKids: ArrayList<KidSubClassKotlin>, obsBottleData: ObsBottleData) {
        viewModel.updateDataMany(chosenKids, obsBottleData)
    }


    /**
     * Instances are created through ObsNewInstance, which uses createInstance.
     */
    companion object : ObsNewInstance<ObsBottleFragment>() {
        override fun createInstance(): ObsBottleFragment = ObsBottleFragment()
    }
}
