/*
 * Runs the screen where an admin builds bills: picking recipients, reviewing and editing each
 * recipient's invoice rows, choosing a billing month, year and last date, and then saving through
 * the view model. The hosting context picks recipients and hands them back through addRecipients,
 * which builds starting invoices for newly added recipients from their parent's standard articles.
 * Selecting a recipient in the recipients list feeds that recipient's invoices into the horizontal
 * articles pager. The quantity, percentage and add-article dialogs change InvoiceRow objects in
 * place and then refresh the pager. The menu action checks the whole form before calling
 * saveInvoice, and LiveData observers drive the saving dialog and report finished invoices back to
 * the host.
 */
package admin.admin.invoice_tracking.screens.create_bill

import admin.admin.invoice_tracking.InvoiceRecipientSetting
import admin.admin.invoice_tracking.InvoiceTrackingCreateBillArticlesCallback
import admin.admin.invoice_tracking.InvoiceTrackingCreateBillListener
import admin.admin.invoice_tracking.InvoiceTrackingRecipientChooseSelectedChangedListener
import admin.admin.invoice_tracking.adapters.create_bill_reciever.InvoiceTrackingCreateBillReceiverAdapter
import admin.admin.invoice_tracking.dialogs.InvoiceTrackingAdminAddArticleDialogFragment
import admin.admin.invoice_tracking.dialogs.InvoiceTrackingPercentageDialog
import admin.admin.invoice_tracking.dialogs.InvoiceTrackingQuantityDialog
import admin.admin.invoice_tracking.screens.create_bill.adapter.InvoiceTrackingCreateBillArticlesOverviewAdapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

import custom.viewbinding.ViewBindingFragment

import dialogs.RegisterDatePickerDialog
import dialogs.UpdateDialog

import enums.ArchiveState

import interfaces.RegisterDatePickerListener

import java.math.BigDecimal
import java.util.Calendar

import model.InvoiceRow
import model.ItArticleModel
import model.ItInvoiceModel
import model.ItRecipientModel

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentInvoiceTrackingCreateBillBinding

import ska.model.SelectorType

import util.getColor
import util.hideKeyboard
import util.SnackColor
import util.setUpSnackBar
import util.getViewModel

/**
 * Receives recipient-selection changes, date-picker results and per-row edit requests from the
 * articles adapter, so all edits pass through this fragment.
 */
