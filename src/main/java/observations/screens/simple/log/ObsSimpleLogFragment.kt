/*
 * Shows a filterable grid of child observation logs and lets staff record or edit sleep, eat and
 * poop entries and comments. The fragment owns the views and forwards every user action to
 * ObsSimpleLogViewModel, which holds the tab filter, the department filter and the observation
 * list. LiveData from the view model then drives the grid, the empty-state layout, the progress
 * indicators and the search autocomplete. The selected tab is persisted in shared preferences and
 * restored when the view is created, and the host activity must supply department-filter
 * navigation.
 */
package observations.screens.simple.log

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.tabs.TabLayout

import custom.searchwidget.SearchWidget
import custom.selectdepartments.DepartmentFilterable
import custom.selectdepartments.SelectDepartmentsFragment
import custom.viewbinding.ViewBindingFragment

import dialogs.BottomTextInputDialog

import model.Department
import model.IsReadOnly
import model.KidSubClassKotlin
import model.ObservationParseObject

import object_version.ObjectVersionUtil

import observations.dialog.ObsCommentDisplayDialog
import observations.model.LogFilterType
import observations.recyclers.simplelog.LogObservationCallback
import observations.recyclers.simplelog.ObsSimpleLogAdapter

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentObsLogBinding

import util.isCurrentRole
import util.setUpSnackBar

