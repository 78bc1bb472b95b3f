/*
 * Shows per-child meal observations under meal-type tabs and lets staff record meals, comment on
 * them, mass-enter, search and filter by department. onCreate reads the observation type, settings
 * and optional history entry from the arguments and builds the view model and the adapter.
 * onViewCreated then wires LiveData observers that push full lists, single-row updates, the empty
 * state, tabs and duplicate warnings into the views. Row clicks go to vm.mealClicked, and comment
 * clicks come back here to open dialogs whose results return to the view model. The host activity
 * must implement the department-filter and entry navigation interfaces.
 */
package observations.screens.advanced.meal

import android.content.Context
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.google.android.material.tabs.TabLayout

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

import observations.dialog.ObsCommentDisplayDialog
import observations.model.MealTab
import observations.model.ObsEntryGoToModule
import observations.model.ObsHistoryData
import observations.model.ObsMealData
import observations.model.ObsMealDataTemp
import observations.model.ObservationsSettingsPassData
import observations.recyclers.meal.ObsMealAdapter
import observations.screens.history.ObsHistoryFragment
import observations.util.ObsNewInstance
import observations.viewmodel.ObsBaseViewModelFactory

import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentObsMealBinding

import util.getViewModel
import util.isCurrentRole
import util.setUpSnackBar

