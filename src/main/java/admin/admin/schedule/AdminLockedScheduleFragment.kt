/*
 * Shows a locked schedule of weeks and days in a RecyclerView and edits it through
 * AdminLockedScheduleViewModel. When the view is created, the fragment builds the adapter,
 * subscribes to the view model's LiveData and then asks it to load. Progress updates decide
 * whether the options menu is shown and fade the spinner in or out. Tapping a week or day that is
 * not in the past opens LockedScheduleUpdateStateDialog, which sends the chosen state to
 * vm.updateState. Changes are saved from the menu item or from the unsaved-changes dialog, and
 * saving from that dialog is followed by vm.onBackStep.
 */
package admin.admin.schedule

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import custom.HeaderItemDecoration
import custom.viewbinding.ViewBindingFragment

import model.StateDay
import model.StateWeek

import org.joda.time.DateTimeConstants

import schedule.DividerItemDecoration

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.SuperLockScheduleFragmentBinding

import util.SnackColor
import util.setUpSnackBar

class AdminLockedScheduleFragment : ViewBindingFragment<SuperLockScheduleFragmentBinding>() {

    companion object {
        private const val DIALOG_TAG = "AdminLockedScheduleFragment_dialog_tag"

        fun newInstance(): AdminLockedScheduleFragment = AdminLockedScheduleFragment()
    }

    // Adapter
    private lateinit var mAdapter: ScheduleAdapter
    /**
     * Stays null until onCreateOptionsMenu runs, so showSaveButton does nothing before then;
     * onCreateOptionsMenu reads the current visibility itself, so a state posted before the menu
     * exists still takes effect.
     */
    private var mSaveButton: MenuItem? = null

    //--------------------------------------------------------------------------------------------

