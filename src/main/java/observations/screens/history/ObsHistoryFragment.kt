/*
 * Shows one kid's observation history as a paged list, backed by ObsHistoryViewModel, which is
 * built from the fragment arguments. The historyData LiveData feeds the adapter. The scroll
 * listener asks the view model for the next page when the last row becomes visible. The `loading`
 * flag is set by that listener and cleared only when historyData emits, so only one page request
 * is in flight at a time. Row taps reach openEdit and openComment, which forward to callbacks
 * taken from the host context in onAttach. Outside teacher mode, an options menu routes to parent
 * settings.
 */
package observations.screens.history

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.parse.ParseObject

import custom.viewbinding.ViewBindingFragment

import model.KidSubClassKotlin
import model.ObservationParseObject
import model.ObservationType
import model.toObservationCategory

import object_version.ObjectVersionUtil

import observations.dialog.ConfirmationDialog
import observations.dialog.ObsMultiCommentDisplayDialog
import observations.model.ObsHistoryData
import observations.model.ObservationsSettingsPassData
import observations.recyclers.history.ObsHistoryAdapter
import observations.screens.observationsmain.ObservationsMainFragment
import observations.screens.selectkid.ObsSelectKidHistoryFragment

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentObsRootRecyclerListBinding

class ObsHistoryFragment : ViewBindingFragment<FragmentObsRootRecyclerListBinding>() {
    companion object {
        private const val KID_KEY = "kid_kidsubclasskotlin_key"
        private const val DATA_KEY = "data_observationsettingspassdata_key"
        private const val TEACHER_MODE_KEY = "edit_mode_key"

        /**
         * Stores the kid and the optional settings data as parcelables; teacherMode, data and the
         * view model factory read them back lazily.
         */
        fun newInstance(kid: KidSubClassKotlin, data: ObservationsSettingsPassData?, teacherMode: Boolean) = ObsHistoryFragment().apply {
            val args = Bundle()
            args.putParcelable(KID_KEY, kid)
            args.putParcelable(DATA_KEY, data)
            args.putBoolean(TEACHER_MODE_KEY, teacherMode)
            arguments = args
        }

        /**
         * Builds a kid object carrying only its object id and turns teacher mode off; no settings
         * data is stored, so data resolves to null.
         */
        fun newInstance(kidObjectId: String) = ObsHistoryFragment().apply {
            val args = Bundle()
            args.putParcelable(KID_KEY, ParseObject.createWithoutData(KidSubClassKotlin::class.java, kidObjectId))
            args.putBoolean(TEACHER_MODE_KEY, false)
            arguments = args
        }

        const val REQUEST_CODE = 213
    }