class ObsMealFragment : ViewBindingFragment<FragmentObsMealBinding>(), DepartmentFilterable,
        CustomOnBackPressHandling {

    /**
     * Gives ObsNewInstance a bare fragment to build instances from.
     */
    companion object :
            ObsNewInstance<ObsMealFragment>() {
        override fun createInstance(): ObsMealFragment = ObsMealFragment()
    }

    /**
     * Host callbacks set in onAttach and cleared in onDetach; callers use safe calls, so nothing
     * happens while detached.
     */
    private var gotoDepartmentFilter: SelectDepartmentsFragment.GoToModule? = null
    private var mObsEntryGoToModule: ObsEntryGoToModule? = null
    /**
     * Kept so the showNoData observer can toggle it; stays null until the menu is inflated, and so
     * always in history mode.
     */
    private var massEntryBtn: MenuItem? = null

    /**
     * Built in onCreate, so it outlives view recreation and is reattached to each new
     * RecyclerView.
     */
    private lateinit var mealAdapter: ObsMealAdapter
    private lateinit var vm: ObsMealViewModel

    /**
     * Created in onViewCreated for each new view, because binding and vm exist only after onCreate and view creation.
     */
    private lateinit var searchWidget: SearchWidget

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement either interface, attaching fails with a
        // ClassCastException naming the context.
        try {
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
        val context = requireContext()
        // A missing or wrongly typed type argument falls back to BOTTLE, while data and history
        // may stay null.
        val type = arguments?.get(TYPE_KEY) as? ObservationType ?: ObservationType.BOTTLE
        val data = arguments?.get(DATA_KEY) as? ObservationsSettingsPassData
        val history = arguments?.get(HISTORY_KEY) as? ObsHistoryData

        vm = getViewModel(
                ObsMealViewModel::class.java,
                ObsBaseViewModelFactory(context, type, data, history)
        )

        // The first callback forwards row clicks to the view model, and the second routes comment
        // clicks to openComment.
        mealAdapter = ObsMealAdapter(vm::mealClicked, ::openComment)

        // In history mode no options menu is created, so mass entry, filter and search are
        // unavailable.
        setHasOptionsMenu(!vm.isHistoryMode())
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clears any items added earlier so this fragment's menu is the only one shown.
        menu.clear()
        inflater.inflate(R.menu.obs_filter_search_menu, menu)
        // Initial visibility follows the adapter's current data; later the showNoData observer
        // keeps it in step.
        massEntryBtn = menu.findItem(R.id.massSetButton)?.also { it.isVisible = !mealAdapter.mData.isNullOrEmpty() }
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.massSetButton -> {
                // Mass entry passes the children from the mediator, the tabs converted to MealTab
                // and the selected tab index; with no children, nothing happens.
                val kids = vm.mediator.value
                if (!kids.isNullOrEmpty()) {
                    mObsEntryGoToModule?.goToMealMassEntry(
                            ArrayList(kids.map { it.kid }),
                            vm.tabs.value?.map { MealTab(it.first, it.second) }?.let { ArrayList(it) },
                            binding.mealTypeTabLayout.selectedTabPosition
                    )
                }
            }
            R.id.obs_menu_filter_button -> gotoDepartmentFilter?.goToDepartmentFilter()
            R.id.obs_menu_search_filter_button -> searchWidget.toggleVisibility()
        }
        // Every item, including unhandled ids, is reported as consumed.
        return true
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentObsMealBinding =
            FragmentObsMealBinding.inflate(inflater, container, false)

    override fun onSetupView(binding: FragmentObsMealBinding, savedInstanceState: Bundle?) {
        // The bottle icon is set on the empty view only if the drawable resolves.
        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.obs_icon_bottle, null)

        drawable?.let {
            binding.activeEmptyView.setImage(drawable)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Created before the observers below, because the meals observer calls setAutoCompleteText
        // on it.
        searchWidget = SearchWidget(this, binding.searchContainer, vm)
        setUpSnackBar(vm.snackbar)
        ObjectVersionUtil.setUpDialog(vm.objectVersion, this)

        vm.showLoading.observe(viewLifecycleOwner) {
            it?.let { views.progressBar.isVisible = it }
        }

        setUpTabs()
        setUpRecyclerList()
    }

    private fun setUpRecyclerList() {
        val mealList = views.mealList
        val refreshLayout = views.refreshLayout

        refreshLayout.setOnRefreshListener {
            // The refresh spinner is stopped in the meals observer once new data arrives.
            vm.refreshObservations()
        }
        refreshLayout.setColorSchemeResources(
                R.color.observations_food_color
        )

        mealList.adapter = mealAdapter
        val manager = LinearLayoutManager(requireContext())
        (mealList.itemAnimator as SimpleItemAnimator).changeDuration = 0
        mealList.layoutManager = manager
        mealList.setHasFixedSize(true)


        // The pair's first value goes to the adapter with the child list in second. When
        // vm.updateAdapter is false, one emission is skipped and the flag is reset. For example,
        // if the view model clears the flag before posting, that post is ignored and the next one
        // renders.
        vm.meals.observe(viewLifecycleOwner) {
            if (vm.updateAdapter) {
                views.refreshLayout.isRefreshing = false
                // Posted rather than set, so the empty view and mass-entry button update on a
                // later main-thread pass.
                vm.showNoData.postValue(it.second.isNullOrEmpty())
                mealAdapter.setData(it.first, it.second)
                runTabShiftAnimation(mealList, vm.tabMovedLower)
                vm.showLoading.postValue(false)
                searchWidget.setAutoCompleteText(it.second.map { kid ->
                    kid.kidName
                })
            }
            vm.updateAdapter = true

        }

        // Null is ignored; otherwise only the changed entries are pushed to the adapter, without
        // the tab animation or a list reset.
        vm.updateData.observe(viewLifecycleOwner) {
            if (it != null) {
                vm.showLoading.postValue(false)
                mealAdapter.updateData(it)
            }
        }

        vm.showNoData.observe(viewLifecycleOwner) {
            it?.let {
                massEntryBtn?.isVisible = !it
                views.activeEmptyView.isVisible = it
            }
        }

        vm.duplicateEvent.observe(viewLifecycleOwner) { event ->
            event?.let {
                // The same blue tints the dialog icon and the OK button text.
                val imid = ContextCompat.getColor(requireContext(), R.color.md_blue_400)

                val dialog =
                        AlertDialog.Builder(
                                requireContext(), android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
                        )
                val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_action_edit)

                if (drawable != null) {
                    drawable.colorFilter = PorterDuffColorFilter(imid, PorterDuff.Mode.SRC_ATOP)
                }

                val dialogToShow = dialog.setIcon(drawable)
                        .setTitle(event)
                        .setMessage(R.string.obs_simple_log_duplicate_user_warning)
                        .setPositiveButton(R.string.tyra_ok) { di, _ ->
                            di.dismiss()
                        }.create()

                // The positive button exists only once the dialog is shown, so its color is set in
                // the show listener.
                dialogToShow.setOnShowListener {
                    dialogToShow.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(imid)
                }
                dialogToShow.show()
            }

        }
    }


    /**
     * Setup tab layout
     */
    private fun setUpTabs() {
        val mealTypeTabLayout = views.mealTypeTabLayout

        mealTypeTabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        // The view model itself listens for tab selections, so tab changes reach it without going
        // through this fragment.
        mealTypeTabLayout.addOnTabSelectedListener(vm)


        vm.tabs.observe(viewLifecycleOwner) {
            if (it != null) {
                // Each name and type pair becomes a tab with the name as text and the type as tag;
                // existing tabs are not removed first.
                for ((name, type) in it) {
                    val tab = mealTypeTabLayout.newTab()
                            .setText(name)
                            .setTag(type)

                    mealTypeTabLayout.addTab(tab)
                }
            }
        }
        vm.tabPosition.observe(viewLifecycleOwner) { selected ->
            Handler().post {
                mealTypeTabLayout.getTabAt(selected)?.select()
            }
        }
    }

    /**
     * Run shifting animation when changing tab.
     */
    private fun runTabShiftAnimation(recyclerView: RecyclerView, tabMovedLower: Boolean?) {
        // A null direction means no animation. true slides in from the left and false from the
        // right; notifyDataSetChanged rebinds all rows so the layout animation can play.
        tabMovedLower?.let {
            val resId = if (it) R.anim.layout_animation_slide_in_from_left else R.anim.layout_animation_slide_in_from_right
            val controller = AnimationUtils.loadLayoutAnimation(requireContext(), resId)
            recyclerView.layoutAnimation = controller
            recyclerView.adapter?.notifyDataSetChanged()
            recyclerView.scheduleLayoutAnimation()
        }
    }

    /**
     * Select to create or edit comment depending on if the item has comment or not.
     *
     * @param data - The MealData that holds the comment and the mealObservation(if present).
     */
    internal fun openComment(data: ObsMealData) {
        // Children who already have a comment see it first, and the rest go straight to the input
        // dialog.
        if (data.hasComment)
            openEditCommentDialog(data)
        else
            openNewCommentDialog(data)
    }

    /**
     * Opens the edit comment dialog for existing comment.
     *
     * @param data - The MealData that holds the comment and the mealObservation that should not be null.
     */
    private fun openEditCommentDialog(data: ObsMealData) {
        if (!data.hasComment) return
        val transaction = parentFragmentManager.beginTransaction()


        // mealObservation is force-unwrapped, so a comment must always come with an observation.
        // The dialog's edit action reopens the input dialog prefilled with the current comment
        // text.
        ObsCommentDisplayDialog
                .newInstance(data.mealObservation!!, true) {
                    openNewCommentDialog(data, data.comment?.comment)
                }
                .show(transaction, "comment_display_dialog_tag")
    }

    /**
     * Opens the edit comment dialog for new comment.
     *
     * @param data - The MealData to comment on.
     * @param oldComment - The old comment to prefill the dialog.
     */
    private fun openNewCommentDialog(data: ObsMealData, oldComment: String? = null) {
        // Roles marked read-only for activities silently get no comment dialog.
        if (IsReadOnly.ACTIVITIES.isCurrentRole()) return

        BottomTextInputDialog(requireContext(), views.root, data.kidName, data.kidImage)
                .setDoneListener(oldComment) {
                    // The entered text, new or edited, goes to the view model together with the
                    // row's data.
                    vm.createEditComment(data, it)
                }
                .show()
    }

    override fun filter(departments: List<Department>) {
        // Called with the departments chosen in the department selection screen.
        vm.setDepartmentFilter(departments)
    }

    /**
     * Back handling is taken over only in history mode after the history object has changed.
     */
    override fun isHandlingOnBackPress(): Boolean = vm.isHistoryMode() && vm.historyObjectChanged

    override fun onBackPress(activity: FirstPageActivity): Boolean {
        // Request code used when opened from the history screen
        if (targetRequestCode == 213) {
            if (vm.historyObjectChanged)
                (targetFragment as ObsHistoryFragment).updateHistoryObject()
        }
        return false
    }

    fun massSave(chosenKids: ArrayList<KidSubClassKotlin>, obsMealData: ObsMealDataTemp, tabPosition: Int?) {

        // A null tab position falls back to 0, the first tab.
        vm.createEditMany(
            chosenKids,
            obsMealData,
            tabPosition ?: 0
        )
    }

}