class ObsSimpleLogFragment : ViewBindingFragment<FragmentObsLogBinding>(),
    TabLayout.OnTabSelectedListener, LogObservationCallback, DepartmentFilterable,
    SwipeRefreshLayout.OnRefreshListener {

    companion object {
        fun newInstance(): ObsSimpleLogFragment = ObsSimpleLogFragment()
    }

    /**
     * Scoped to this fragment, so it outlives view recreation, and every filter, refresh and edit
     * goes through it.
     */
    private val vm: ObsSimpleLogViewModel by viewModels()
    private lateinit var adapter: ObsSimpleLogAdapter
    /**
     * This is set in onViewCreated because the views and context exist only after the view is created.
     */
    private lateinit var searchWidget: SearchWidget
    /**
     * Lazy because requireContext() fails before attach, so this is first read in initView or a
     * tab callback.
     */
    private val preferences: SharedPreferences by lazy {
        requireContext().getSharedPreferences(
            "1002",
            Context.MODE_PRIVATE
        )
    }
    /**
     * Set in onAttach and cleared in onDetach, so the filter menu item does nothing while the
     * fragment is detached.
     */
    private var goto: SelectDepartmentsFragment.GoToModule? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SelectDepartmentsFragment.GoToModule) {
            goto = context
        } else {
            // Attaching to a host that lacks GoToModule fails immediately instead of leaving the
            // filter button dead.
            throw ClassCastException(context.toString() + " must implement SelectDepartmentsFragment.GoToModule")
        }
    }

    override fun onDetach() {
        goto = null
        super.onDetach()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment, not per view, with this fragment as the row callback and the
        // view model's date.
        adapter = ObsSimpleLogAdapter(true, this, vm.currentDate)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentObsLogBinding =
        FragmentObsLogBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Needs the binding, so it cannot be built before onViewCreated; the observers set up
        // later call setAutoCompleteText on it.
        searchWidget = SearchWidget(this, views.searchContainer, vm)
        initView()
        initRecyclerView()
        setHasOptionsMenu(true)
        setUpObservers()
    }

    private fun initView() {
        views.obsSimpleLogEmptyImage.run {
            setImageResource(R.drawable.ic_pencil_alt_white)
            setColorFilter(ContextCompat.getColor(requireContext(), R.color.md_grey_600))
        }

        views.obsSimpleLogTablayout.run {
            // The listener is added before the saved tab is selected, so restoring the tab also
            // pushes its filter into the view model through onTabSelected.
            addOnTabSelectedListener(this@ObsSimpleLogFragment)
            // Defaults to tab 3, which maps to ALL; a stored -1 gives a null tab, so nothing is
            // selected and the current filter is kept.
            getTabAt(preferences.getInt("obs_simple_log_tab_position", 3))?.select()
            // Tab 3's content is replaced by an icon-only custom view.
            getTabAt(3)?.customView = ImageView(requireContext()).apply {
                setImageResource(R.drawable.obs_icon_simple_all_colored)
            }
        }

        views.obsSimpleLogRecyclerviewRefreshLayout.run {
            setColorSchemeResources(R.color.ab_blue)
            setOnRefreshListener(this@ObsSimpleLogFragment)
        }
    }

    private fun initRecyclerView() {
        views.obsSimpleLogRecyclerview.run {
            layoutManager = GridLayoutManager(
                requireContext(),
                resources.getInteger(R.integer.obs_card_span_count)
            )
            adapter = this@ObsSimpleLogFragment.adapter
            setHasFixedSize(true)
            (itemAnimator as SimpleItemAnimator).changeDuration = 0
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first removes items that other menus have already added, so the filter and
        // search buttons appear only once.
        menu.clear()
        inflater.inflate(R.menu.obs_filter_search_menu, menu)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.obs_menu_filter_button -> {
                goto?.goToDepartmentFilter()
            }

            R.id.obs_menu_search_filter_button -> searchWidget.toggleVisibility()
        }
        // Every item id is reported as handled, including ids not matched above.
        return true
    }

    override fun onRefresh() {
        // The swipe spinner is turned off by the observations observer, not here, so it keeps
        // spinning until the view model emits a list.
        vm.update()
    }

    private fun setUpObservers() {
        this.setUpSnackBar(vm.getSnackbar())
        ObjectVersionUtil.setUpDialog(vm.objectVersioning, this)

        // A null emission is ignored. Each list hides both loading indicators and replaces the
        // adapter data, and the empty layout is shown only when the adapter has zero items.
        vm.getObservations().observe(viewLifecycleOwner, Observer { list ->
            list?.run {
                views.obsSimpleLogRecyclerviewRefreshLayout.isRefreshing = false
                views.obsSimpleLogProgressBar.visibility = View.GONE
                views.obsSimpleLogRecyclerview.visibility = View.VISIBLE
                adapter.list = list

                views.obsSimpleLogEmptyListLayout.run {
                    visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
                }

                // Kid names without a value are dropped, so the search suggestions contain only
                // real names.
                list.mapNotNullTo(ArrayList<String>()) { observation ->
                    observation.kid.kidName
                }.let {
                    searchWidget.setAutoCompleteText(it)
                }
            }
        })

        // Each duplicate event opens a warning dialog titled with the kid's name and tinted with
        // one shared highlight color.
        vm.getDuplicateEvent().observe(viewLifecycleOwner) { kidName ->
            val highlightColor = ContextCompat.getColor(requireContext(), R.color.md_blue_400)

            val dialog = AlertDialog.Builder(
                requireContext(),
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
            )
                .setIcon(
                    ResourcesCompat.getDrawable(resources, R.drawable.ic_action_edit, null)?.apply {
                        setTint(highlightColor)
                    }
                )
                .setTitle(kidName)
                .setMessage(R.string.obs_simple_log_duplicate_user_warning)
                .setPositiveButton(R.string.tyra_ok) { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }
                .create()

            // The positive button only exists once the dialog is shown, so its color has to be set
            // in the show listener.
            dialog.setOnShowListener { dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(highlightColor) }
            dialog.show()
        }
    }

    override fun observed(
        selectedKid: KidSubClassKotlin,
        existingObservation: ObservationParseObject?,
        sleep: Int?,
        eat: Int?,
        poop: Int?,
        newComment: String?
    ) {
        // Shown until the next observations emission hides it again.
        views.obsSimpleLogProgressBar.visibility = View.VISIBLE
        vm.observed(selectedKid, existingObservation, sleep, eat, poop, newComment)
    }

    override fun delete(observation: ObservationParseObject) = vm.delete(observation)

    override fun openComment(observation: ObservationParseObject) {
        // Users whose role is read-only for activities get no comment dialog, so they cannot edit
        // comments.
        if (IsReadOnly.ACTIVITIES.isCurrentRole()) {
            return
        }

        // The display dialog's callback opens a text input prefilled with the current comment. A
        // non-null result is saved through observed with only newComment set, so the sleep, eat
        // and poop arguments keep their declared defaults.
        ObsCommentDisplayDialog
            .newInstance(observation, true) {
                BottomTextInputDialog(
                    requireContext(),
                    views.obsSimpleLogProgressBar.parent as ViewGroup,
                    observation.kid?.kidName,
                    observation.kid?.image
                ).setDoneListener(observation.comment?.comment) { text ->
                    text?.let {
                        observed(
                            observation.kid ?: throw NullPointerException("Observation must contain kid"),
                            observation,
                            newComment = text
                        )
                    }
                }
                    .show()
            }.show(childFragmentManager.beginTransaction(), "comment_display_dialog_tag")
    }

    override fun filter(departments: List<Department>) {
        // Assigning the list hands department filtering to the view model.
        vm.departments = departments
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        with(preferences.edit()) {
            // A null tab stores -1, which initView later treats as no selection.
            putInt("obs_simple_log_tab_position", tab?.position ?: -1)
            apply()
        }

        // Positions 0, 1 and 2 map to SLEEP, POOP and EAT, and any other position maps to ALL; for
        // example, selecting tab 1 shows only POOP entries and restores tab 1 on the next launch.
        vm.filter = (
            when (tab?.position) {
                0 -> LogFilterType.SLEEP
                1 -> LogFilterType.POOP
                2 -> LogFilterType.EAT
                else -> LogFilterType.ALL
            }
        )
    }

    /**
     * Leaving a tab needs no action because the next onTabSelected replaces the filter.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

    /**
     * Re-tapping the current tab leaves the filter unchanged.
     */
    override fun onTabReselected(tab: TabLayout.Tab?) = Unit
}
