/*
 * Builds a signature certificate PDF from DocumentSignsData and can append the signed document to
 * it. Inflated page layouts, with a table holding one row per signed user, are drawn onto Android
 * PdfDocument pages. Those pages are written to bytes and reloaded with PdfBox, then merged into
 * pdfDocument. generate must run before saveTo or name. Page state (page, pageBinding, pageNumber)
 * is shared by generateSignatureDocument and newPage, and the three bitmaps are decoded once and
 * reused on every page.
 */
package document.document_signs_rapport

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.pdf.PdfDocument
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TableLayout
import androidx.core.view.children

import com.tom_roush.pdfbox.cos.COSName
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.font.PDTrueTypeFont
import com.tom_roush.pdfbox.pdmodel.font.encoding.Encoding
import com.tom_roush.pdfbox.util.Matrix
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader

import custom.filehandler.interfaces.ExportGenerator

import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.PdfDocumentSignsBinding
import se.weltalor.android.tyra.databinding.PdfDocumentSignsRowBinding

import util.getArgsSpannedString

class DocumentSignsPDFGenerator(val context: Context) : ExportGenerator<DocumentSignsData> {
	private val inflater: LayoutInflater = LayoutInflater.from(context)

	/**
	 * Page size in points; 595 x 842 is A4 portrait at 72 points per inch.
	 */
	private val height: Int = 842// set as per your requirement.
	private val width: Int = 595// set as per your requirement.
	/**
	 * Lowest y, in page points, the signature table may reach; a row pushing the table bottom past
	 * it moves to a new page.
	 */
	private val dataTableEndCutOff: Int = 760

	private val linePaint: Paint = Paint().apply {
		color = Color.BLACK
		style = Paint.Style.STROKE
		// Alpha is out of 255; a stroke width of 0 draws Android's thinnest hairline at any scale.
		alpha = 230
		strokeWidth = 0.0f
	}
	/**
	 * Taken once, so every page prints the same printed-at time.
	 */
	private val now: LocalDateTime = LocalDateTime.now()
	private var pageNumber: Int = 0
	private var watermark: Bitmap? = null
	private var footerTyra: Bitmap? = null
	private var footerHand: Bitmap? = null

	/**
	 * Kept open after its pages are moved into pdfDocument, because they are saved from there;
	 * closed only in closeDocuments.
	 */
	private lateinit var signatureDocument: PDDocument
	private lateinit var page: PdfDocument.Page
	private lateinit var pageBinding: PdfDocumentSignsBinding

	private lateinit var pdfDocument: PDDocument
	private var fetchedDocument: PDDocument? = null
	private lateinit var fileName: String

	/**
	 * PdfBox on Android needs its resource loader set up before documents or fonts are loaded.
	 */
	init {
		if (!PDFBoxResourceLoader.isReady()) {
			PDFBoxResourceLoader.init(context)
		}
	}

	override suspend fun generate(from: DocumentSignsData) {
		// Spaces are removed, so a name like "Lease contract" gives "Leasecontract-" followed by
		// the certificate title without spaces.
		fileName = "${from.name}-${context.getString(R.string.signature_certificate)}".replace(" ", "")
		pdfDocument = PDDocument()
		val document = android.graphics.pdf.PdfDocument()

		// Signature pages are added before the document's pages, so the certificate comes first in
		// the output.
		generateSignatureDocument(document, from)
		addSignatureDocument(document)

		if (from.includeDocument) {
			addDocumentAndSetID(from)
		}
	}

	private fun generateSignatureDocument(
		document: android.graphics.pdf.PdfDocument,
		from: DocumentSignsData
	) {
		newPage(document, from, true, null)

		measureView(pageBinding.root, page)
		for (user in from.signedUsers) {
			val row = createUserRow(user)
			pageBinding.signatureTable.addView(
				row,
				TableLayout.LayoutParams(
					TableLayout.LayoutParams.MATCH_PARENT,
					TableLayout.LayoutParams.WRAP_CONTENT
				)
			)
			// Relayout after each row so the table's bottom includes it; an overflowing row is
			// carried to the next page by newPage.
			measureView(pageBinding.root, page)
			if (pageBinding.signatureTable.bottom > dataTableEndCutOff) {
				newPage(document, from, false, row)
			}
		}

		// Only the last page is drawn and finished here; earlier pages are finished inside
		// newPage.
		pageBinding.root.draw(page.canvas)
		page.canvas?.drawTableBorders(pageBinding.signatureTable)

		document.finishPage(page)
	}