    // Loads the next page once the last item becomes visible
    private val scrollListener: RecyclerView.OnScrollListener by lazy {
        object : RecyclerView.OnScrollListener() {
            /**
             * Read from the current recycler on each scroll, so its LinearLayoutManager must
             * already be set; setUpRecyclerView assigns it before adding this listener, and any
             * other manager type fails this cast.
             */
            private val layoutManager get() = views.recyclerList.layoutManager as LinearLayoutManager

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lastItemPos = layoutManager.findLastVisibleItemPosition()
                // Once the view model reports the final page loaded, scrolling no longer starts
                // requests.
                if (!vm.lastLoaded) {
                    // Example: with 20 rows, a scroll that makes position 19 the last visible one
                    // starts one load; later scroll events skip this until historyData emits and
                    // resets loading.
                    if (adapter.data.size - 1 == lastItemPos && loading.not()) {
                        loading = true
                        vm.loadMoreObservations()
                    }
                }
            }
        }
    }

    /**
     * With no kid argument this falls back to a new empty KidSubClassKotlin; data is the same lazy
     * value later passed to edit callbacks.
     */
    private val vm: ObsHistoryViewModel by viewModels {
        val context = requireContext()
        val kid = (arguments?.get(KID_KEY) as? KidSubClassKotlin) ?: KidSubClassKotlin()
        ObsHistoryViewModelFactory(context, kid, data)
    }

    /**
     * Guard against duplicate page requests; set by the scroll listener and reset only by the
     * historyData observer.
     */
    private var loading = false

    /**
     * Defaults to false when absent; it decides both whether rows open editing and whether the
     * parent options menu is shown.
     */
    private val teacherMode by lazy {
        (arguments?.get(TEACHER_MODE_KEY) as? Boolean) ?: false
    }
    private val data by lazy { arguments?.get(DATA_KEY) as? ObservationsSettingsPassData }

    /**
     * Created in onCreate rather than with the view, so one instance is reused when the view is
     * recreated; the scroll listener compares against its data size.
     */
    internal lateinit var adapter: ObsHistoryAdapter

    private var editCallback: ObservationsMainFragment.GoToModule? = null
    private var simpleEditCallback: ObsSelectKidHistoryFragment.GoToModule? = null
    private var parentSettingsCallback: GoToModule? = null

    /**
     * Each callback is kept only if the host context implements that interface, so any of them can
     * stay null; their calls are null-safe, and taps then do nothing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ObservationsMainFragment.GoToModule)
            editCallback = context
        if (context is ObsSelectKidHistoryFragment.GoToModule)
            simpleEditCallback = context
        if (context is GoToModule)
            parentSettingsCallback = context
    }

    /**
     * Drops the host references so the fragment holds none after detaching.
     */
    override fun onDetach() {
        super.onDetach()
        editCallback = null
        simpleEditCallback = null
        parentSettingsCallback = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val context = requireContext()
        adapter = ObsHistoryAdapter(context, ::openEdit, ::openComment, teacherMode, lifecycleScope)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentObsRootRecyclerListBinding = FragmentObsRootRecyclerListBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only non-teacher mode contributes the options menu.
        setHasOptionsMenu(teacherMode.not())
        setUpObservers()
        setUpRecyclerView()
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes items already in the menu, so only the parent settings entry remains.
        menu.clear()
        inflater.inflate(R.menu.obs_parent_settings, menu)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == R.id.obs_parent_menu_settings) {
            // Reports the click as handled even when no host implements GoToModule.
            parentSettingsCallback?.gotoObsParentSettings(vm.kid)
            true
        } else
            false

    private fun setUpRecyclerView() {
        // The refresh spinner is stopped later by the historyData observer, not here.
        views.refreshLayout.setOnRefreshListener { vm.refreshObservations() }
        views.recyclerList.let {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(requireContext())
            (it.itemAnimator as SimpleItemAnimator).changeDuration = 0
            it.addOnScrollListener(scrollListener)
        }
    }

    private fun setUpObservers() {
        ObjectVersionUtil.setUpDialog(vm.objectVersioning, this)
        // A null value is ignored and leaves the current visibility unchanged; the next two
        // observers follow the same rule.
        vm.showLoading.observe(viewLifecycleOwner) { show -> show?.let { views.progressBar.visibility = if (it) View.VISIBLE else View.GONE } }
        vm.showBottomLoading.observe(viewLifecycleOwner) { show -> show?.let { views.progressBarBottom.visibility = if (it) View.VISIBLE else View.GONE } }
        vm.showNoData.observe(viewLifecycleOwner) { show -> show?.let { views.activeEmptyView.visibility = if (it) View.VISIBLE else View.GONE } }
        // Each emission replaces the whole adapter list and redraws every row, then stops both
        // spinners and releases the loading guard so the next page can be requested.
        vm.historyData.observe(viewLifecycleOwner) { list ->
            list?.let {
                views.refreshLayout.isRefreshing = false
                vm.showBottomLoading.postValue(false)
                adapter.let { a ->
                    a.data = list
                    a.notifyDataSetChanged()
                    loading = false
                }
            }
        }
        // When true, shows a dialog whose confirm and dismiss actions both go back, leaving this
        // screen.
        vm.undefinedObservationType.observe(viewLifecycleOwner) { show ->
            show?.let {
                if (show) {
                    val backAction: () -> Unit = { activity?.onBackPressed() }
                    ConfirmationDialog.newInstance(
                        requireContext(), R.string.please_update, R.string.too_low_version
                    )
                        .setDismissAction(backAction)
                        .setConfirmAction(
                            R.string.locked_schedule_dialog_state_closed
                        ) { backAction() }
                        .show(requireContext())
                }
            }
        }
    }

    /**
     * Lets the host ask the view model to update the history object; the result arrives through
     * the observers.
     */
    fun updateHistoryObject() {
        vm.updateHistoryObject()
    }

    /**
     * Implemented by the host context to open parent settings for the kid this screen shows.
     */
    interface GoToModule {
        fun gotoObsParentSettings(kid: KidSubClassKotlin)
    }

    /**
     * Does nothing outside teacher mode. A SIMPLE type goes to the kid history callback with no
     * category. Every other type is mapped to an observation category and sent along with the
     * settings data, which may be null.
     */
    internal fun openEdit(history: ObsHistoryData, type: ObservationType) {
        if (teacherMode) {
            when (type) {
                ObservationType.SIMPLE -> {
                    simpleEditCallback?.goToKidHistory(history.kid, null, history)
                }
                else -> {
                    editCallback?.goToObservationCategory(type.toObservationCategory(), data, history)
                }
            }
        }
    }

    /**
     * Opens a dialog that shows the comments of the given observations, using the parent fragment
     * manager.
     */
    internal fun openComment(list: List<ObservationParseObject>) {
        val ft = parentFragmentManager.beginTransaction()
        ObsMultiCommentDisplayDialog.newInstance(list).show(ft, "ObsMultiCommentDisplayDialog_TAG")
    }
}
