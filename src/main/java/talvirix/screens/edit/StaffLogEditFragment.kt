/*
 * Shows the staff log days passed in through newInstance as an editable list, and sends edits to a
 * view model. The view model is built lazily from the fragment arguments. The adapter is then
 * created and the view model's day list is observed, so each new list is submitted to the adapter.
 * Adapter callbacks open either an edit dialog, which reports back to the view model, or a
 * confirmation that sets a day to its schedule. On back press, the edited logs go to the last
 * fragment in the parent manager that implements StaffLogEditCallback.
 */
package talvirix.screens.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import custom.viewbinding.ViewBindingFragment
import interfaces.CustomOnBackPressHandling
import live_data.SnackBarLiveData
import model.StaffLog
import repositories.StaffLogsRepository
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.StaffLogEditFragmentBinding
import talvirix.dialogs.staff_edit_log.StaffLogEditDialog
import talvirix.model.StaffLogStatDay
import talvirix.recycler.edit.StaffLogEditAdapter
import util.setUpSnackBar

class StaffLogEditFragment : ViewBindingFragment<StaffLogEditFragmentBinding>(), CustomOnBackPressHandling,
        StaffLogEditAdapter.EditLogCallback {

    // The view model is built from the days passed in the fragment arguments
    val vm: StaffLogEditViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // A custom factory is needed because the view model takes constructor arguments; create
        // only runs when this fragment's store has no such view model yet.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                // If the arguments lack the key or hold another type, the safe cast gives null and
                // the model starts from an empty list.
                return StaffLogEditViewModel(
                        requireContext(),
                        arguments?.get(DATA_KEY) as? List<StaffLogStatDay> ?: emptyList(),
                        StaffLogsRepository.get(),
                        SnackBarLiveData(requireContext())
                ) as T
            }
        }).get(StaffLogEditViewModel::class.java)
    }

    /**
     * Assigned in initRecycler, which must run before initObserver because the observer submits
     * lists to it.
     */
    lateinit var adapter: StaffLogEditAdapter

    override fun inflateBinding(
            inflater: LayoutInflater,
            container: ViewGroup?
    ) = StaffLogEditFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        initRecycler(view)
        initObserver()
    }

    private fun initObserver() {
        setUpSnackBar(vm.snackBarLiveData)
        vm.staffLogDays.observe(viewLifecycleOwner, Observer {
            // Null emissions are skipped, so the adapter keeps its current list.
            it ?: return@Observer
            adapter.submitList(it)
        })
    }

    private fun initRecycler(view: View) {
        // Both this adapter and the edit dialog get the school's schedule flag from the view
        // model.
        adapter = StaffLogEditAdapter(
                scope = lifecycleScope,
                hasScheduleMod = vm.school.scheduleModTeacher,
                callback = this@StaffLogEditFragment
        )
        views.logRecycler.adapter = adapter
        views.logRecycler.layoutManager = LinearLayoutManager(requireContext())
    }

    override fun openEditDialog(
            day: StaffLogStatDay,
            startLog: StaffLog?,
            endLog: StaffLog?
    ) {
        // The view model is the dialog callback, so saved changes reach it rather than this
        // fragment.
        StaffLogEditDialog.newInstance(
                day = day,
                inLog = startLog,
                outLog = endLog,
                hasScheduleMod = vm.school.scheduleModTeacher
        ).setCallback(vm).show(parentFragmentManager.beginTransaction(), "StaffLogEditDialog.TAG")
    }

    override fun openSetScheduleDialog(logDay: StaffLogStatDay) {
        val message = getString(R.string.staff_log_edit_set_to_schedule_dialog_message)

        val dialog = AlertDialog.Builder(
                requireContext(),
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
        ).setMessage(message)
                .setNegativeButton(R.string.tyra_cancel) { d, _ -> d.cancel() }
                .setPositiveButton(R.string.tyra_ok) { _, _ -> vm.setAccordingToSchedule(logDay) }
                .create()

        val color = ContextCompat.getColor(requireContext(), R.color.colorPrimaryDark)
        // The dialog's buttons can only be looked up after show, so the colours are set
        // afterwards.
        dialog.show()
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color)
    }

    /**
     * Back press is intercepted only once at least one edited log has been recorded.
     */
    override fun isHandlingOnBackPress() = vm.editedStaffLogs.value!!.isNotEmpty()

    override fun onBackPress(activity: FirstPageActivity): Boolean {
        // If no fragment implements the callback, nothing receives the edited logs.
        parentFragmentManager.fragments
                .filterIsInstance<StaffLogEditCallback>()
                .lastOrNull()
                ?.updateLogs(vm.editedStaffLogs.value)
        return false
    }

    interface StaffLogEditCallback {
        fun updateLogs(updatedLogs: List<StaffLog>?)
    }

    interface GoToModule {
        fun openEditStaffLogs(title: String, logs: List<StaffLogStatDay>)
    }

    companion object {
        /**
         * The same key is written by newInstance and read back by the view model factory.
         */
        private const val DATA_KEY = "StaffLogEditFragment.data.key"

        @JvmStatic
        fun newInstance(data: List<StaffLogStatDay>): StaffLogEditFragment {
            return StaffLogEditFragment().apply {
                arguments = bundleOf(DATA_KEY to data)
            }
        }
    }
}
