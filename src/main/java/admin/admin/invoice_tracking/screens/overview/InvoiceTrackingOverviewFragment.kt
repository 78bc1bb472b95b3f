/*
 * Shows tracked invoices in a sticky-header grid and lets the user narrow them by status tab, date
 * span, recipients and search. The view model owns all list and filter state. The fragment
 * observes its LiveData to update the list, labels and tab counts, and pushes the user's choices
 * back through setter calls. Filter dialogs are shown on the parent fragment manager and return
 * their choice as fragment results. The host activity must implement the bill overview listener,
 * and onViewCreated must run before anything touches mViewModel, mAdapter or the search widget.
 */
package admin.admin.invoice_tracking.screens.overview

import admin.admin.invoice_tracking.InvoiceFilterStatus
import admin.admin.invoice_tracking.InvoiceTrackingBillOverViewListener
import admin.admin.invoice_tracking.InvoiceTrackingInvoiceClickedListener
import admin.admin.invoice_tracking.dialogs.InvoiceTrackingFilterDateSpanDialog
import admin.admin.invoice_tracking.dialogs.InvoiceTrackingFilterRecipientsDialog
import admin.admin.invoice_tracking.dialogs.edit_invoice.InvoiceTrackingEditInvoiceDialog
import admin.admin.invoice_tracking.screens.overview.adapter.InvoiceTrackingOverViewAdapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.recyclerview.widget.RecyclerView

import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager

import custom.LocalDateRange
import custom.searchwidget.SearchWidget
import custom.viewbinding.ViewBindingFragment

import java.time.format.DateTimeFormatter

import model.ItInvoice
import model.ItRecipient
import model.SectionItemsWrapper

import object_version.ObjectVersionUtil

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentInvoiceTrackingOverviewBinding

import util.addOnTabSelectListener
import util.getViewModel
import util.isSameMonthAs
import util.setTint
import util.setUpSnackBar