class InvoiceTrackingCreateBillFragment :
    ViewBindingFragment<FragmentInvoiceTrackingCreateBillBinding>(),
    InvoiceTrackingRecipientChooseSelectedChangedListener,
    RegisterDatePickerListener,
    InvoiceTrackingCreateBillArticlesCallback {

    /**
     * Keeps the chosen date in mDate; the save path reads it from there, not from the date label.
     */
    private lateinit var mDatePickerDialog: RegisterDatePickerDialog
    /**
     * Holds the twelve month views in calendar order; at save time the selected view's tag is
     * parsed as an Int to give the month.
     */
    private lateinit var months: ArrayList<TextView>
    /**
     * Holds the single selected month view; it stays null until the user taps a month, and saving
     * is refused while it is null.
     */
    private var prevSelectedMonth: TextView? = null
    /**
     * Set in onAttach and cleared in onDetach, so every call through it uses a safe call.
     */
    private var listener: InvoiceTrackingCreateBillListener? = null

    /**
     * Kept as a field so that a later non-saving loading state can dismiss the dialog shown when
     * saving started.
     */
    private var mLoadingDialog: UpdateDialog? = null
    private lateinit var mViewModel: InvoiceTrackingCreateBillViewModel

    private lateinit var mAdapter: InvoiceTrackingCreateBillArticlesOverviewAdapter
    private lateinit var mRecipientsAdapter: InvoiceTrackingCreateBillReceiverAdapter

    companion object {
        fun newInstance() = InvoiceTrackingCreateBillFragment()
    }

    /**
     * Fails fast when the host does not implement the listener, rethrowing with a message that
     * names the missing interface.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            listener = context as InvoiceTrackingCreateBillListener
        } catch (throwable: ClassCastException) {
            throw ClassCastException("$context must implement InvoiceTrackingCreateBillListener")
        }
    }

    /**
     * Dropping the reference stops callbacks from reaching a host this fragment is no longer
     * attached to.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentInvoiceTrackingCreateBillBinding {
        return FragmentInvoiceTrackingCreateBillBinding.inflate(inflater, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Resize mode shrinks the window above the soft keyboard instead of letting the keyboard
        // cover the form.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

        mViewModel = getViewModel(
            InvoiceTrackingCreateBillViewModel::class.java,
            InvoiceTrackingCreateBillViewModelFactory(requireContext()),
        )

        months =
            arrayListOf(
                binding.invoiceTrackingCreateBillRecivierJan,
                binding.invoiceTrackingCreateBillRecivierFeb,
                binding.invoiceTrackingCreateBillRecivierMar,
                binding.invoiceTrackingCreateBillRecivierApr,
                binding.invoiceTrackingCreateBillRecivierMay,
                binding.invoiceTrackingCreateBillRecivierJun,
                binding.invoiceTrackingCreateBillRecivierJul,
                binding.invoiceTrackingCreateBillRecivierAug,
                binding.invoiceTrackingCreateBillRecivierSep,
                binding.invoiceTrackingCreateBillRecivierOct,
                binding.invoiceTrackingCreateBillRecivierNov,
                binding.invoiceTrackingCreateBillRecivierDec,
            )

        // Order matters: initUi creates the date picker that the datelay click uses,
        // initRecyclerView creates mRecipientsAdapter that the add-recipient click reads, and
        // observers are attached only after the views are set up.
        initUi()
        initRecyclerView()
        initListeners()
        initObservers()
        setHasOptionsMenu(true)
    }

    private fun initUi() {
        mDatePickerDialog =
            RegisterDatePickerDialog(
                getString(R.string.invoice_tracking_create_bill_last_date),
                false,
            )
        // Links the dialog to this fragment as its target; the request code is passed through
        // unchanged.
        mDatePickerDialog.setTargetFragment(this@InvoiceTrackingCreateBillFragment, 35234)
        val currentCalendar = Calendar.getInstance()
        // The year label is the only store of the selected year: addSubtractYear and the save path
        // both parse this text, so it must stay a plain integer.
        binding.invoiceTrackingCreateBillCalendarYear.text =
            currentCalendar.get(Calendar.YEAR).toString()
    }

    private fun showDatePickerDialog() {
        // Guards against showing the same dialog instance a second time on repeated taps while it
        // is still added.
        if (!mDatePickerDialog.isAdded) {
            hideKeyboard()
            mDatePickerDialog.show(parentFragmentManager, "dat.picker.dialog")
        }
    }

    override fun onDatePickerDateSet(dateString: String) {
        // Only the label changes here; the date value itself stays in mDatePickerDialog.mDate.
        binding.invoiceTrackingCreateBillDateTitle.text = dateString
    }

    override fun onDatePickerDismiss() {
    }

    /**
     * Adds the add action whose tap runs the validate-and-save path in onOptionsItemSelected.
     */
    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater,
    ) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.ska_add_menu, menu)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val recipients = mRecipientsAdapter.mData
        if (recipients.isNotEmpty()) {
            if (recipients.any {
                    it.invoices?.let{ invoice ->
                        invoice.any { it.invoiceRows.isNullOrEmpty() }
                    } ?: true
                }) {
                mViewModel.snackBar.showSnack(
                    SnackColor.Red,
                    getString(R.string.invoice_tracking_must_have_invoces),
                )
            } else if (recipients.any {
                    it.invoices?.let{ invoice ->
                        invoice.any {
                            it.invoiceRows?.all { row -> row.quantity?.compareTo(BigDecimal.ZERO) == 0 } ?: true
                        }
                    } ?: true
                }) {
                mViewModel.snackBar.showSnack(
                    SnackColor.Red,
                    getString(R.string.invoice_tracking_must_choose_recipient),
                )
            } else {
                val date = mDatePickerDialog.mDate
                if (date == null) {
                    mViewModel.snackBar.showSnack(
                        SnackColor.Red,
                        getString(R.string.invoice_tracking_create_bill_date_not_selected),
                    )
                } else if (prevSelectedMonth == null) {
                    mViewModel.snackBar.showSnack(
                        SnackColor.Red,
                        getString(R.string.invoice_tracking_must_choose_month),
                    )
                } else {
                    // Month comes from the selected view's tag and year from the year label; both
                    // are parsed with toInt, so they must be integer text.
                    mViewModel.saveInvoice(
                        recipients,
                        date,
                        prevSelectedMonth!!.tag.toString().toInt(),
                        binding.invoiceTrackingCreateBillCalendarYear.text.toString().toInt(),
                    )
                }
            }
        } else {
            mViewModel.snackBar.showSnack(
                SnackColor.Red,
                getString(R.string.invoice_tracking_must_choose_recipient),
            )
        }
        // The super result is returned whatever the checks decided.
        return super.onOptionsItemSelected(item)
    }

    private fun initObservers() {
        // A non-null result means saving finished; the saved invoices are handed to the host.
        mViewModel.doneSaving.observe(viewLifecycleOwner) {
            it?.let { itInvoices ->
                listener?.doneSaving(itInvoices)
            }
        }

        mViewModel.loading.observe(viewLifecycleOwner) {
            it?.let {
                // A new dialog is created for each saving state. It cannot be cancelled, so the
                // user cannot dismiss it while the save runs; it is closed when a non-saving state
                // arrives.
                if (it.saving) {
                    mLoadingDialog =
                        UpdateDialog.newInstance(getString(R.string.tyra_saving), "")
                    mLoadingDialog?.isCancelable = false
                    mLoadingDialog?.show(parentFragmentManager.beginTransaction(), "user.saving.dialog")
                } else {
                    mLoadingDialog?.dismiss()
                }
            }
        }
        mViewModel.shareWithParentAvailable.observe(viewLifecycleOwner) {
            it?.let {
                // Forcing the switch off fires its change listener, which also sets
                // mViewModel.shareWithParents to false before the switch is disabled.
                if (!it) {
                    binding.shareWithParentSwitch.isChecked = false
                }
                binding.shareWithParentSwitch.isEnabled = it
            }
        }

        // Shows the view model's snack messages, including every validation message from the save
        // path.
        setUpSnackBar(mViewModel.snackBar)
    }

    /**
     * The articles pager shows one invoice per page; the recipients list sits below it and
     * selecting a recipient fills the pager.
     */
    private fun initRecyclerView() {
        mAdapter = InvoiceTrackingCreateBillArticlesOverviewAdapter(this)
        binding.invoiceTrackingCreateBillRecivierArticlesRecyclerView.apply {
            adapter = mAdapter
            val linearLayoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            layoutManager = linearLayoutManager
            val snapHelper: SnapHelper = PagerSnapHelper()
            // PagerSnapHelper snaps to one page per fling, so the first visible position is the
            // page the user sees.
            snapHelper.attachToRecyclerView(this)
            // With no item animator, notifyDataSetChanged after each row edit redraws without
            // change animations.
            itemAnimator = null
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Set on any non-idle state, so the sync below runs only once the scrolling that
                // caused it has settled.
                private var dragging = false

                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        dragging = true
                    } else if (dragging) {
                        dragging = false
                        val position =
                            (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                        // Only two pages are mapped, matching the at most two invoices a BOTH
                        // recipient gets. Checking an id that is already checked does not fire the
                        // group listener again, so the scroll and radio selection do not loop.
                        when (position) {
                            0 -> binding.vhSelectGroup.check(R.id.vh_first)
                            1 -> binding.vhSelectGroup.check(R.id.vh_second)
                        }
                    }
                }
            })
        }

        // Single selection means invoiceTrackingRecipientChooseSelectedChanged receives the one
        // chosen recipient.
        mRecipientsAdapter = InvoiceTrackingCreateBillReceiverAdapter(SelectorType.Single, this, true)
        binding.invoiceTrackingCreateBillRecivierRecyclerView.apply {
            adapter = mRecipientsAdapter
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
    }

    private fun initListeners() {
        // Each month view selects itself; monthSelected keeps exactly one selected.
        months.forEach { month ->
            month.setOnClickListener { monthSelected(month) }
        }

        binding.invoiceTrackingCreateBillRecivierAdd.setOnClickListener {
            // Passes the current and all recipients to the host, which is expected to return its
            // choice through addRecipients.
            listener?.goToChooseRecipient(mRecipientsAdapter.mData, mViewModel.allRecipients)
        }

        binding.invoiceTrackingCreateBillCalendarAdd.setOnClickListener { addSubtractYear(true) }

        binding.invoiceTrackingCreateBillCalendarSubtract.setOnClickListener {
            addSubtractYear(
                false,
            )
        }

        binding.datelay.setOnClickListener { showDatePickerDialog() }

        // Stores the choice in the view model for the save and greys the label when off.
        binding.shareWithParentSwitch.setOnCheckedChangeListener { _, isChecked ->
            mViewModel.shareWithParents = isChecked
            binding.shareWithParentSwitch.setTextColor(
                getColor(
                    if (isChecked) {
                        R.color.black
                    } else {
                        R.color.grey_default
                    },
                ),
            )
        }

        // Same pattern as the share switch, except the colour goes on a separate label view.
        binding.includeIn233Switch.setOnCheckedChangeListener { _, isChecked ->
            mViewModel.includeIn233 = isChecked
            binding.includeIn233SwitchLabel.setTextColor(
                getColor(
                    if (isChecked) {
                        R.color.black
                    } else {
                        R.color.grey_default
                    },
                ),
            )
        }

        // Radio buttons move the pager to page 0 or 1; the scroll listener above syncs the
        // opposite way.
        binding.vhSelectGroup.setOnCheckedChangeListener { _, id ->
            if (id == binding.vhFirst.id) {
                binding.invoiceTrackingCreateBillRecivierArticlesRecyclerView.smoothScrollToPosition(0)
            } else if (id == binding.vhSecond.id) {
                binding.invoiceTrackingCreateBillRecivierArticlesRecyclerView.smoothScrollToPosition(1)
            }
        }

        binding.clearAllArticlesButton.setOnClickListener {
            // Asks for confirmation first, because clearing removes the articles of every selected
            // recipient, not only the one shown.
            val dialog = AlertDialog.Builder(requireContext(), R.style.DeviceDialogTheme)
                .setTitle(R.string.invoice_tracking_clear_all_articles_dialog_text)
                .setPositiveButton(R.string.action_clear) { _, _ -> removeAllInvoiceArticles() }
                .setNegativeButton(R.string.tyra_cancel) { dialog, _ -> dialog.dismiss() }
                .create()

            // Button colours are set after show because AlertDialog creates its buttons when it is
            // shown, and getButton returns null before that.
            dialog.show()
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.new_tag_red_4))
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        }
    }

    /**
     * Tapping the selected month again does nothing, so a month cannot be deselected. Tapping
     * March and then June leaves only June selected and stored in prevSelectedMonth.
     */
    private fun monthSelected(view: TextView) {
        if (!view.isSelected) {
            prevSelectedMonth?.isSelected = false
            view.isSelected = true
            prevSelectedMonth = view
        }
    }

    /**
     * true adds a year and false subtracts one, with no bounds; for example 2024 becomes 2025 or
     * 2023.
     */
    private fun addSubtractYear(action: Boolean) {
        val year =
            if (action) {
                binding.invoiceTrackingCreateBillCalendarYear.text.toString().toInt() + 1
            } else {
                binding.invoiceTrackingCreateBillCalendarYear.text.toString().toInt() - 1
            }

        binding.invoiceTrackingCreateBillCalendarYear.text = year.toString()
    }

    /**
     * selected[0] requires a non-empty list. The group of two radio buttons is shown only for
     * BOTH, the one setting that produces two invoices.
     */
    override fun invoiceTrackingRecipientChooseSelectedChanged(selected: ArrayList<ItRecipientModel>) {
        mAdapter.setData(selected[0].invoices?: arrayListOf())
        binding.vhSelectGroup.isVisible = selected.firstOrNull()?.recipientSetting == InvoiceRecipientSetting.BOTH
    }

    /**
     * Reconciles the adapter with the host's new choice. Recipients already in the adapter,
     * matched by equals, keep their invoices and any edits. New ones get fresh invoices, and
     * recipients no longer chosen are removed.
     */
    fun addRecipients(
        recipients: ArrayList<ItRecipientModel>,
        allRecipients: ArrayList<ItRecipientModel>,
    ) {
        mViewModel.allRecipients = allRecipients
        mViewModel.selectedRecipients.value = recipients
        val newRecipients: ArrayList<ItRecipientModel> = arrayListOf()
        val deletedRecipients: ArrayList<ItRecipientModel> = arrayListOf()
        recipients.forEach { itRecipientModel ->
            val invoiceList = arrayListOf<ItInvoiceModel>()
            if (!mRecipientsAdapter.mData.contains(itRecipientModel)) {
                // HISTORIC articles are left out of new invoices. parent must be non-null for
                // every newly added recipient, or the !! throws.
                val articles = itRecipientModel.parent!!.standardArticles?.filter {it.archiveState != ArchiveState.HISTORIC }
                when (itRecipientModel.recipientSetting) {
                    // A single-setting recipient gets one invoice in which each row has quantity
                    // one and 1 as its fourth argument. objectVersion is the highest article
                    // version, or 0 when there are none.
                    InvoiceRecipientSetting.VH1 -> {
                        invoiceList.add(ItInvoiceModel(recipient = itRecipientModel.parent!!,
                                                        itRecipientVh = InvoiceRecipientSetting.VH1,
                                                        invoiceRows = articles?.map { InvoiceRow(it.name, it.price, BigDecimal.ONE, BigDecimal.ONE, it.category?.value, it.iva) }?.toMutableList(),
                                                        objectVersion = articles?.maxOfOrNull { it.objectVersion } ?: 0))
                    }
                    InvoiceRecipientSetting.VH2 -> {
                        invoiceList.add(ItInvoiceModel(recipient = itRecipientModel.parent!!,
                                                        itRecipientVh = InvoiceRecipientSetting.VH2,
                                                        invoiceRows = articles?.map { InvoiceRow(it.name, it.price, BigDecimal.ONE, BigDecimal.ONE, it.category?.value, it.iva) }?.toMutableList(),
                                                        objectVersion = articles?.maxOfOrNull { it.objectVersion } ?: 0))
                    }
                    // BOTH splits the recipient into VH1 and VH2 invoices with identical rows,
                    // each passing 0.5 as the fourth argument instead of 1.
                    InvoiceRecipientSetting.BOTH -> {
                        invoiceList.add(ItInvoiceModel(recipient = itRecipientModel.parent!!,
                                                        itRecipientVh = InvoiceRecipientSetting.VH1,
                                                        invoiceRows = articles?.map { InvoiceRow(it.name, it.price, BigDecimal.ONE, BigDecimal("0.5"), it.category?.value, it.iva) }?.toMutableList(),
                                                        objectVersion = articles?.maxOfOrNull { it.objectVersion } ?: 0))
                        invoiceList.add(ItInvoiceModel(recipient = itRecipientModel.parent!!,
                                                        itRecipientVh = InvoiceRecipientSetting.VH2,
                                                        invoiceRows = articles?.map { InvoiceRow(it.name, it.price, BigDecimal.ONE, BigDecimal("0.5"), it.category?.value, it.iva) }?.toMutableList(),
                                                        objectVersion = articles?.maxOfOrNull { it.objectVersion } ?: 0))
                    }
                    // A recipient without a setting gets an empty invoice list.
                    null -> {}
                }
                itRecipientModel.invoices = invoiceList
                newRecipients.add(itRecipientModel)
            }
        }
        // Recipients still in the adapter but absent from the new choice are collected for
        // removal.
        mRecipientsAdapter.mData.forEach {
            if (!recipients.contains(it)) {
                deletedRecipients.add(it)
            }
        }
        mRecipientsAdapter.addRecipients(newRecipients, deletedRecipients)

        // With no recipients selected, clear the articles overview
        if (recipients.isEmpty()) {
            mAdapter.setData(arrayListOf())
        }

        // The empty-state group follows the adapter's contents after the additions and removals.
        binding.invoiceTrackingRecipientsEmptyGroup.isVisible = mRecipientsAdapter.mData.isEmpty()
    }

    /**
     * The row object is edited directly, and the whole pager is redrawn because the position of
     * the row is not tracked here.
     */
    override fun openQuantityDialog(invoiceRow: InvoiceRow) {
        InvoiceTrackingQuantityDialog.newInstance(invoiceRow)
                .setChangedAction { quantity ->
                    invoiceRow.quantity = quantity
                    mAdapter.notifyDataSetChanged()
                }
                .show(parentFragmentManager, "InvoiceTrackingQuantityDialog.TAG")
    }

    /**
     * Same in-place pattern as the quantity dialog, but for the row's percentage.
     */
    override fun openPercentageDialog(invoiceRow: InvoiceRow) {
        InvoiceTrackingPercentageDialog.newInstance(invoiceRow)
                .setChangedAction { percentage ->
                    invoiceRow.percentage = percentage
                    mAdapter.notifyDataSetChanged()
                }
                .show(parentFragmentManager, "InvoiceTrackingQuantityDialog.TAG")
    }

    /**
     * The dialog is given the current row count, or 0 when rows are null. A single added row is
     * appended to a new list built from the old rows, which also works when they were null. It
     * uses 0.5 as its fourth argument for a BOTH invoice and 1 otherwise. The multi action adds
     * the article to every recipient instead.
     */
    override fun openAddTempArticle(invoice: ItInvoiceModel, bothVH: Boolean) {
        InvoiceTrackingAdminAddArticleDialogFragment
                .newInstance(invoice.invoiceRows?.size ?: 0, true)
                .setPositiveActionListener { article ->
                    invoice.invoiceRows = ((invoice.invoiceRows ?: listOf()) + listOf(
                                        InvoiceRow(
                                            article.name, article.price, BigDecimal.ONE, if (bothVH) BigDecimal("0.5") else BigDecimal.ONE,
                                                  article.category?.value, article.iva))).toMutableList()
                    mAdapter.updateAndScrollToBottom()
                }
                .setPositiveMultiActionListener { article ->
                    addArticleToAllInvoices(article)
                }
                .show(parentFragmentManager, "InvoiceTrackingAdminAddArticleDialogFragment.TAG")
    }

    /**
     * After the view model clears the articles, the chosen recipients are looked up again by dni
     * in selectedRecipients, so the selection survives the reset; chosen ones that are no longer
     * present are dropped by mapNotNull.
     */
    private fun removeAllInvoiceArticles() {
        mViewModel.clearAllRecipientsArticles()

        val itRecipients = mViewModel.selectedRecipients.value ?: listOf()
        val chosenRecipients = mRecipientsAdapter.chosen
                .mapNotNull { chosenRecipient -> itRecipients.firstOrNull { ir -> chosenRecipient.dni == ir.dni } }

        mRecipientsAdapter.setData(itRecipients, chosenRecipients)
    }

    /**
     * Uses the same dni re-resolution as clearing, then scrolls the pager so the newly added row
     * is visible.
     */
    private fun addArticleToAllInvoices(article: ItArticleModel) {
        mViewModel.addArticleToAllRecipients(article)

        val itRecipients = mViewModel.selectedRecipients.value ?: listOf()
        val chosenRecipients = mRecipientsAdapter.chosen
                .mapNotNull { chosenRecipient -> itRecipients.firstOrNull { ir -> chosenRecipient.dni == ir.dni } }

        mRecipientsAdapter.setData(itRecipients, chosenRecipients)
        mAdapter.updateAndScrollToBottom()
    }
}
