/*
 * Turns one InvoiceData into a single-page PDF by inflating an Android layout, filling it with
 * text and table rows, sizing it to the page canvas and drawing it onto that canvas. generate()
 * stores the data and loads the logo bitmap. It then sets up page 1 through newPage, adds one
 * table row per InvoiceRow plus a totals row, draws the view and the table outlines, and finishes
 * the page. saveTo writes and closes the held PdfDocument. name reads the stored data, so generate
 * must run before either of them. The document, page and binding live in fields and the document
 * is closed by saveTo, so each instance handles a single invoice.
 */
package admin.admin.invoice_tracking.filehandler

import admin.admin.invoice_tracking.InvoiceRecipientSetting

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.os.Build
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TableRow

import androidx.annotation.StringRes
import androidx.core.view.children

import custom.filehandler.interfaces.ExportGenerator

import java.io.OutputStream
import java.math.BigDecimal
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.NumberFormat
import java.text.SimpleDateFormat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible

import model.InvoiceRow

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.PdfInvoiceBinding
import se.weltalor.android.tyra.databinding.PdfInvoiceRowBinding

import util.capitalized
import util.downScale
import util.esCurrencyFormat

/**
 * Implements ExportGenerator for InvoiceData. The context supplies the inflater, string resources
 * and colors.
 */
