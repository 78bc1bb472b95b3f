/*
 * Shows a parent the invoices for one kid, with tabs that filter by payment status and a date
 * header that opens a range picker. The view model is built lazily from the kid id in the fragment
 * arguments. onViewCreated then sets up the recycler, the listeners and the observers. User
 * choices from the tabs and the date dialog go into the view model. Its live data (invoices,
 * status, date range, per-tab counts, loading) flows back to redraw the list, the tabs and the
 * filter header.
 */
package admin.admin.invoice_tracking.screens.parent

import admin.admin.invoice_tracking.InvoiceFilterStatus
import admin.admin.invoice_tracking.InvoiceTrackingInvoiceClickedListener
import admin.admin.invoice_tracking.dialogs.InvoiceTrackingFilterDateSpanDialog
import admin.admin.invoice_tracking.dialogs.edit_invoice.InvoiceTrackingEditInvoiceDialog
import admin.admin.invoice_tracking.screens.parent.adapter.InvoiceTrackingParentAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import custom.LocalDateRange
import custom.viewbinding.ViewBindingFragment
import java.time.format.DateTimeFormatter
import kotlin.LazyThreadSafetyMode
import live_data.LoadingLiveData
import live_data.SnackBarLiveData
import model.ItInvoice
import object_version.ObjectVersionLiveData
import object_version.ObjectVersionUtil
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentInvoiceTrackingParentBinding
import util.addOnTabSelectListener
import util.isSameMonthAs
import util.setTint
import util.setUpSnackBar