    internal val vm: AdminLockedScheduleViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // The provider is scoped to this fragment, so the factory runs only when no view model
        // exists yet. Its requireContext call needs the fragment to be attached when vm is first
        // read.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                return AdminLockedScheduleViewModel(requireContext()) as T
            }
        }).get(AdminLockedScheduleViewModel::class.java)
    }

    //--------------------------------------------------------------------------------------------

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) = SuperLockScheduleFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initAdapter must run before initObservers because the weeks and update observers call
        // the lateinit mAdapter.
        initAdapter()
        initObservers()
        vm.load()
        // The menu stays hidden while loading and is only enabled by showProgress(false).
        setHasOptionsMenu(false)
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first means the menu holds only the set_week items, even if other items were
        // added to it earlier.
        menu.clear()
        inflater.inflate(R.menu.set_week, menu)
        mSaveButton = menu.findItem(R.id.action_save_week)
        // If no visibility value has been posted yet, the save item is hidden.
        mSaveButton?.isVisible = vm.saveButtonVisibility.value ?: false
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_save_week -> {
                vm.save(requireContext())
                true
            }
            else -> false
        }
    }

    //--------------------------------------------------------------------------------------------

    private fun initObservers() {
        setUpSnackBar(vm.snackbar)
        vm.showProgress.observe(viewLifecycleOwner, Observer { showProgress(it) })
        vm.weeks.observe(viewLifecycleOwner, Observer { mAdapter.setWeeks(it) })

        vm.update.observe(viewLifecycleOwner, Observer { mAdapter.updateState(it) })
        vm.saveButtonVisibility.observe(viewLifecycleOwner, Observer { showSaveButton(it) })
    }

    /**
     * A null value leaves the item's current visibility unchanged.
     */
    private fun showSaveButton(visibility: Boolean?) {
        mSaveButton?.let {
            if (visibility != null) {
                it.isVisible = visibility
            }
        }
    }

    //--------------------------------------------------------------------------------------------

    private fun initAdapter() {
        with(binding.recycler) {
            layoutManager = LinearLayoutManager(context)
            mAdapter = ScheduleAdapter(this@AdminLockedScheduleFragment::itemClick, this)
            adapter = mAdapter
            itemAnimator = null
            addItemDecoration(DividerItemDecoration(context))
            addItemDecoration(HeaderItemDecoration(this, mAdapter))
            setHasFixedSize(true)
        }
    }

    //--------------------------------------------------------------------------------------------

    private fun showProgress(show: Boolean?) {
        // Only an explicit false counts as finished, so null is handled like true and keeps the
        // menu hidden with the spinner showing.
        if (show == false) {
            setHasOptionsMenu(true)
            binding.recycler.visibility = View.VISIBLE
            binding.progress.animateFade(false)
        } else {
            setHasOptionsMenu(false)
            binding.progress.visibility = View.VISIBLE
            binding.progress.animateFade(true)
        }
    }

    /**
     * Fades alpha over 300 ms. The final visibility is set when the animation ends, and it goes
     * through safeBinding, so nothing is touched if the view has been destroyed by then. A
     * fade-out ends with the spinner set to GONE.
     */
    private fun View.animateFade(fadeIn: Boolean): ViewPropertyAnimator {
        return animate()
            .setDuration(300)
            .alpha(if (fadeIn) 1.0f else 0.0f)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animator: Animator) {
                    super.onAnimationEnd(animator)
                    safeBinding?.progress?.let { it.visibility = if (fadeIn) View.VISIBLE else View.GONE }
                }
            })
    }

    //--------------------------------------------------------------------------------------------

    internal fun itemClick(view: View) {
        when (val tag = view.tag) {
            is StateWeek -> {
                // A week is locked if its year is earlier, or if it has the same year and its
                // number is at most the current week. The current week itself stays open only on a
                // Monday. For example, on Monday of week 10, week 10 is editable and week 9 is
                // locked. On Tuesday of week 10, week 10 is locked and week 11 is editable.
                if (tag.year < vm.currentDate.weekyear || (tag.year == vm.currentDate.weekyear && tag.nr <= vm.currentDate.weekOfWeekyear &&
                    (tag.nr != vm.currentDate.weekOfWeekyear || vm.currentDate.dayOfWeek != DateTimeConstants.MONDAY))
                ) {
                    vm.snackbar.showSnack(SnackColor.Yellow, R.string.locked_schedule_cant_change_old_dates)
                } else {
                    showDialog(
                        week = tag
                    )
                }
            }
            is StateDay -> {
                // A day on or after currentDate opens the dialog, and an earlier day only shows
                // the warning.
                if (tag.date >= vm.currentDate) {
                    showDialog(
                        day = tag
                    )
                } else {
                    vm.snackbar.showSnack(SnackColor.Yellow, R.string.locked_schedule_cant_change_old_dates)
                }
            }
        }
    }

    private fun showDialog(
        week: StateWeek? = null,
        day: StateDay? = null,
    ) {
        // At most one of week and day is set by itemClick. The dialog reports its result through
        // vm::updateState, and DIALOG_TAG names the transaction.
        LockedScheduleUpdateStateDialog
            .newInstance(
                week,
                day,
                vm::updateState,
            )
            .show(
                parentFragmentManager.beginTransaction(),
                DIALOG_TAG,
            )
    }

    /**
     * Save returns to the previous step only if the save succeeds. Discard returns to the previous
     * step without saving.
     */
    fun showChangedUnsavedDialog() {
        AlertDialog.Builder(requireContext(), R.style.DeviceDialogTheme)
            .setMessage(R.string.locked_schedule_changed_but_unsaved)
            .setPositiveButton(R.string.action_save) { _, _ ->
                vm.save(requireContext()) { isSaved ->
                    if (isSaved) {
                        vm.onBackStep(activity)
                    }
                }
            }
            .setNegativeButton(R.string.tyra_discard) { _, _ -> vm.onBackStep(activity) }
            .create()
            .show()
    }

    /**
     * Reports the view model's changed flag so a caller can decide whether to show
     * showChangedUnsavedDialog.
     */
    fun hasUnSavedChanges(): Boolean = vm.isDataChanged
}