	private suspend fun addSignatureDocument(document: android.graphics.pdf.PdfDocument) {
		signatureDocument = withContext(Dispatchers.IO) {
			// Starts with a 2 MiB buffer, which grows if the output is larger.
			val stream = ByteArrayOutputStream(2 * 1024 * 1024)
			document.writeTo(stream)
			document.close()

			PDDocument.load(stream.toByteArray())
		}
		signatureDocument.pages.forEach {
			pdfDocument.addPage(it)
		}
	}

	private suspend fun addDocumentAndSetID(from: DocumentSignsData) {
		withContext(Dispatchers.IO) {
			// Lets coroutine cancellation interrupt the blocking load and font work.
			runInterruptible {
				fetchedDocument = PDDocument.load(from.pdfDocument)
				val id = context.getString(R.string.document_id_arg, from.id)
				val font = PDTrueTypeFont.load(
					fetchedDocument,
					context.resources.openRawResource(R.font.roboto),
					Encoding.getInstance(COSName.STANDARD_ENCODING)
				)
				// Glyph widths are in thousandths of the font size, so at 12 pt a width of 5000
				// gives 60 points; the 30 added makes the ID end 30 points from the right edge.
				val idTextSize = font.getStringWidth(id) / 1000 * 12 + 30

				// The last two arguments turn compression off and reset the graphics state, so the
				// page's own transforms do not move the ID text, drawn 20 points above the bottom.
				fetchedDocument!!.pages.forEach { page ->
					val pageContentStream = PDPageContentStream(
						pdfDocument,
						page,
						PDPageContentStream.AppendMode.APPEND,
						false,
						true
					)
					pageContentStream.beginText()
					pageContentStream.setFont(font, 12f)
					pageContentStream.setTextMatrix(
						Matrix.getTranslateInstance(
							page.mediaBox.width - idTextSize,
							20f
						)
					)
					pageContentStream.showText(id)
					pageContentStream.endText()
					pageContentStream.close()
					// Each page joins pdfDocument after the signature pages; fetchedDocument stays
					// open until saveTo closes it.
					pdfDocument.addPage(page)
				}
			}
		}
	}


