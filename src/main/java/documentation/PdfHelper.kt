package documentation

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import java.io.File
import java.io.FileOutputStream
import java.text.DateFormat
import model.DocumentItem

/**
 * Writes blog or portfolio items to a temporary A4 PDF: the title, then per item its date,
 * author and text.
 */
class PdfHelper(
    context: Context,
    private val title: String,
    private val items: Array<DocumentItem>?
) {
    private val dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM)

    /**
     * Builds the PDF in the cache folder and returns it. [top] puts the newest item first;
     * otherwise the items are written oldest first.
     */
    fun tempDocument(context: Context, top: Boolean): File {
        val sorted = items.orEmpty().sortedBy { it.publishDate ?: it.createdAt }
            .let { if (top) it.reversed() else it }

        val document = PdfDocument()
        val titlePaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = TITLE_SIZE
            typeface = Typeface.DEFAULT_BOLD
        }
        val headerPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
            textSize = TEXT_SIZE
            typeface = Typeface.DEFAULT_BOLD
        }
        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { textSize = TEXT_SIZE }
        val width = PAGE_WIDTH - 2 * MARGIN

        var pageNumber = 1
        var page = document.startPage(PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber).create())
        var y = MARGIN.toFloat()

        // Draws one block of text, starting a new page when it does not fit on this one.
        fun draw(text: String, paint: TextPaint) {
            val layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, width)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .build()
            if (y + layout.height > PAGE_HEIGHT - MARGIN && y > MARGIN) {
                document.finishPage(page)
                pageNumber++
                page = document.startPage(PdfDocument.PageInfo.Builder(PAGE_WIDTH, PAGE_HEIGHT, pageNumber).create())
                y = MARGIN.toFloat()
            }
            page.canvas.save()
            page.canvas.translate(MARGIN.toFloat(), y)
            layout.draw(page.canvas)
            page.canvas.restore()
            y += layout.height + SPACING
        }

        draw(title, titlePaint)
        sorted.forEach { item ->
            val date = (item.publishDate ?: item.createdAt)?.let { dateFormat.format(it) }
            val header = listOfNotNull(date, item.author?.name).joinToString(" - ")
            if (header.isNotEmpty()) draw(header, headerPaint)
            draw(item.content.orEmpty(), textPaint)
            y += SPACING
        }
        document.finishPage(page)

        val file = File(context.cacheDir, "${title.replace(Regex("[^A-Za-z0-9_-]"), "_").ifEmpty { "document" }}.pdf")
        try {
            FileOutputStream(file).use { document.writeTo(it) }
        } finally {
            document.close()
        }
        return file
    }

    private companion object {
        // A4 in PostScript points.
        const val PAGE_WIDTH = 595
        const val PAGE_HEIGHT = 842
        const val MARGIN = 40
        const val SPACING = 8
        const val TITLE_SIZE = 18f
        const val TEXT_SIZE = 11f
    }
}