class InvoiceTrackingParentFragment : ViewBindingFragment<FragmentInvoiceTrackingParentBinding>(),
    InvoiceTrackingInvoiceClickedListener {

    companion object {
        const val KID_ID =
            "InvoiceTrackingParentFragment.KID_ID"
        const val TAG = "InvoiceTrackingParentFragment.TAG"

        /**
         * The factory below reads KID_ID and throws IllegalStateException when it is missing or
         * not a String, so instances must be created through this method.
         */
        fun newInstance(kidId: String) =
            InvoiceTrackingParentFragment().apply {
                arguments = bundleOf(KID_ID to kidId)
            }
    }

    /**
     * Time in milliseconds of the last click that was acted on; starting at 0 lets the first click
     * always pass the one-second check.
     */
    private var lastInvoiceClickTimeStamp = 0L
    /**
     * Formats a date as the full month name followed by the year, so the header shows months
     * rather than days.
     */
    private val monthYearFormatter = DateTimeFormatter.ofPattern("MMMM y")
    /**
     * Created on first access, which needs an attached fragment because the factory calls
     * requireContext. The factory ignores the requested class and always builds
     * InvoiceTrackingParentViewModel; ViewModelProvider reuses an existing instance from this
     * fragment's store, so the factory only runs when none exists.
     */
    private val vm: InvoiceTrackingParentViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(aClass: Class<T>): T {
                    return InvoiceTrackingParentViewModel(
                        snackBar = SnackBarLiveData(requireContext()),
                        loading = LoadingLiveData(),
                        objectVersioning = ObjectVersionLiveData(),
                        kidId = arguments?.get(KID_ID) as? String ?: throw IllegalStateException()
                    ) as T
                }
            }
        ).get(InvoiceTrackingParentViewModel::class.java)
    }
    /**
     * Assigned in initRecycler; the invoice observer and invoiceClicked both use it.
     */
    private lateinit var mAdapter: InvoiceTrackingParentAdapter

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentInvoiceTrackingParentBinding {
        return FragmentInvoiceTrackingParentBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initRecycler must run before initObservers so mAdapter is assigned before the first
        // invoice emission calls submitList.
        initRecycler()
        initListeners()
        initObservers()
    }

    private fun initListeners() {
        binding.filterHolder.setOnClickListener {
            openFilterDateDialog()
        }
        binding.invoiceStateFilterTabs.addOnTabSelectListener(
            onTabSelected = {
                val status = when (it?.position) {
                    1 -> InvoiceFilterStatus.Paid
                    2 -> InvoiceFilterStatus.Unpaid
                    3 -> InvoiceFilterStatus.Late
                    else -> InvoiceFilterStatus.All
                }
                binding.filterHolder.isEnabled =
                    status == InvoiceFilterStatus.All || status == InvoiceFilterStatus.Paid
                vm.setInvoiceStatus(status)
            }
        )
    }

    private fun initRecycler() {
        // Two grid columns when R.bool.isTablet is true, otherwise one.
        val colSpanCount = if (requireContext().resources.getBoolean(R.bool.isTablet)) 2 else 1
        binding.recyclerList.layoutManager = GridLayoutManager(requireContext(), colSpanCount)
        mAdapter = InvoiceTrackingParentAdapter(listener = this@InvoiceTrackingParentFragment)
        binding.recyclerList.adapter = mAdapter
    }


    private fun initObservers() {
        setUpSnackBar(vm.snackBar)

        ObjectVersionUtil.setUpDialog(
            vm.objectVersioning,
            fragment = this@InvoiceTrackingParentFragment,
        )

        vm.invoices.observe(viewLifecycleOwner) {
            // Loading keeps the current list on screen, and Empty clears it with null; the empty
            // view is shown only for Empty.
            when (it) {
                is InvoiceTrackingParentViewModel.InvoiceTrackingParentState.Invoices -> mAdapter.submitList(it.data)
                InvoiceTrackingParentViewModel.InvoiceTrackingParentState.Empty -> mAdapter.submitList(
                    null
                )
                InvoiceTrackingParentViewModel.InvoiceTrackingParentState.Loading -> Unit
            }
            binding.emptyView.visibility =
                if (it == InvoiceTrackingParentViewModel.InvoiceTrackingParentState.Empty) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        }
        vm.status.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            setFilterUi(status = it)
        }
        vm.dateRange.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            // A range inside one month shows a single month label and hides the separator and end
            // text. A range spanning two months shows both labels. INVISIBLE keeps their layout
            // space, so the header does not shift.
            if (it.start.isSameMonthAs(it.endInclusive)) {
                binding.dateSeperator.visibility = View.INVISIBLE
                binding.endDateText.visibility = View.INVISIBLE
                binding.startDateText.text = it.start.format(monthYearFormatter)
            } else {
                binding.dateSeperator.visibility = View.VISIBLE
                binding.endDateText.visibility = View.VISIBLE
                binding.startDateText.text = it.start.format(monthYearFormatter)
                binding.endDateText.text = it.endInclusive.format(monthYearFormatter)
            }
        }

        vm.statusAmount.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            setStateFilterAmount(amounts = it)
        }

        vm.loading.observe(viewLifecycleOwner) {
            if (it == null) return@observe
            binding.loading.visibility = if (it.loading) View.VISIBLE else View.GONE
        }
    }

    override fun invoiceClicked(invoice: ItInvoice) {
        // Ignore clicks that follow within a second of the previous one
        if (System.currentTimeMillis() - lastInvoiceClickTimeStamp > 1000) {
            // The timestamp moves only on accepted clicks. For example, after an accepted click at
            // time t, a click at t+500 is ignored and one at t+1200 opens the dialog.
            lastInvoiceClickTimeStamp = System.currentTimeMillis()

            InvoiceTrackingEditInvoiceDialog.newInstance(
                invoice = invoice,
                isParent = true,
            ).setCommentUpdatedActionListener {
                // A comment edited in the dialog is patched straight into the adapter without
                // reloading the list from the view model.
                mAdapter.updateInvoice(it)
            }.show(parentFragmentManager, "invoice_tracking_edit_invoice_dialog.tag")
        }
    }


    private fun setFilterUi(status: InvoiceFilterStatus) {

        // Unpaid and Late grey out the date controls, because the date filter is disabled for them
        // in initListeners.
        if (status == InvoiceFilterStatus.Unpaid || status == InvoiceFilterStatus.Late) {
            binding.calenderIcon.setTint(R.color.black)
            binding.calenderIcon.alpha = .3f
            binding.filterIcon.setTint(R.color.black)
            binding.filterIcon.alpha = .3f
            binding.startDateText.alpha = .5f
            binding.endDateText.alpha = .5f
            binding.dateSeperator.alpha = .5f


        } else {
            binding.calenderIcon.setTint(R.color.ab_blue)
            binding.calenderIcon.alpha = 1f
            binding.filterIcon.setTint(R.color.ab_blue)
            binding.filterIcon.alpha = 1f
            binding.startDateText.alpha = 1f
            binding.endDateText.alpha = 1f
            binding.dateSeperator.alpha = 1f
        }
        // status.index is used as the tab position. A tab is selected only when it is not already
        // selected, so a status that came from a tab click does not run the tab listener and
        // setInvoiceStatus a second time.
        val tab = binding.invoiceStateFilterTabs.getTabAt(status.index)
        if (tab != null && !tab.isSelected) {
            tab.select()
        }

    }

    private fun setStateFilterAmount(amounts: Array<Int>) {
        // Each array index is a tab position. The label is the tab name plus the count in
        // parentheses, so an amount of 3 at index 1 gives the Paid label followed by " (3)". An
        // amount of -1 shows the name alone.
        amounts.forEachIndexed { i, amount ->

            binding.invoiceStateFilterTabs.getTabAt(i)?.let { tab ->
                var prefix = when (i) {
                    0 -> getString(R.string.tyra_all)
                    1 -> getString(R.string.invoice_filter_paid)
                    2 -> getString(R.string.invoice_filter_unpaid)
                    3 -> getString(R.string.invoice_filter_late)
                    else -> ""
                }

                if (amount == -1) {
                    prefix += ""
                } else {
                    prefix += " ($amount)"
                }

                tab.text = prefix

            }

        }
    }

    private fun openFilterDateDialog() {
        // The dialog starts from the current range, so the view model must already hold a date
        // range when the filter header is clicked.
        InvoiceTrackingFilterDateSpanDialog.newInstance(
            vm.dateRange.value!!
        ).also {
            it.show(
                parentFragmentManager,
                "InvoiceTrackingFilterDateSpanDialog.tag"
            )
            // The listener is registered on the dialog after it is shown, under the same key the
            // result bundle uses. A missing range leaves the filter unchanged. A valid one goes to
            // the view model, which re-emits dateRange to redraw the header.
            it.setFragmentResultListener("InvoiceTrackingFilterDateSpanDialog.result.key") { requestKey, result ->
                if (requestKey == "InvoiceTrackingFilterDateSpanDialog.result.key") {
                    result.getParcelable<LocalDateRange>("InvoiceTrackingFilterDateSpanDialog.result.key")
                        ?.let {
                            vm.setDateRange(it)
                        }
                }
            }
        }
    }
}
