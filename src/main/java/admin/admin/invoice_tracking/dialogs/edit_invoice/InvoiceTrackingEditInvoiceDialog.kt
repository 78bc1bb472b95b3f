/*
 * Shows one invoice in a near-full-screen dialog and lets it be edited in one of two modes chosen
 * by the isParent argument. Admin mode lets the user set amounts for five payment methods through
 * a payment sub-dialog, keeps a live "payment left" figure, and saves the amounts and the
 * share-with-recipient flag through the view model. Parent mode locks the amounts and lets only
 * the message be edited and saved as a comment, with an unsaved-changes prompt on back. The
 * arguments come from newInstance and the view model feeds school details and a loading flag. The
 * caller's listeners receive the invoice after each save or archive finishes.
 */
package admin.admin.invoice_tracking.dialogs.edit_invoice

import admin.admin.invoice_tracking.InvoicePaymentMethod
import admin.admin.invoice_tracking.InvoiceStatus
import admin.admin.invoice_tracking.InvoiceVisibility
import admin.admin.invoice_tracking.dialogs.InvoiceTrackingPaymentDialog
import admin.admin.invoice_tracking.dialogs.edit_invoice.adapter.InvoiceTrackingCreateBillReceiverArticlesAdapter
import admin.admin.invoice_tracking.filehandler.PrintInvoiceToPDFWorker

import android.app.Dialog
import android.graphics.Color
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.SpannedString
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.core.content.ContextCompat
import androidx.core.text.buildSpannedString
import androidx.core.text.color
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import custom.resultcontracts.CreateMimeTypeDocument
import custom.viewbinding.ViewBindingDialogFragment

import dialogs.DialogAreYouSure

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.util.Locale

import model.ItInvoice
import model.PaymentRow

import object_version.ObjectVersionUtil

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.InvoiceTrackingEditInvoiceDialogBinding

import ska.model.SkaUnsavedChangesDialog

import util.esCurrencyFormat
import util.getColor
import util.getViewModel
import util.isStringTempUUDI
import util.openDropDownMenu
import util.setHideKeyboardOnTouchAndClearFocus
import util.setUpSnackBar
import util.toLocalDate

/**
 * The caller must set the positive, comment and delete listeners before the matching action can
 * fire; they are lateinit, so an unset one throws UninitializedPropertyAccessException when
 * invoked.
 */
class InvoiceTrackingEditInvoiceDialog : ViewBindingDialogFragment<InvoiceTrackingEditInvoiceDialogBinding>() {

    companion object {
        const val TAG = "invoice_tracking_edit_invoice_dialog.tag"
        /**
         * Packs the invoice and mode into the arguments Bundle under the keys that onViewCreated
         * reads back, so both survive fragment recreation. isParent defaults to false, which gives
         * the admin mode.
         */
        fun newInstance(invoice: ItInvoice, isParent: Boolean = false): InvoiceTrackingEditInvoiceDialog {
            val dialog = InvoiceTrackingEditInvoiceDialog()
            dialog.arguments = Bundle().apply {
                putParcelable("invoice", invoice)
                putBoolean("isParent", isParent)
            }
            return dialog
        }
    }


    /**
     * Activity-result launchers have to be registered before the fragment is created, which is why
     * they are field initializers. The callback gets null when the user cancels the file picker,
     * and in that case nothing is written.
     */
    private val invoicePDFSaveUri = registerForActivityResult(
        CreateMimeTypeDocument("application/pdf")
    ) {
        if (it != null) printInvoiceToPDF(it)
    }

    private val invoiceSEPASaveUri = registerForActivityResult(
        CreateMimeTypeDocument("text/xml")
    ) {
        if (it != null) printInvoiceToSEPA(it)
    }

    lateinit var vm: InvoiceTrackingEditInvoiceDialogViewModel
    lateinit var invoice: ItInvoice
    private lateinit var positiveAction: (ItInvoice) -> Unit
    private lateinit var commentAction: (ItInvoice) -> Unit
    private lateinit var deleteAction: (ItInvoice) -> Unit
    private var isParent = false