class InvoicePdfGenerator(
    val context: Context
) : ExportGenerator<InvoiceData> {

    /**
     * Set at the start of generate and read by newPage and name. Reading name before generate
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var data: InvoiceData

    /**
     * newPage replaces both page and pageView together. Every measure and draw call targets the
     * current pair.
     */
    private lateinit var page: PdfDocument.Page
    private lateinit var pageView: PdfInvoiceBinding
    /**
     * Stays null when the school has no logo, and newPage then leaves the logo view untouched.
     */
    private var schoolLogoBitmap: Bitmap? = null

    private val layoutInflater = LayoutInflater.from(context)
    /**
     * These formatters use the device's default locale. monthFormat prints the full month name
     * only, with no year.
     */
    private val numberFormat: NumberFormat = DecimalFormat.getNumberInstance()
    private val currencyFormat: DecimalFormat = esCurrencyFormat
    private val dateFormat: DateFormat = SimpleDateFormat.getDateInstance()
    private val monthFormat = SimpleDateFormat("MMMM")
    private val document = PdfDocument()
    /**
     * A page size of 595 x 842 PostScript points is A4 portrait, and measureView sizes the root
     * view to it.
     */
    private val height = 842
    private val width = 595

    private val linePaint = Paint().apply {
        color = android.graphics.Color.BLACK
        style = Paint.Style.STROKE
        // A stroke width of 0 draws hairlines.
        strokeWidth = 0f
    }

    override suspend fun generate(from: InvoiceData) {
        data = from
        // The logo field only decides whether a bitmap is loaded. The bitmap itself comes from
        // parsing logoLink and calling downScale on that URI.
        data.schoolInfo.logo?.let {
            val imageUri = Uri.parse(data.schoolInfo.logoLink)
            schoolLogoBitmap = imageUri.downScale()
        }

        // A null row list is treated as empty, which leaves only the header and totals rows in the
        // table.
        val rows = from.invoice.invoiceRows ?: listOf()
        // Only page 1 is started, so every row is laid out on that one page however tall the table
        // grows.
        var pageNr = 1

        // Setup the page
        newPage(pageNr)

        //remeasure the view after setting the stuff
        measureView(pageView.root, page)

        // The view is remeasured after each row, so the layout stays in step with the table's
        // contents.
        rows.forEach { row ->
            val rowView = getArticleRow(row)
            pageView.articleTable.addView(rowView, TableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT))

            measureView(pageView.root, page)
        }

        // Add the last row that shows the total price
        val totalPriceRowView = addTotalPriceRow(rows)
        // The totals row must be the table's last child, because drawBorders drops the last child
        // to find where the article rows end.
        pageView.articleTable.addView(
            totalPriceRowView, TableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        )

        // This final measure and layout sets the child bounds that drawBorders reads, so it has to
        // come before drawing.
        measureView(pageView.root, page)

        pageView.root.draw(page.canvas)

        with(page) {
            // The outlines are drawn after the view so they sit on top of the row backgrounds.
            this.canvas.drawBorders(pageView.articleTable)
        }

        // The page has to be finished before saveTo writes the document.
        document.finishPage(page)
    }

    /**
     * The page is started before any measureView call, because measuring reads the page canvas
     * size.
     */
    private fun newPage(pageNr: Int) {
        pageView = PdfInvoiceBinding.inflate(layoutInflater)
        val pageInfo = generatePageInfo(pageNr)
        page = document.startPage(pageInfo)

        // Fill the school info label
        val labelText = pageView.schoolInfoLabel
        val builder = SpannableStringBuilder().apply {
            val boldStyle = StyleSpan(Typeface.BOLD)
            // b and s both capture the start offset before the heading is appended, so both spans
            // cover the heading and its newline.
            val b = length
            val sizeSpan = RelativeSizeSpan(1.2f)
            val s = length
            append(context.getString(R.string.invoice_tracking_factura_info))
            append('\n')
            // With INCLUSIVE_EXCLUSIVE, text appended later at the span's end is not styled, so
            // only the heading is bold and enlarged.
            setSpan(sizeSpan, s, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(boldStyle, b, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            append('\n')

            val info = data.schoolInfo
            val invoice = data.invoice
            // appendLine skips a line whose argument is null, so a missing invoice number leaves
            // no empty label.
            appendLine(this, R.string.invoice_tracking_edit_invoice_invoice_number, invoice.invoiceNr)
            appendLine(this, R.string.created_at, dateFormat.format(invoice.createdAt))
            // forDate must be non-null, otherwise the !! throws and generate fails.
            appendLine(this, R.string.invoice_tracking_edit_invoice_for_date, monthFormat.format(invoice.forDate!!))
            append('\n')

            val boldStyle2 = StyleSpan(Typeface.BOLD)
            val b2 = length
            val sizeSpan2 = RelativeSizeSpan(1.2f)
            val s2 = length
            append(context.getString(R.string.org_title))
            append('\n')
            setSpan(sizeSpan2, s2, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(boldStyle2, b2, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            append(info.orgName)
            append('\n')
            info.streetAddress?.let {
                append(it)
                append('\n')
            }

            // Null parts are dropped before joining. A zip code with a null city prints just the
            // zip code, and if both are null the line is omitted.
            listOfNotNull(info.zipCode, info.cityName).takeIf { it.isNotEmpty() }
                ?.joinToString(", ")
                ?.let {
                    append(it)
                    append('\n')
                }

            info.country?.let {
                append(it)
                append('\n')
            }
            append('\n')

            appendLine(this, R.string.invoice_tracking_admin_org_nr_hint, info.orgNumber)
            appendLine(this, R.string.invoice_tracking_admin_add_edit_recipient_guardian_iban_hint, info.bankNumber)
            // dueDate must be non-null, for the same reason as forDate.
            appendLine(this, R.string.invoice_tracking_create_bill_last_date, dateFormat.format(invoice.dueDate!!))
        }
        // SpannedString(builder) sets an immutable copy of the built text and its spans on the
        // label.
        labelText.text = SpannedString(builder)

        // Fill the guardian label
        val recipientLabel = pageView.recipientLabel
        val guardianBuilder = SpannableStringBuilder().apply {
            val boldStyle = StyleSpan(Typeface.BOLD)
            val b = length
            val sizeSpan = RelativeSizeSpan(1.2f)
            val s = length
            append(context.getString(R.string.invoice_tracking_recipient))
            append('\n')
            setSpan(sizeSpan, s, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(boldStyle, b, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            append('\n')

            val recipient = data.recipient
            // VH1 prints the first guardian and VH2 the second. BOTH prints the first here and the
            // second in the block below. Any other value leaves only the heading. A null guardian
            // is skipped without output.
            val v = data.invoice.itRecipientVh
            when (v) {
                InvoiceRecipientSetting.VH1,
                InvoiceRecipientSetting.BOTH -> {
                    val vhLevel = recipient.vh1
                    vhLevel?.let { vh1 ->
                        append(listOfNotNull(vh1.firstName, vh1.surname1, vh1.surname2).joinToString(" "))
                        append('\n')

                        vh1.address?.let {
                            append(it)
                            append('\n')
                        }

                        listOfNotNull(vh1.zipCode, vh1.city).takeIf { it.isNotEmpty() }
                            ?.joinToString(", ")
                            ?.let {
                                append(it)
                                append('\n')
                            }

                        vh1.country?.let {
                            append(it)
                            append('\n')
                        }
                        append('\n')

                        appendLine(this, R.string.invoice_tracking_admin_add_child_dni_hint, vh1.dni)
                    }
                }

                InvoiceRecipientSetting.VH2 -> {
                    val vhLevel = recipient.vh2
                    vhLevel?.let { vh2 ->
                        append(listOfNotNull(vh2.firstName, vh2.surname1, vh2.surname2).joinToString(" "))
                        append('\n')

                        vh2.address?.let {
                            append(it)
                            append('\n')
                        }

                        listOfNotNull(vh2.zipCode, vh2.city).takeIf { it.isNotEmpty() }
                            ?.joinToString(", ")
                            ?.let {
                                append(it)
                                append('\n')
                            }

                        vh2.country?.let {
                            append(it)
                            append('\n')
                        }
                        append('\n')
                        appendLine(this, R.string.invoice_tracking_admin_add_child_dni_hint, vh2.dni)
                    }
                }

                else -> {}
            }

            // For BOTH, the second guardian's block follows the first, separated by a blank line.
            if (v == InvoiceRecipientSetting.BOTH) {
                append('\n')
                val secondGuardian = recipient.vh2
                secondGuardian?.let { vh2 ->
                    append(listOfNotNull(vh2.firstName, vh2.surname1, vh2.surname2).joinToString(" "))
                    append('\n')

                    vh2.address?.let {
                        append(it)
                        append('\n')
                    }

                    listOfNotNull(vh2.zipCode, vh2.city).takeIf { it.isNotEmpty() }
                        ?.joinToString(", ")
                        ?.let {
                            append(it)
                            append('\n')
                        }

                    vh2.country?.let {
                        append(it)
                        append('\n')
                    }
                    append('\n')

                    appendLine(this, R.string.invoice_tracking_admin_add_child_dni_hint, vh2.dni)
                }
            }
        }

        recipientLabel.text = SpannedString(guardianBuilder)

        // Add the for kid name label
        val forKidLabel = pageView.tableHeaderNameLabel
        // The child's name parts are joined with spaces after null parts are dropped.
        val kidName = data.recipient.run {
            listOfNotNull(kidFirstName, kidSurname1, kidSurname2)
                .joinToString(" ")
        }
        forKidLabel.text = context.getString(R.string.invoice_tracking_resume_de_factura_name, kidName)

        // Add legal text
        data.schoolInfo.legalText.let {
            pageView.legalText.text = it
        }

        // Measuring here lays the labels out at full page size before the table rows are added.
        measureView(pageView.root, page)

        // Set logo
        schoolLogoBitmap?.let {
            pageView.schoolLogo.setImageBitmap(it)
            // Setting the image can change the logo view's size, so the layout is measured again.
            measureView(pageView.root, page)
        }
    }

    /**
     * The document is closed right after writing, so saveTo can run only once per generator. It
     * is closed even if writeTo throws.
     */
    override suspend fun saveTo(output: OutputStream) {
        try {
            // runInterruptible moves the blocking write to the IO dispatcher, and coroutine
            // cancellation interrupts the writing thread.
            runInterruptible(Dispatchers.IO) {
                document.writeTo(output)
            }
        } finally {
            document.close()
        }
    }

    /**
     * The pair is the base name and the extension. It falls back to "invoice" when invoiceNr is
     * null.
     */
    override val name: Pair<String, String>
        get() = (data.invoice.invoiceNr ?: "invoice") to "pdf"
    override val mimeType: String
        get() = "application/pdf"

    private fun generatePageInfo(pageNumber: Int): PdfDocument.PageInfo =
        PdfDocument.PageInfo.Builder(width, height, pageNumber).create()

    /**
     * Builds one article row. Negative amounts are shown in red on API 23 and above.
     */
    private fun getArticleRow(rowEntry: InvoiceRow): TableRow {
        val binding = PdfInvoiceRowBinding.inflate(layoutInflater)
        binding.root.layoutParams = TableRow.LayoutParams(
            TableRow.LayoutParams.MATCH_PARENT,
            TableRow.LayoutParams.WRAP_CONTENT
        )
        binding.article.text = rowEntry.name
        binding.quantity.text = numberFormat.format(rowEntry.quantity)

        // A null percentage counts as 1, that is 100%, and a null IVA counts as 0%.
        // scaleByPowerOfTen(2) turns a fraction into a percentage: 0.21 becomes 21 and prints as
        // "21%".
        binding.percentage.text = (numberFormat.format(
            (rowEntry.percentage ?: BigDecimal.ONE).scaleByPowerOfTen(2)
        ) + "%")
        binding.iva.text = (numberFormat.format(
            (rowEntry.iva ?: BigDecimal.ZERO).scaleByPowerOfTen(2)
        ) + "%")

        binding.unitPriceIvaExcluded.apply {
            text = context.getString(R.string.currency_euro_sign, currencyFormat.format(rowEntry.unitPrice))
            // Context.getColor needs API 23. On older devices the text color from the layout is
            // kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setTextColor(
                    if (rowEntry.unitPrice < BigDecimal.ZERO) context.getColor(R.color.red)
                    else context.getColor(R.color.black)
                )
            }
        }
        binding.totalUnitPriceIvaExcluded.apply {
            text = context.getString(R.string.currency_euro_sign, currencyFormat.format(rowEntry.totalUnitPrice))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setTextColor(
                    if (rowEntry.totalUnitPrice < BigDecimal.ZERO) context.getColor(R.color.red)
                    else context.getColor(R.color.black)
                )
            }
        }
        binding.ivaSubPrice.text = context.getString(R.string.currency_euro_sign, currencyFormat.format(rowEntry.totalIVAPrice))
        binding.totalPrice.apply {
            text = context.getString(R.string.currency_euro_sign, currencyFormat.format(rowEntry.totalPrice))
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setTextColor(
                    if (rowEntry.totalPrice < BigDecimal.ZERO) context.getColor(R.color.red)
                    else context.getColor(R.color.black)
                )
            }
        }

        return binding.root
    }

    /**
     * Builds the totals row, with each column summed over all rows starting from zero. For
     * example, row totals of 10.00 and -2.50 give 7.50, and an empty list gives 0 in every column.
     */
    private fun addTotalPriceRow(rows: List<InvoiceRow>): TableRow {
        val binding = PdfInvoiceRowBinding.inflate(layoutInflater)
        binding.root.layoutParams = TableRow.LayoutParams(
            TableRow.LayoutParams.MATCH_PARENT,
            TableRow.LayoutParams.WRAP_CONTENT
        )

        // Total price without due
        binding.unitPriceIvaExcluded.text = context.getString(R.string.invoice_tracking_total_invoice)
        binding.totalUnitPriceIvaExcluded.text = context.getString(
            R.string.currency_euro_sign, currencyFormat.format(rows.fold(BigDecimal.ZERO) { acc, invoiceRow ->
                acc + invoiceRow.totalUnitPrice
            }))
        binding.ivaSubPrice.text = context.getString(
            R.string.currency_euro_sign, currencyFormat.format(rows.fold(BigDecimal.ZERO) { acc, invoiceRow ->
                acc + invoiceRow.totalIVAPrice
            }))
        binding.totalPrice.text = context.getString(
            R.string.currency_euro_sign, currencyFormat.format(rows.fold(BigDecimal.ZERO) { acc, invoiceRow ->
                acc + invoiceRow.totalPrice
            }))

        // These cells get the background color and 5 px vertical padding. The iva cell is included
        // even though no text is set on it here.
        listOf(
            binding.totalUnitPriceIvaExcluded,
            binding.ivaSubPrice,
            binding.totalPrice,
            binding.iva
        ).forEach {
            it.setBackgroundResource(R.color.background)
            it.setPadding(it.paddingLeft,5,it.paddingRight, 5)
        }
        // totalPrice gets a 5 px right inset, and the row root's top and right padding are
        // cleared.
        binding.totalPrice.setPadding(binding.totalPrice.paddingLeft, binding.totalPrice.paddingTop,5,binding.totalPrice.paddingBottom)
        binding.root.setPadding(binding.root.paddingLeft,0,0,binding.root.paddingBottom)

        return binding.root
    }

    // Outlines the header row, then the article rows down to the row before the totals row
    private fun Canvas.drawBorders(table: TableLayout) {
        // The first child is taken as the header. Its bottom is relative to the table, so
        // table.top is added to get canvas coordinates. A table with no children makes first()
        // throw.
        val headerBottom = table.children.first().let {
            val bottom = table.top + it.bottom
            drawRect(
                Rect(
                    table.left,
                    table.top,
                    table.right,
                    bottom
                ), linePaint
            )
            bottom
        }
        // Child bottoms such as [30, 50, 70, 90] become [30, 50, 70] once the totals row is
        // dropped, so the second box runs from headerBottom to table.top + 70. With no article
        // rows, the last remaining bottom is the header's own, and the box has zero height.
        table.children.map { it.bottom }.toList().dropLast(1).last().let {
            drawRect(
                Rect(
                    table.left,
                    headerBottom,
                    table.right,
                    table.top + it
                ), linePaint
            )
        }
    }

    /**
     * Writes "Label: argument" followed by a newline, with the label capitalized. A null argument
     * adds nothing.
     */
    private fun appendLine(builder: SpannableStringBuilder, @StringRes res: Int, argument: String?) {
        if (argument == null) return
        val label = context.getString(res).capitalized()
        builder.append("$label: $argument")
        builder.append('\n')
    }

    private fun measureView(
        layout: View,
        page: PdfDocument.Page
    ) {
        // EXACTLY specs force the root view to the full canvas size. The layout call at (0, 0)
        // then fixes the child positions that drawing and drawBorders use.
        layout.measure(
            View.MeasureSpec.makeMeasureSpec(
                page.canvas.width,
                View.MeasureSpec.EXACTLY
            ),
            View.MeasureSpec.makeMeasureSpec(
                page.canvas.height,
                View.MeasureSpec.EXACTLY
            )
        )
        layout.layout(0, 0, page.canvas.width, page.canvas.height)
    }
}
