/*
 * Shows one kid's simple observation log (sleep, eat and poop entries) in a grid that can be
 * filtered by tab and refreshed by swiping, optionally tied to a history record. The kid and
 * history are handed in through newInstance and passed to the view model in onCreate. The view
 * model's observation list then drives the adapter. Adapter callbacks for saving, deleting and
 * commenting are routed back into the view model, and the progress bar shown while saving is
 * hidden by the next list emission. On back press, a changed history record is reported to the
 * target fragment.
 */
package observations.screens.simple.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.tabs.TabLayout

import custom.viewbinding.ViewBindingFragment

import dialogs.BottomTextInputDialog

import interfaces.CustomOnBackPressHandling

import model.IsReadOnly
import model.KidSubClassKotlin
import model.ObservationParseObject

import object_version.ObjectVersionUtil

import observations.dialog.ObsCommentDisplayDialog
import observations.model.LogFilterType
import observations.model.ObsHistoryData
import observations.recyclers.simplelog.LogObservationCallback
import observations.recyclers.simplelog.ObsSimpleLogAdapter
import observations.screens.history.ObsHistoryFragment

import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentObsLogBinding

import util.isCurrentRole
import util.setUpSnackBar

class ObsSimpleKidHistoryFragment : ViewBindingFragment<FragmentObsLogBinding>(), LogObservationCallback, TabLayout.OnTabSelectedListener, SwipeRefreshLayout.OnRefreshListener, CustomOnBackPressHandling {

    companion object {
        /**
         * The fields are set directly on the new instance and are not put in arguments. onCreate
         * reads selectedKid, so a fragment created any other way fails there because the lateinit
         * field was never assigned.
         */
        fun newInstance(kid: KidSubClassKotlin, history: ObsHistoryData?): ObsSimpleKidHistoryFragment =
                 ObsSimpleKidHistoryFragment().apply {
                     this.selectedKid = kid
                     this.history = history
                 }
    }

    private val vm: ObsSimpleKidHistoryViewModel by viewModels()
    private var history: ObsHistoryData? = null



    private lateinit var selectedKid: KidSubClassKotlin

    private lateinit var adapter: ObsSimpleLogAdapter


    /**
     * The kid must reach the view model before the adapter is built from vm.currentDate. The
     * adapter is created once per fragment, so it outlives view recreation and is attached again
     * in initRecycler.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vm.setKid(selectedKid, history)
        adapter = ObsSimpleLogAdapter(false, this, vm.currentDate)

    }
    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentObsLogBinding = FragmentObsLogBinding.inflate(inflater, container, false)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observers touch the views and the adapter, so they are set up only after both have
        // been initialized.
        initView()
        initRecycler()
        setUpObservers()

    }

    private fun initView() {
        views.obsSimpleLogEmptyImage.setImageResource(R.drawable.ic_clipboard_list_white)
        views.obsSimpleLogEmptyImage.setColorFilter(ContextCompat.getColor(requireContext(), R.color.md_grey_600))


        views.obsSimpleLogTablayout.addOnTabSelectedListener(this)
        // Tab index 3 maps to LogFilterType.ALL in onTabSelected. The listener is added first, so
        // selecting this tab can reach onTabSelected and set the filter to ALL.
        views.obsSimpleLogTablayout.getTabAt(3)?.let {
            it.select()
            val imageView = ImageView(requireContext()).apply {
                setImageResource(R.drawable.obs_icon_simple_all_colored)
            }
            it.customView = imageView
        }


        views.obsSimpleLogRecyclerviewRefreshLayout.setColorSchemeResources(R.color.ab_blue)
        views.obsSimpleLogRecyclerviewRefreshLayout.setOnRefreshListener(this)


    }

    private fun initRecycler() {
        // The span count comes from an integer resource, so it can differ between resource
        // configurations.
        views.obsSimpleLogRecyclerview.layoutManager = GridLayoutManager(requireContext(), views.obsSimpleLogRecyclerview.resources.getInteger(R.integer.obs_card_span_count))
        views.obsSimpleLogRecyclerview.adapter = adapter
        views.obsSimpleLogRecyclerview.setHasFixedSize(true)

        // The cast requires the recycler's item animator to be a SimpleItemAnimator. With zero add
        // and remove durations, replacing the list shows the new items at once.
        with (views.obsSimpleLogRecyclerview.itemAnimator as SimpleItemAnimator){
            removeDuration = 0
            addDuration = 0
        }
    }

    override fun onRefresh() {
        vm.refresh()
    }

    private fun setUpObservers() {
        setUpSnackBar(vm.snackbar)

        ObjectVersionUtil.setUpDialog(vm.objectVersioning, this)

        vm.observation.observe(viewLifecycleOwner) {
            // A null emission leaves the progress bar, the refresh spinner and the list untouched.
            if (it == null) {
                return@observe
            }
            views
                .obsSimpleLogRecyclerview
                .visibility = View.VISIBLE

            views.obsSimpleLogProgressBar.visibility = View.GONE
            views.obsSimpleLogRecyclerviewRefreshLayout.isRefreshing = false

            // An empty list shows the empty-state layout, and any non-empty list hides it.
            views.obsSimpleLogEmptyListLayout.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE

            adapter.list = it
        }
    }



    override fun observed(selectedKid: KidSubClassKotlin, existingObservation: ObservationParseObject?, sleep: Int?, eat: Int?, poop: Int?, newComment: String?) {
        // The progress bar stays visible until the view model emits the next non-null list.
        views.obsSimpleLogProgressBar.visibility = View.VISIBLE
        vm.observed(existingObservation, sleep, eat, poop, newComment)
    }

    override fun delete(observation: ObservationParseObject) {
        vm.delete(observation)
    }

    override fun openComment(observation: ObservationParseObject) {
        // Roles with read-only activities get no comment dialog at all.
        if(IsReadOnly.ACTIVITIES.isCurrentRole()) {
            return
        }
        ObsCommentDisplayDialog.newInstance(observation, true){
            BottomTextInputDialog(requireContext(), views.obsSimpleLogProgressBar.parent as ViewGroup, observation.kid?.kidName, observation.kid?.image)
                .setDoneListener(observation.comment?.comment){ newComment ->
                    if(newComment == null) return@setDoneListener
                    // Only the new comment is passed, leaving sleep, eat and poop at their
                    // defaults. A cancelled input (null) returns earlier, and an observation
                    // without a kid throws.
                    observed(observation.kid ?: throw NullPointerException("Observation must contain kid"), observation, newComment = newComment)
                }
                .show()
        }.show(parentFragmentManager.beginTransaction(), "comment_display_dialog_tag")
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Positions 0 to 3 map to sleep, poop, eat and all. A null tab or any other position falls
        // back to ALL.
        vm.filter = (when(tab?.position){
            0 -> LogFilterType.SLEEP
            1 -> LogFilterType.POOP
            2 -> LogFilterType.EAT
            3 -> LogFilterType.ALL
            else -> LogFilterType.ALL
        })
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onBackPress(activity: FirstPageActivity): Boolean {
        // The target is notified only when it was set with request code 213 and the view model
        // reports a change. Returning false leaves the normal back handling to proceed.
        if(targetRequestCode == 213 && vm.historyObjectChanged) {
            (targetFragment as ObsHistoryFragment).updateHistoryObject()
        }
        return false
    }

    override fun isHandlingOnBackPress(): Boolean {
        // Back presses are claimed only in history mode after the history object has changed.
        return vm.isHistoryMode && vm.historyObjectChanged
    }
}
