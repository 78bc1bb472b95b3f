package event.screens.report

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import custom.viewbinding.ViewBindingFragment
import event.screens.report.adapter.ReportUserAdapter
import event.screens.report.adapter.UserActionStateRead
import event.screens.report.dialog.DetailReportUserDialog
import kotlin.LazyThreadSafetyMode
import live_data.SnackBarLiveData
import model.DestType
import model.Event
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventReportFragmentBinding
import util.SnackColor
import util.addOnTabSelectListener
import util.setUpSnackBar

class EventReportFragment : ViewBindingFragment<EventReportFragmentBinding>() {

    private val vm by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T {
                val application = requireContext().applicationContext
                val event = arguments?.get(EVENT) as? Event ?: throw IllegalStateException()
                val destType = arguments?.get(DEST_TYPE) as? DestType
                val snackBarLiveData = SnackBarLiveData(requireContext())
                @Suppress("UNCHECKED_CAST")
                return EventReportViewModel(
                    application,
                    event,
                    destType,
                    snackBarLiveData
                ) as T
            }
        }).get(EventReportViewModel::class.java)
    }

    private val adapter = ReportUserAdapter(::openUserReadDialog)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): EventReportFragmentBinding =
        EventReportFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initRecycler()
        initListeners()
        initObservers()
    }

    private fun initRecycler() {
        binding.recycler.adapter = adapter
        binding.recycler.layoutManager =
            GridLayoutManager(requireContext(), resources.getInteger(R.integer.action_state_report_col_width))
    }

    private fun initListeners() {
        binding.readStateTabs.addOnTabSelectListener({ tab ->
            if (tab?.position == 1) {
                vm.filterUnread = true
                binding.sendReminderButton.visibility = View.VISIBLE
                binding.emptyLabel.setText(getString(R.string.event_actions_state_no_unreads))
            } else {
                vm.filterUnread = false
                binding.sendReminderButton.visibility = View.GONE
                binding.emptyLabel.setText(getString(R.string.contact_empty_items_string))
            }
        })

        binding.sendReminderButton.setOnClickListener { openConfirmSendReminderDialog() }
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackBarLiveData)
        vm.eventUserReads.observe(
            viewLifecycleOwner,
            {
                if (it != null) {
                    binding.progress.visibility = View.GONE
                    binding.emptyLabel.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                    binding.sendReminderButton.isEnabled = it.isNotEmpty()
                    adapter.submitList(it)
                }
            })
    }

    private fun openUserReadDialog(userActionStateRead: UserActionStateRead) {
        DetailReportUserDialog
            .newInstance(userActionStateRead)
            .show(parentFragmentManager, "DetailReportUserDialog.TAG")
    }

    private fun openConfirmSendReminderDialog() {
        if (vm.hasSentReminder) {
            vm.snackBarLiveData.showSnack(SnackColor.Yellow, R.string.absence_reminder_sent_close)
        } else {
            AlertDialog.Builder(requireContext(), R.style.DeviceDialogTheme)
                .setTitle(R.string.event_send_reminder_title)
                .setPositiveButton(R.string.action_send) { _, _ -> vm.sendReminder(requireContext()) }
                .setNegativeButton(R.string.tyra_cancel) { dialog, _ -> dialog.dismiss() }
                .show()
        }
    }

    companion object {

        const val TAG = "EventReportFragment.TAG"
        private const val EVENT = TAG + "event_key"
        private const val DEST_TYPE = TAG + "dest_type"

        @JvmStatic
        fun newInstance(event: Event, destType: DestType?) =
            EventReportFragment().apply {
                arguments = bundleOf(
                    EVENT to event,
                    DEST_TYPE to destType
                )
            }
    }
}