	private fun newPage(
		document: android.graphics.pdf.PdfDocument,
		from: DocumentSignsData,
		isFirst: Boolean,
		useRowAgain: View?
	) {
		// For a continuation, the overflowing row leaves the old table before that page is relaid,
		// drawn with borders and finished.
		if (!isFirst) {
			pageBinding.signatureTable.removeView(useRowAgain)
			measureView(pageBinding.root, page)
			pageBinding.root.draw(page.canvas)
			page.canvas?.drawTableBorders(pageBinding.signatureTable)
			document.finishPage(page)
		}

		//start a page
		pageNumber++
		page = document.startPage(PdfDocument.PageInfo.Builder(width, height, pageNumber).create())

		// A fresh binding per page gives the carried-over row, now without a parent, a new table
		// to join.
		pageBinding = PdfDocumentSignsBinding.inflate(inflater)

		// PDF pages are laid out in points (72 per inch)
		page.canvas.density = 72

		if (isFirst) {
			pageBinding.documentName.text = from.name
		} else {
			// Continuation pages hide the title and document name, leaving more room for rows.
			pageBinding.signatureCertificateTitle.visibility = View.GONE
			pageBinding.documentName.visibility = View.GONE
		}

		pageBinding.documentId.text = context.getArgsSpannedString(
			R.string.document_id_arg,
			ForegroundColorSpan(Color.BLACK),
			from.id
		)

		pageBinding.printedAt.text = context.getString(
			R.string.document_printed_at,
			now.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT))
		)

		measureView(pageBinding.root, page)
		// The images are drawn before the root view is drawn, so the views are painted over the
		// watermark and footers.
		page.canvas.addImages(
			pageBinding.signatureTable,
			pageBinding.footerTyra,
			pageBinding.footerHand
		)
		// The carried-over row becomes the first row added to the new page's table.
		if (useRowAgain != null) {
			pageBinding.signatureTable.addView(
				useRowAgain,
				TableLayout.LayoutParams(
					TableLayout.LayoutParams.MATCH_PARENT,
					TableLayout.LayoutParams.WRAP_CONTENT
				)
			)

			measureView(pageBinding.root, page)
		}
	}

	private fun Canvas.addImages(
		watermarkLayout: TableLayout,
		footerTyraView: View,
		footerHandView: View
	) {
		if (watermark == null) watermark =
			BitmapFactory.decodeResource(context.resources, R.drawable.watermark)

		watermark?.apply {
			// Height follows the page's aspect ratio: a table 500 wide gives 500 × 842/595 ≈
			// 707.56, truncated to 707.
			val watermarkHeight =
				((watermarkLayout.right - watermarkLayout.left) * (height.toFloat() / width)).toInt()

			drawBitmap(
				this,
				null,
				Rect(
					watermarkLayout.left,
					watermarkLayout.top,
					watermarkLayout.right,
					watermarkLayout.top + watermarkHeight
				),
				null
			)
		}

		if (footerTyra == null) footerTyra =
			BitmapFactory.decodeResource(context.resources, R.drawable.footer_tyra)

		footerTyra?.apply {
			drawBitmap(
				this,
				null,
				Rect(
					footerTyraView.left,
					footerTyraView.top,
					footerTyraView.right,
					footerTyraView.bottom
				),
				null
			)
		}

		if (footerHand == null) footerHand =
			BitmapFactory.decodeResource(context.resources, R.drawable.hand_png)

		footerHand?.apply {
			drawBitmap(
				this,
				null,
				Rect(
					footerHandView.left,
					footerHandView.top,
					footerHandView.right,
					footerHandView.bottom
				),
				null
			)
		}
	}

	/**
	 * The login name line is hidden when username is null; date and time use the short localized
	 * formats.
	 */
	fun createUserRow(signedUser: DocumentSignsData.DocumentSignedUser): View {
		val binding = PdfDocumentSignsRowBinding.inflate(inflater)
		binding.userFullname.text = signedUser.name
		if (signedUser.username != null) {
			binding.userLoginname.text =
				context.getString(R.string.verified_user_name, signedUser.username)
		} else {
			binding.userLoginname.visibility = View.GONE
		}

		binding.signedDate.text =
			signedUser.signedDate.toLocalDate().format(DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT))
		binding.signedTime.text =
			signedUser.signedDate.toLocalTime().format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))

		return binding.root
	}

	/**
	 * Child positions are relative to the table, so table.top is added to get canvas coordinates.
	 */
	fun Canvas.drawTableBorders(table: TableLayout) {
		val rows = table.children

		// The box starts at the first child's bottom, leaving that child outside it.
		drawRect(
			Rect(
				table.left,
				rows.first().bottom + table.top,
				table.right,
				table.bottom
			), linePaint
		)

		// Lines start from the third child, since the second child's top already lies on the box's
		// top edge.
		for (y in rows.drop(2).map { row -> row.top + table.top.toFloat() }) {
			drawLine(table.left.toFloat(), y, table.right.toFloat(), y, linePaint)
		}
	}

	/**
	 * Layout must run before bottoms are read or the view is drawn; filling the canvas makes view
	 * coordinates equal page points.
	 */
	private fun measureView(view: View, page: PdfDocument.Page) {
		// Lays the view out to fill the whole page canvas
		val contentWidth = page.canvas.width
		val contentHeight = page.canvas.height
		val measureWidth = View.MeasureSpec.makeMeasureSpec(contentWidth, View.MeasureSpec.EXACTLY)
		val measuredHeight =
			View.MeasureSpec.makeMeasureSpec(contentHeight, View.MeasureSpec.EXACTLY)
		view.measure(measureWidth, measuredHeight)
		view.layout(0, 0, contentWidth, contentHeight)
	}


	override suspend fun saveTo(output: OutputStream) {
		try {
			runInterruptible {
				pdfDocument.save(output)
			}
		} finally {
			// Runs even when saving fails, so no document stays open and the generator cannot save
			// again.
			closeDocuments()
		}
	}

	private fun closeDocuments() {
		pdfDocument.close()
		fetchedDocument?.close()
		signatureDocument.close()
	}

	/**
	 * The base file name and extension; fileName is only set by generate, so reading this earlier
	 * throws.
	 */
	override val name: Pair<String, String>
		get() = fileName to "pdf"

	override val mimeType: String
		get() = "application/pdf"
}