class InvoiceTrackingOverviewFragment :
    ViewBindingFragment<FragmentInvoiceTrackingOverviewBinding>(),
    InvoiceTrackingInvoiceClickedListener {

    companion object {
        fun newInstance(): InvoiceTrackingOverviewFragment {
            return InvoiceTrackingOverviewFragment()
        }
    }

    /**
     * Starts at 0, so the first click is always far more than a second after it and is let
     * through.
     */
    private var lastInvoiceClickTimeStamp: Long = 0
    /**
     * Set from the host activity in onAttach and cleared in onDetach, which is why the FAB click
     * calls it with a safe call.
     */
    private var listener: InvoiceTrackingBillOverViewListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that is not the listener fails fast with a message naming the context,
            // instead of a bare cast error.
            listener = context as InvoiceTrackingBillOverViewListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement InvoiceTrackingBillOverViewListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }


    /**
     * Built on first use from the search menu item, after onViewCreated has set mViewModel.
     */
    private val searchWidget: SearchWidget by lazy {
        SearchWidget(this, binding.searchContainer, mViewModel).apply {
            showKeyboard = true
        }
    }


    /**
     * Set in initRecyclerView; observers call setData on it, so it must exist before initObservers
     * runs.
     */
    private lateinit var mAdapter: InvoiceTrackingOverViewAdapter
    private lateinit var mViewModel: InvoiceTrackingOverViewViewModel

    /**
     * Full month name plus year by default; onViewCreated swaps in the abbreviated month on
     * phones.
     */
    private var monthYearFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM y")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the menu callbacks below are never invoked.
        setHasOptionsMenu(true)
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentInvoiceTrackingOverviewBinding {
        return FragmentInvoiceTrackingOverviewBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!requireContext().resources.getBoolean(R.bool.isTablet)) {
            monthYearFormatter = DateTimeFormatter.ofPattern("MMM y")
        }

        // The factory gets the context so the view model can be built with it; every later step in
        // onViewCreated relies on this assignment.
        mViewModel = getViewModel(
            InvoiceTrackingOverViewViewModel::class.java,
            InvoiceTrackingOverViewViewModelFactory(requireContext())
        )

        // Order matters: the adapter must exist before observers deliver sections, and listeners
        // read mViewModel.
        initRecyclerView()
        initListeners()
        initObservers()
    }


    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Drops items added by the host or other fragments so only the search button is shown.
        menu.clear()
        inflater.inflate(R.menu.search_menu, menu)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The first tap builds the lazy widget, which then toggles on each later tap.
            R.id.search_button -> searchWidget.toggleVisibility()
        }
        // Consumes every item, not only the search button.
        return true
    }

    private fun initRecyclerView() {
        val spanCount = if (requireContext().resources.getBoolean(R.bool.isTablet)) {
            2
        } else {
            1
        }
        val layoutManager = StickyHeaderGridLayoutManager(spanCount)

        binding.invoiceTrackingOverViewRecyclerView.apply {
            this.layoutManager = layoutManager
            // Row clicks come back to this fragment through invoiceClicked.
            mAdapter = InvoiceTrackingOverViewAdapter(listener = this@InvoiceTrackingOverviewFragment)
            adapter = mAdapter
        }

    }

    private fun initListeners() {
        binding.filterDateButton.setOnClickListener {
            // While the Late tab is selected the date button does nothing.
            if (mViewModel.getStatus() != InvoiceFilterStatus.Late) {
                openFilterDateDialog()
            }
        }
        binding.filterRecipientButton.setOnClickListener {
            openFilterRecipientDialog()
        }
        binding.invoiceStateFilterTabs.addOnTabSelectListener(
            onTabSelected = {
                mViewModel.setStateFilter(
                    when (it?.position) {
                        1 -> InvoiceFilterStatus.Paid
                        2 -> InvoiceFilterStatus.Unpaid
                        3 -> InvoiceFilterStatus.Late
                        else -> InvoiceFilterStatus.All
                    },
                )

                // The date filter does not apply to late invoices, so it is dimmed
                if (it?.position == 3) {
                    binding.calenderIcon.setTint(R.color.black)
                    binding.calenderIcon.alpha = 0.3f
                    binding.startDateText.alpha = 0.3f
                    binding.dateSeperator.alpha = 0.3f
                    binding.endDateText.alpha = 0.3f
                } else {
                    binding.calenderIcon.setTint(R.color.colorPrimary)
                    binding.startDateText.alpha = 1f
                    binding.calenderIcon.alpha = 1f
                    binding.dateSeperator.alpha = 1f
                    binding.endDateText.alpha = 1f
                }

            }
        )



        binding.invoiceTrackingOverViewAddBtnFab.setOnClickListener {
            listener?.goToCreateBill()
        }

        binding.invoiceTrackingOverViewRecyclerView.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Scrolling down hides the add button and scrolling up shows it again; dy of 0
                // leaves it as it is. The nullable binding keeps a late scroll callback from
                // failing once the view is gone.
                if (dy > 0) {
                    safeBinding?.invoiceTrackingOverViewAddBtnFab?.hide()
                } else if (dy < 0) {
                    safeBinding?.invoiceTrackingOverViewAddBtnFab?.show()
                }

            }
        })
    }

    private fun initObservers() {
        ObjectVersionUtil.setUpDialog(mViewModel.objectVersion, this)

        mViewModel.loading.observe(viewLifecycleOwner) {
            it?.apply {
                // Inside apply, loading is the flag carried by the emitted value.
                binding.invoiceTrackingOverViewProgWheel.isVisible = loading
            }
        }

        mViewModel.sectionInvoices.observe(viewLifecycleOwner) {

            it?.apply {
                mAdapter.setData(it as ArrayList<SectionItemsWrapper<ItInvoice>>)
                // The empty view shows only when there are no sections at all.
                binding.invoiceTrackingOverViewEmptyView.isVisible = it.isEmpty()
            }
        }

        mViewModel.dateRange.observe(viewLifecycleOwner) {
            it?.apply {
                // When start and end fall in the same month, one month label is enough. The
                // separator and end label are made invisible rather than gone, so the layout keeps
                // its width.
                if (start.isSameMonthAs(endInclusive)) {
                    binding.dateSeperator.isInvisible = true
                    binding.endDateText.isInvisible = true
                    binding.startDateText.text = start.format(monthYearFormatter)
                } else {
                    binding.dateSeperator.isInvisible = false
                    binding.endDateText.isInvisible = false
                    binding.startDateText.text = start.format(monthYearFormatter)
                    binding.endDateText.text = endInclusive.format(monthYearFormatter)
                }
            }
        }

        mViewModel.chosenRecipientsLiveData.observe(viewLifecycleOwner) {
            it?.apply {
                // The value is a pair: a flag for "all recipients" and the chosen list.
                val (all, recipients) = it
                binding.selectedUserNameText.text =
                    when {
                        all -> getString(R.string.staff_log_stat_all_users_selected)
                        // With exactly one recipient the label shows that kid's first name and
                        // surname instead of a count.
                        recipients.size == 1 -> recipients.first().run { kidFirstName + " " + kidSurname1 }
                        else -> getString(
                            R.string.staff_log_stat_nbr_users_selected,
                            recipients.size
                        )
                    }

                binding.selectedUserImage.setImageResource(
                    if (all || recipients.size > 1) {
                        R.drawable.ic_users_regular
                    } else {
                        R.drawable.ic_user_regular
                    }
                )
            }
        }

        // The array is indexed by tab position, giving one count per status tab.
        mViewModel.statusAmounts.observe(viewLifecycleOwner) {
            it?.apply {
                setStateFilterAmount(it)
            }
        }

        setUpSnackBar(mViewModel.snackBar)

    }

    /**
     * Forwards to the view model, so it must only be called after onViewCreated.
     */
    fun addInvoices(objects: List<ItInvoice>) {
        mViewModel.addInvoices(objects)
    }

    private fun setStateFilterAmount(amounts: Array<Int>) {
        // Each tab label becomes its status name followed by the count. For example, index 2 with
        // amount 5 gives the unpaid label plus " (5)". An index past 3 gets only the count.
        amounts.forEachIndexed { index, amount ->
            binding.invoiceStateFilterTabs.getTabAt(index)?.text = when (index) {
                0 -> getString(R.string.tyra_all)
                1 -> getString(R.string.invoice_filter_paid)
                2 -> getString(R.string.invoice_filter_unpaid)
                3 -> getString(R.string.invoice_filter_late)
                else -> ""
            } + (" ($amount)")

        }
    }

    override fun invoiceClicked(invoice: ItInvoice) {

        // Ignore clicks within a second of the previous one
        if (System.currentTimeMillis() - lastInvoiceClickTimeStamp > 1000) {
            lastInvoiceClickTimeStamp = System.currentTimeMillis()

            // Saving in the dialog reloads everything; deleting only removes the given invoice
            // from the view model.
            InvoiceTrackingEditInvoiceDialog.newInstance(invoice).setPositiveActionListener {
                mViewModel.refresh()
            }.setDeleteActionListener {
                mViewModel.removeInvoice(it)
            }.show(
                parentFragmentManager,
                "invoice_tracking_edit_invoice_dialog.tag"
            )

        }
    }

    private fun openFilterRecipientDialog() {
        // With no recipients loaded there is nothing to pick from, so no dialog opens.
        if (mViewModel.getAllRecipients().isEmpty()) return

        InvoiceTrackingFilterRecipientsDialog.newInstance(
            mViewModel.getAllRecipients(),
            mViewModel.getChosenRecipients()
        ).apply {
            show(this@InvoiceTrackingOverviewFragment.parentFragmentManager, "InvoiceTrackingFilterRecipientsDialog.TAG")
            // The listener is registered on this fragment's parent manager, the same one the
            // dialog is shown on, so the result comes back here. Registering again for the same
            // key replaces the earlier listener.
            this@InvoiceTrackingOverviewFragment.setFragmentResultListener("InvoiceTrackingFilterRecipientsDialog.RESULT") { requestKey, bundle ->
                when {
                    requestKey == "InvoiceTrackingFilterRecipientsDialog.RESULT" -> {
                        @Suppress("UNCHECKED_CAST")
                        (bundle.get("InvoiceTrackingFilterRecipientsDialog.RESULT") as? List<ItRecipient>)?.let {
                            // An empty selection is ignored, so the previous recipients stay
                            // chosen.
                            if (it.isNotEmpty())
                                mViewModel.setRecipients(it)
                        }
                    }
                }
            }
        }

    }

    private fun openFilterDateDialog() {
        // Requires the date range LiveData to already hold a value, since the non-null assertion
        // throws otherwise; the dialog starts from the current range.
        InvoiceTrackingFilterDateSpanDialog.newInstance(mViewModel.dateRange.value!!).apply {
            show(this@InvoiceTrackingOverviewFragment.parentFragmentManager, "InvoiceTrackingFilterDateSpanDialog.tag")
            this@InvoiceTrackingOverviewFragment.setFragmentResultListener("InvoiceTrackingFilterDateSpanDialog.result.key") { requestKey, bundle ->
                when {
                    requestKey == "InvoiceTrackingFilterDateSpanDialog.result.key" -> {
                        // A missing range in the bundle leaves the current date filter unchanged.
                        bundle.getParcelable<LocalDateRange>("InvoiceTrackingFilterDateSpanDialog.result.key")?.let {
                            mViewModel.setDateRange(it)
                        }
                    }
                }
            }

        }
    }

}