    /**
     * Set only by the message watcher in parent mode, so in admin mode back always dismisses
     * straight away.
     */
    var messageChanged = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
        )
    }

    override fun onResume() {
        super.onResume()
        // Sizes the window to 96% of the display each time the dialog resumes, for example 1036 x
        // 1843 on a 1080 x 1920 screen, since the toInt calls drop the fractions.
        dialog!!.window!!.let {
            val width = Point().also { point ->
                it.windowManager.defaultDisplay.getSize(point)
            }.x

            val height = Point().also { point ->
                it.windowManager.defaultDisplay.getSize(point)
            }.y


            it.setLayout(
                (width * 0.96).toInt(),
                (height * 0.96).toInt(),
            )
            it.setGravity(Gravity.CENTER)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireContext(), theme) {
            /**
             * Back is intercepted so an edited parent message is not lost. Saving from the prompt
             * goes through saveParentMessage, which dismisses only once the view model reports
             * success.
             */
            override fun onBackPressed() {
                if (messageChanged) {
                    SkaUnsavedChangesDialog.newInstance(R.drawable.ic_cog_solid_white)
                        .setPositiveActionListener {
                            saveParentMessage()
                        }.setNegativeActionListener {
                            dismiss()
                        }.show(parentFragmentManager, "ska_unsaved_changes_dialog")
                } else {
                    dismiss()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        safeBinding =
            InvoiceTrackingEditInvoiceDialogBinding.bind(
                inflater.inflate(
                    R.layout.invoice_tracking_edit_invoice_dialog, container, false
                )
            )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The transparent window background lets the layout's own background and corners show
        // instead of the theme's dialog frame.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        vm = getViewModel(InvoiceTrackingEditInvoiceDialogViewModel::class.java,
            InvoiceTrackingEditInvoiceDialogViewModelFactory(requireContext())
        )

        setHideKeyboardOnTouchAndClearFocus(binding.invoiceTrackingEditInvoiceDialogBaseConstraintLay)

        // The invoice argument is required. newInstance always sets it, and a missing one throws
        // here.
        invoice = arguments?.getParcelable("invoice")!!
        isParent = arguments?.getBoolean("isParent") ?: false
        // Dates use the default language with the SE country. sdfOf shows only month and year,
        // with the full month name on tablets and the short one elsewhere.
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale(Locale.getDefault().language, "SE"))
        val sdfOf = SimpleDateFormat(
            if (requireContext().resources.getBoolean(R.bool.isTablet)) "MMMM y" else "MMM y",
            Locale(Locale.getDefault().language, "SE"))
        binding.invoiceTrackingEditInvoiceChildName.text = invoice.itRecipient?.kidFirstName ?: "-"
        // A recipient dni that isStringTempUUDI flags is shown as "-" rather than exposing that
        // value.
        binding.invoiceTrackingEditInvoiceDni.text =
            invoice.itRecipient?.dni?.takeIf { !it.isStringTempUUDI() } ?: "-"
        binding.invoiceTrackingEditInvoiceRecipientHeaderLabel.text = invoice.recipientName
        binding.invoiceTrackingEditInvoiceForDate.text =
            invoice.forDate?.let { sdfOf.format(it) } ?: "-"
        binding.invoiceTrackingEditInvoiceInvoiceNumber.text = "${invoice.invoiceNr ?: "-"}"
        binding.invoiceTrackingEditInvoiceCreated.text =
            invoice.createdAt?.let { sdf.format(it) } ?: "-"
        binding.invoiceTrackingEditInvoiceDueDate.text =
            SpannedString(
                buildSpannedString {
                    // A due date is shown in red only when the invoice is not FullyPaid and today
                    // is after it. For example, a due date of the 10th seen on the 11th of the
                    // same month turns red, while on the 10th itself it stays plain.
                    if (invoice.status != InvoiceStatus.FullyPaid && invoice.dueDate?.let {
                            LocalDate.now().isAfter(it.toLocalDate())
                        } == true
                    ) {
                        this.color(getColor(R.color.red_check_out_merre_color)) {
                            append(invoice.dueDate?.let { sdf.format(it) } ?: "-")
                        }
                    } else {
                        append(invoice.dueDate?.let { sdf.format(it) } ?: "-")
                    }
                }
        )
        binding.invoiceTrackingEditInvoiceInvoiceTotal.text = getString(
            R.string.currency_euro_sign,
            esCurrencyFormat.format(
                invoice.totalAmount
            )
        )
        binding.invoiceTrackingEditInvoiceInvoiceTotal.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (invoice.totalAmount < BigDecimal.ZERO) {
                    R.color.invoice_track_discount_red
                } else {
                    R.color.white
                }
            )
        )

        listOf(
            binding.invoiceTrackingEditInvoiceChildName,
            binding.invoiceTrackingEditInvoiceDni,
            binding.invoiceTrackingEditInvoiceForDate,
            binding.invoiceTrackingEditInvoiceInvoiceNumber,
            binding.invoiceTrackingEditInvoiceCreated,
            binding.invoiceTrackingEditInvoiceDueDate,
            binding.invoiceTrackingEditInvoiceOrgName, binding.invoiceTrackingEditInvoiceAccountNr,
            binding.invoiceTrackingEditInvoiceOrgNr
        ).forEach {
            // Lets these header values shrink from 16sp down to 10sp in 1sp steps so long names or
            // numbers fit on a single line.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                it,
                10,
                16,
                1,
                TypedValue.COMPLEX_UNIT_SP
            )
        }

        binding.invoiceTrackingEditInvoiceMessage.setText(invoice.message)

        // Each payment row fills the field for its method. Amounts are cut to two decimals toward
        // zero, so 12.349 shows as 12.34. A null amount shows as 0.00, and a row whose method
        // matches none of the five is ignored.
        invoice.paymentRows?.forEach {
            when (it.paymentMethod) {
                InvoicePaymentMethod.Beca.value -> {
                    binding.invoiceTrackingEditInvoiceBecaEditText.setText(
                        "${
                            it.amount?.setScale(
                                2,
                                RoundingMode.DOWN
                            )?.toPlainString() ?: "0.00"
                        }"
                    )
                }

                InvoicePaymentMethod.Autogiro.value -> {
                    binding.invoiceTrackingEditInvoiceAutoEditText.setText(
                        "${
                            it.amount?.setScale(
                                2,
                                RoundingMode.DOWN
                            )?.toPlainString() ?: "0.00"
                        }"
                    )
                }

                InvoicePaymentMethod.Cash.value -> {
                    binding.invoiceTrackingEditInvoiceCashEditText.setText(
                        "${
                            it.amount?.setScale(
                                2,
                                RoundingMode.DOWN
                            )?.toString() ?: "0.00"
                        }"
                    )
                }

                InvoicePaymentMethod.Bank.value -> {
                    binding.invoiceTrackingEditInvoiceBankEditText.setText(
                        "${
                            it.amount?.setScale(
                                2,
                                RoundingMode.DOWN
                            )?.toPlainString() ?: "0.00"
                        }"
                    )
                }

                InvoicePaymentMethod.Ticket.value -> {
                    binding.invoiceTrackingEditInvoiceTicketEditText.setText(
                        "${
                            it.amount?.setScale(
                                2,
                                RoundingMode.DOWN
                            )?.toPlainString() ?: "0.00"
                        }"
                    )
                }
            }
        }

        // The pending autogiro label appears only when the pending amount is above zero.
        // setPaymentLeft can hide it again right after, if the autogiro field already holds an
        // amount.
        invoice.isAutogiroPending?.let { pending ->
            if (pending > BigDecimal.ZERO) {
                binding.autogiroPendingLabel.text = getString(
                    R.string.tyra_pending_euro_placeholder,
                    esCurrencyFormat.format(
                        invoice.isAutogiroPending
                    )
                )
                binding.autogiroPendingLabel.isVisible = true
            }
        }

        // In parent mode all five amount fields are disabled. In admin mode the share switch
        // starts checked only when the invoice visibility is AdminsParents.
        if (isParent) {
            binding.invoiceTrackingEditInvoiceBecaEditText.isEnabled =  false
            binding.invoiceTrackingEditInvoiceAutoEditText.isEnabled =  false
            binding.invoiceTrackingEditInvoiceCashEditText.isEnabled =  false
            binding.invoiceTrackingEditInvoiceBankEditText.isEnabled =  false
            binding.invoiceTrackingEditInvoiceTicketEditText.isEnabled =  false
        } else {
            binding.shareWithRecipientSwitch.isChecked = invoice.visibility ==
                    InvoiceVisibility.AdminsParents
             binding.shareWithRecipientSwitch.isVisible = true
        }

        // Must run after the amount fields have been filled above, because it reads their text to
        // compute the remaining amount.
        setPaymentLeft()

        invoice.itRecipient?.beca?.let {
            // The recipient's beca value, converted to Int, fills the month placeholder shown in
            // grey after the beca label.
            val monthOfString = it.toInt()

            binding.invoiceTrackingEditInvoiceBecaLabel.text =
                SpannedString(buildSpannedString {
                    append(getString(R.string.invoice_tracking_beca))
                    append(" ")
                    color(getColor(R.color.md_grey_700)) {
                        append("(")
                        append(
                            getString(
                                R.string.invoice_tracking_beca_month, monthOfString
                            )
                        )
                        append(")")
                    }
                })

        }

        // The articles list gets the invoice rows, or an empty list when there are none, so the
        // adapter never receives null.
        val adapter = InvoiceTrackingCreateBillReceiverArticlesAdapter(true)
        binding.invoiceTrackingEditInvoiceRecyclerView.adapter = adapter
        binding.invoiceTrackingEditInvoiceRecyclerView.layoutManager =
            LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        adapter.setData(invoice.invoiceRows ?: mutableListOf())

        ObjectVersionUtil.setUpDialog(vm.objectVersion, this)

        // School details arrive asynchronously from the view model and fill the organisation rows.
        // A null emission leaves them as they are.
        vm.schoolInfo.observe(this) {
            it?.let {
                binding.invoiceTrackingEditInvoiceOrgName.text = it.orgName ?: ""
                binding.invoiceTrackingEditInvoiceAccountNr.text = it.bankNumber ?: ""
                binding.invoiceTrackingEditInvoiceOrgNr.text = it.orgNumber ?: ""
            }
        }

        // The progress wheel follows the view model's loading state, covering the saves and the
        // archive.
        vm.loading.observe(this) {
            it?.let {
                binding.invoiceTrackingEditInvoiceProgWheel.isVisible = it.loading
            }
        }

        setUpSnackBar(vm.snackBar)

        binding.invoiceTrackingEditInvoiceDialogCancelBtn.setOnClickListener {
            dialog?.dismiss()
        }

        // Parent mode strips the box stroke and background so the locked amount fields read as
        // plain text, and the message hint depends on whether a message already exists.
        if (isParent) {
            binding.invoiceTrackingCreateBillRecipientArticlesItemNumberOf.boxStrokeWidth = 0
            binding.invoiceTrackingCreateBillRecipientArticlesItemNumberOf2.boxStrokeWidth = 0
            binding.invoiceTrackingCreateBillRecipientArticlesItemNumberOf3.boxStrokeWidth = 0
            binding.invoiceTrackingCreateBillRecipientArticlesItemNumberOf4.boxStrokeWidth = 0
            binding.invoiceTrackingCreateBillRecipientArticlesItemNumberOf5.boxStrokeWidth = 0

            binding.invoiceTrackingCreateBillRecipientArticlesItemNumberOf.boxBackgroundColor =
                Color.TRANSPARENT
            binding.invoiceTrackingCreateBillRecipientArticlesItemNumberOf2.boxBackgroundColor =
                Color.TRANSPARENT
            binding.invoiceTrackingCreateBillRecipientArticlesItemNumberOf3.boxBackgroundColor =
                Color.TRANSPARENT
            binding.invoiceTrackingCreateBillRecipientArticlesItemNumberOf4.boxBackgroundColor =
                Color.TRANSPARENT
            binding.invoiceTrackingCreateBillRecipientArticlesItemNumberOf5.boxBackgroundColor =
                Color.TRANSPARENT

            binding.invoiceTrackingEditInvoiceMessageLayout.hint =
                if (invoice.message != null) {
                    getString(R.string.tyra_message)
                } else {
                    getString(R.string.tyra_write_message)
                }

            binding.invoiceTrackingEditInvoiceMessage.addTextChangedListener(object :
                TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                // messageChanged is true only when the normalized text differs from the stored
                // message. For example, with no stored message, typing only spaces gives null,
                // which equals null, so nothing counts as changed.
                override fun afterTextChanged(s: Editable?) {
                    // A blank message counts as no message
                    messageChanged = s?.toString().let {
                        if (s == null || it == null || it.isBlank()) {
                            null
                        } else {
                            it
                        }
                    } != invoice.message
                }
            })
        } else {
            // In admin mode the message belongs to the recipient and is read-only. If it is blank,
            // the whole message block is hidden.
            binding.invoiceTrackingEditInvoiceMessage.isFocusable = false
            binding.invoiceTrackingEditInvoiceMessage.isFocusableInTouchMode = false
            if (invoice.message?.isNotBlank() == true) {
                binding.invoiceTrackingEditInvoiceMessageLayout.hint =
                    getString(R.string.invoice_tracking_message_from_reciever)
            } else {
                binding.invoiceTrackingEditInvoiceMessageLayout.isGone = true
            }

            // Amounts are not typed directly. Clicking a field opens the payment dialog for that
            // method, which writes the result back into the field.
            binding.invoiceTrackingCreateBillRecipientArticlesItemNumberOf.editText?.setOnClickListener {
                updatePayment(InvoicePaymentMethod.Beca.value, it as EditText)
            }
            binding.invoiceTrackingCreateBillRecipientArticlesItemNumberOf2.editText?.setOnClickListener {
                updatePayment(InvoicePaymentMethod.Autogiro.value, it as EditText)
            }
            binding.invoiceTrackingCreateBillRecipientArticlesItemNumberOf3.editText?.setOnClickListener {
                updatePayment(InvoicePaymentMethod.Cash.value, it as EditText)
            }
            binding.invoiceTrackingCreateBillRecipientArticlesItemNumberOf4.editText?.setOnClickListener {
                updatePayment(InvoicePaymentMethod.Bank.value, it as EditText)
            }
            binding.invoiceTrackingCreateBillRecipientArticlesItemNumberOf5.editText?.setOnClickListener {
                updatePayment(InvoicePaymentMethod.Ticket.value, it as EditText)
            }
        }

        binding.menuButton.setOnClickListener {
            showMenu(it)
        }

        // Parent mode saves only the message. Admin mode reads all five fields, treats empty text
        // as zero and cuts each amount to two decimals toward zero before saving.
        binding.saveButton.setOnClickListener {
            if (isParent) {
                saveParentMessage()
            } else {
                val becaAmount =
                    if (binding.invoiceTrackingEditInvoiceBecaEditText.text.toString() == "") {
                        BigDecimal.ZERO
                    } else {
                        BigDecimal(binding.invoiceTrackingEditInvoiceBecaEditText.text.toString())
                            .setScale(2, RoundingMode.DOWN)
                    }
                val autogiroAmount =
                    if (binding.invoiceTrackingEditInvoiceAutoEditText.text.toString() == "") {
                        BigDecimal.ZERO
                    } else {
                        BigDecimal(binding.invoiceTrackingEditInvoiceAutoEditText.text.toString())
                            .setScale(2, RoundingMode.DOWN)
                    }
                val cashAmount =
                    if (binding.invoiceTrackingEditInvoiceCashEditText.text.toString() == "") {
                        BigDecimal.ZERO
                    } else {
                        BigDecimal(binding.invoiceTrackingEditInvoiceCashEditText.text.toString())
                            .setScale(2, RoundingMode.DOWN)
                    }
                val bankAmount =
                    if (binding.invoiceTrackingEditInvoiceBankEditText.text.toString() == "") {
                        BigDecimal.ZERO
                    } else {
                        BigDecimal(binding.invoiceTrackingEditInvoiceBankEditText.text.toString())
                            .setScale(2, RoundingMode.DOWN)
                    }
                val ticketAmount =
                    if (binding.invoiceTrackingEditInvoiceTicketEditText.text.toString() == "") {
                        BigDecimal.ZERO
                    } else {
                        BigDecimal(binding.invoiceTrackingEditInvoiceTicketEditText.text.toString())
                            .setScale(2, RoundingMode.DOWN)
                    }

                // An empty field yields BigDecimal.ZERO, which is passed as null. The listener
                // runs and the dialog closes only after the view model reports that the save
                // finished.
                vm.saveInvoice(
                    invoice,
                    becaAmount.takeIf { it != BigDecimal.ZERO },
                    autogiroAmount.takeIf { it != BigDecimal.ZERO },
                    cashAmount.takeIf { it != BigDecimal.ZERO },
                    bankAmount.takeIf { it != BigDecimal.ZERO },
                    ticketAmount.takeIf { it != BigDecimal.ZERO },
                    binding.shareWithRecipientSwitch.isChecked
                ) {
                    positiveAction(invoice)
                    dialog?.dismiss()
                }
            }
        }
    }

    /**
     * Sends the message text as typed, without the blank-to-null normalization used for
     * messageChanged, then notifies the caller and closes once the comment is saved.
     */
    private fun saveParentMessage() {
        vm.saveComment(
            invoice,
            binding.invoiceTrackingEditInvoiceMessage.text?.toString()
        ) {
            commentAction(invoice)
            dialog?.dismiss()
        }
    }

    private fun showMenu(view: View) {
        // Index 0 is always the PDF entry. The delete entry at index 1 exists only in admin mode,
        // so parent users can never reach openDelete.
        val menuItems = mutableListOf<SpannedString>(
            SpannedString(buildSpannedString {
                color(getColor(R.color.ab_blue)) {
                    append(getString(R.string.tyra_create_pdf))
                }
            })
        )
        if (!isParent) {
            menuItems.add(
                SpannedString(buildSpannedString {
                    color(getColor(R.color.red_check_out_merre_color)) {
                        append(getString(R.string.invoice_tracking_delete_invoice))
                    }
                })
            )
        }

        view.openDropDownMenu(
            menuItems,
        ) {
            when (it) {
                0 -> {
                    askForPrintPDFSaveFile()
                }

                1 -> {
                    openDelete()
                }
            }
        }
    }

    /**
     * The suggested file name is the localized invoice word followed directly by the invoice
     * number, for example the word followed by 1024 and ".pdf".
     */
    private fun askForPrintPDFSaveFile() {
        invoicePDFSaveUri.launch(
            "${getString(R.string.tyra_invoice)}${invoice.invoiceNr}.pdf"
        )
    }

    private fun askForPrintSEPASaveFile() {
        invoiceSEPASaveUri.launch(
            "${getString(R.string.tyra_invoice)}${invoice.invoiceNr}-SEPA.xml"
        )
    }

    /**
     * Hands the chosen document Uri and the invoice to the PDF worker, which writes the file.
     */
    private fun printInvoiceToPDF(uri: Uri) {
        PrintInvoiceToPDFWorker.print(
            requireContext(),
            uri,
            invoice
        )
    }

    private fun printInvoiceToSEPA(uri: Uri) {
    }

    /**
     * Asks for confirmation first, then calls archiveInvoice. The caller's delete listener runs
     * and the dialog closes only after the view model confirms.
     */
    private fun openDelete() {
        DialogAreYouSure.newInstance(
            DialogAreYouSure.ActionType.DELETE,
            "Delete invoice?"
        ).setActionListener {
            vm.archiveInvoice(invoice) {
                deleteAction(invoice)
                dialog?.dismiss()
            }
        }.show(parentFragmentManager, "AreYouSureDialog.TAG")
    }

    private fun updatePayment(paymentMethodValue: Int, edit: EditText) {
        // Looks up the row for this method in the invoice as loaded. Edits change only the text
        // fields and not paymentRows, so a method with no row starts the payment dialog from zero
        // every time.
        val paymentRow = invoice.paymentRows?.firstOrNull {
            it.paymentMethod == paymentMethodValue
        } ?: PaymentRow(
            paymentMethodValue,
            BigDecimal.ZERO
        )

        // The changed amount is truncated to two decimals and written into the field, and then the
        // remaining amount is recomputed. Changing autogiro while a positive pending amount exists
        // sets removePending on the view model, which saveInvoice can then use.
        InvoiceTrackingPaymentDialog.newInstance(paymentRow).setChangedAction { _, changed ->
            edit.setText(
                changed.setScale(
                    2, RoundingMode.DOWN
                ).toPlainString()
            )
            setPaymentLeft()
            if (paymentMethodValue == InvoicePaymentMethod.Autogiro.value) {
                invoice.isAutogiroPending?.let { pending ->
                    if (pending > BigDecimal.ZERO) {
                        vm.removePending = true
                    }
                }
            }
        }.show(parentFragmentManager, "InvoiceTrackingPaymentDialog.TAG")

    }

    /**
     * Subtracts the five field amounts from the total, treating an empty field as 0. For example,
     * a total of 120.00 with beca 50.00 and cash 30.00 leaves 40.00, and an overpayment gives a
     * negative value shown in red.
     */
    private fun setPaymentLeft() {
        val paymentLeft =
            invoice.totalAmount.subtract(binding.invoiceTrackingEditInvoiceBecaEditText.text.toString()
                .let {
                    if (it == "") {
                        "0"
                    } else {
                        it
                    }
                }.toBigDecimal())
                .subtract(binding.invoiceTrackingEditInvoiceAutoEditText.text.toString()
                    .let {
                        if (it == "") {
                            "0"
                        } else {
                            it
                        }
                    }.toBigDecimal().let { auto ->
                        invoice.isAutogiroPending?.let { pending ->
                            if (pending > BigDecimal.ZERO && auto > BigDecimal.ZERO) {
                                binding.autogiroPendingLabel.isGone = true
                            }
                        }
                        auto
                    })
                .subtract(binding.invoiceTrackingEditInvoiceCashEditText.text.toString()
                    .let {
                        if (it == "") {
                            "0"
                        } else {
                            it
                        }
                    }.toBigDecimal())
                .subtract(binding.invoiceTrackingEditInvoiceBankEditText.text.toString()
                    .let {
                        if (it == "") {
                            "0"
                        } else {
                            it
                        }
                    }.toBigDecimal())
                .subtract(binding.invoiceTrackingEditInvoiceTicketEditText.text.toString()
                    .let {
                        if (it == "") {
                            "0"
                        } else {
                            it
                        }
                    }.toBigDecimal())

        binding.invoiceTrackingEditInvoiceInvoicePaymentLeft.text =
            getString(R.string.currency_euro_sign, esCurrencyFormat.format(paymentLeft))
        binding.invoiceTrackingEditInvoiceInvoicePaymentLeft.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (paymentLeft < BigDecimal.ZERO) {
                    R.color.invoice_track_discount_red
                } else {
                    R.color.white
                }
            )
        )
    }

    /**
     * The three setters return this so they can be chained after newInstance before the dialog is
     * shown. positiveAction runs after an admin save.
     */
    fun setPositiveActionListener(action: (ItInvoice) -> Unit): InvoiceTrackingEditInvoiceDialog {
        positiveAction = action
        return this
    }

    /**
     * commentAction runs after a parent message has been saved.
     */
    fun setCommentUpdatedActionListener(action: (ItInvoice) -> Unit): InvoiceTrackingEditInvoiceDialog {
        commentAction = action
        return this
    }

    /**
     * deleteAction runs after the invoice has been archived through the delete menu entry.
     */
    fun setDeleteActionListener(action: (ItInvoice) -> Unit): InvoiceTrackingEditInvoiceDialog {
        deleteAction = action
        return this
    }
}
